// The stand-in host's launcher: does the part of Minecraft and Fabric that starts a client mod and feeds it
// the game, one line of standard input an event of the game or an act of the player (see the README).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.playerapi.config.ConfigScreen;
import com.solrinix.core.HadesConfig;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class Launcher {
    private static final Minecraft mc = Minecraft.getInstance();
    private static final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private static final FabricClientCommandSource source = new FabricClientCommandSource() {};
    private static final Map<String, LivingEntity> entities = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println(line.startsWith("#") ? line : "> " + line);
            if (line.startsWith("#")) continue;
            try { run(line.trim()); } catch (Exception e) { System.out.println("  error: " + e.getMessage()); }
            for (String s : mc.shown) System.out.println("  " + s.replaceAll("§.", ""));
            mc.shown.clear();
        }
    }

    /** Reads each mod's fabric.mod.json, creates its client entrypoints and calls them, then lets the mods register their commands. */
    public static void start() throws Exception {
        // Only client entrypoints are read, each taken as a plain class name; Fabric also runs
        // main entrypoints first and accepts Class::member references and object entries, which
        // getAsString rejects here.
        for (JsonObject mod : FabricLoader.getInstance().modFiles()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement e : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        // Listeners receive null where Fabric passes a CommandBuildContext.
        for (ClientCommandRegistrationCallback c : ClientCommandRegistrationCallback.EVENT.listeners) c.register(commands, null);
    }

    public static void run(String line) throws Exception {
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1] : "";
        String[] a = rest.split(" ");
        Screen screen = mc.gui.screen();
        switch (w[0]) {
            case "sidebar" -> { mc.gui.sidebar.clear(); if (!rest.isEmpty()) mc.gui.sidebar.addAll(List.of(rest.split(" \\| "))); }
            case "tab" -> {
                if (rest.equals("clear")) { mc.gui.tabList.clear(); return; }
                int i = Integer.parseInt(a[0]);
                while (mc.gui.tabList.size() <= i) mc.gui.tabList.add("");
                mc.gui.tabList.set(i, rest.substring(a[0].length()).trim());
            }
            case "chat" -> {
                // Messages reach GAME listeners directly with overlay false, without the
                // ALLOW_GAME and MODIFY_GAME steps Fabric runs first.
                for (ClientReceiveMessageEvents.Game g : ClientReceiveMessageEvents.GAME.listeners) {
                    g.onReceiveGameMessage(Component.literal(rest), false);
                }
            }
            case "fill" -> {  // fill x1 y1 z1 x2 y2 z2 block
                int[] n = new int[6];
                for (int i = 0; i < 6; i++) n[i] = Integer.parseInt(a[i]);
                for (int x = Math.min(n[0], n[3]); x <= Math.max(n[0], n[3]); x++)
                    for (int y = Math.min(n[1], n[4]); y <= Math.max(n[1], n[4]); y++)
                        for (int z = Math.min(n[2], n[5]); z <= Math.max(n[2], n[5]); z++)
                            mc.level.setBlock(new BlockPos(x, y, z), new BlockState(a[6]), 3);
            }
            case "pos" -> mc.player.setPos(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "item" -> mc.player.getInventory().setItem(Integer.parseInt(a[0]),
                    a.length > 1 ? new ItemStack(rest.substring(a[0].length() + 1), null) : ItemStack.EMPTY);
            case "map" -> {  // map x y w h colour: paints the hotbar map
                ItemStack stack = mc.player.getInventory().getItem(8);
                if (MapItem.getSavedData(stack, mc.level) == null) {
                    stack = new ItemStack("Magical Map", new MapItemSavedData());
                    mc.player.getInventory().setItem(8, stack);
                }
                byte[] colors = MapItem.getSavedData(stack, mc.level).colors;
                int x0 = Integer.parseInt(a[0]), y0 = Integer.parseInt(a[1]);
                for (int x = x0; x < x0 + Integer.parseInt(a[2]); x++)
                    for (int y = y0; y < y0 + Integer.parseInt(a[3]); y++) colors[x + 128 * y] = (byte) Integer.parseInt(a[4]);
            }
            case "entity" -> {  // entity name zombie [baby]
                Zombie z = new Zombie();
                z.setBaby(rest.endsWith(" baby"));
                entities.put(a[0], z);
                mc.level.addEntity(z);
            }
            case "kill" -> entities.get(rest).setHealth(0);
            case "tick" -> {  // the host ticks twenty times a second
                // Ticks run back to back on this thread and fire only END_CLIENT_TICK listeners,
                // with no world update between them.
                for (int i = 0; i < (rest.isEmpty() ? 1 : Integer.parseInt(rest)); i++) {
                    for (ClientTickEvents.EndTick t : ClientTickEvents.END_CLIENT_TICK.listeners) t.onEndTick(mc);
                    Thread.sleep(50);
                }
            }
            case "click" -> {  // the last chat line that carries a command
                List<Component> chat = mc.gui.hud.getChat().messages;
                for (int i = chat.size() - 1; i >= 0; i--) {
                    for (Component c : chat.get(i).getSiblings()) {
                        if (c.getStyle().getClickEvent() instanceof ClickEvent.RunCommand(String command)) {
                            typed(command.substring(1));
                            return;
                        }
                    }
                }
                throw new IllegalArgumentException("nothing to click");
            }
            case "press" -> {
                for (AbstractWidget b : List.copyOf(screen.widgets)) {
                    // Buttons are pressed by their text, even inactive or hidden ones, which a
                    // mouse click in Minecraft would not reach.
                    if (b instanceof Button button && b.getMessage().getString().replaceAll("§.", "").equals(rest)) {
                        button.onPress();
                        return;
                    }
                }
                throw new IllegalArgumentException("no button " + rest);
            }
            case "type" -> {
                // Every edit box gets the text, not just the focused one.
                for (AbstractWidget b : List.copyOf(screen.widgets)) if (b instanceof EditBox box) box.setValue(rest);
            }
            case "wheel" -> screen.mouseScrolled(Double.parseDouble(a[0]), Double.parseDouble(a[1]), 0, Double.parseDouble(a[2]));
            case "drag" -> {  // drag x1 y1 x2 y2
                double x1 = Double.parseDouble(a[0]), y1 = Double.parseDouble(a[1]);
                double x2 = Double.parseDouble(a[2]), y2 = Double.parseDouble(a[3]);
                screen.mouseClicked(x1, y1, 0);
                // A whole drag is one mouseDragged call carrying the full distance, where
                // Minecraft sends one per mouse movement.
                screen.mouseDragged(x2, y2, 0, x2 - x1, y2 - y1);
                screen.mouseReleased(x2, y2, 0);
            }
            case "settings" -> mc.gui.setScreen(new ConfigScreen(HadesConfig.getInstance()));
            case "set" -> {  // set Option Name = value
                String[] kv = rest.split(" = ", 2);
                ((ConfigScreen) screen).set(kv[0], kv[1]);
            }
            case "close" -> screen.onClose();
            case "hud" -> {  // one frame of the HUD, through the registered callbacks
                GuiGraphicsExtractor g = new GuiGraphicsExtractor();
                for (HudRenderCallback h : HudRenderCallback.EVENT.listeners) h.onHudRender(g, DeltaTracker.ONE);
                if (g.drawn.isEmpty()) mc.show("hud", "nothing drawn");
                for (String d : g.drawn) mc.show("hud", d);
            }
            case "screen" -> {
                mc.show("screen", screen == null ? "none" : screen.getTitle().getString());
                if (screen == null) return;
                for (AbstractWidget b : screen.widgets) mc.show("  widget", b.toString());
                GuiGraphicsExtractor g = new GuiGraphicsExtractor();
                screen.extractRenderState(g, 0, 0, 0);
                for (String d : g.drawn) mc.show("  draws", d);
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown word " + w[0]);
                typed(line.substring(1));
            }
        }
    }

    /** A typed command: a client command runs here, any other goes to the server. */
    private static void typed(String command) {
        // Any IllegalArgumentException, whether from an unknown command or thrown while a client
        // command runs, sends the line on to the server.
        try {
            commands.execute(command, source);
        } catch (IllegalArgumentException e) {
            mc.player.connection.sendCommand(command);
        }
    }
}
