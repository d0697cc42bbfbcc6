package com.solrinix.dev;

import com.solrinix.core.DungeonManager;
import com.solrinix.core.DungeonRunState;
import com.solrinix.data.RoomData;
import com.solrinix.data.RoomDatabase;
import com.solrinix.dungeon.Room;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** The Dev Mode commands under /hades: status, scan and coverage, answered in chat from what the mod holds. */
public final class DevCommands {

    private DevCommands() {}

    public static void register(LiteralArgumentBuilder<FabricClientCommandSource> hades) {
        hades.then(ClientCommandManager.literal("status").executes(ctx -> status()))
                .then(ClientCommandManager.literal("scan").executes(ctx -> scan()))
                .then(ClientCommandManager.literal("coverage").executes(ctx -> coverage()));
    }

    /** The run and its floor, the rooms found and identified, and the room under the player. */
    private static int status() {
        DungeonManager dm = DungeonManager.getInstance();
        List<Room> rooms = dm.getMap().rooms;
        long identified = rooms.stream().filter(r -> r.roomId != null).count();
        say((dm.isInDungeon() ? "Run on, floor " + DungeonRunState.getInstance().getCurrentFloor() : "No run")
                + " — " + rooms.size() + " rooms found, " + identified + " identified.");
        Room here = RoomAssign.roomAtPlayer();
        say(here != null ? "Here: " + here.shape + " " + here.displayName() : "Here: no scanned room.");
        return 1;
    }

    /** Scans the loaded world at once and reports the room under the player, its cores and their match. */
    private static int scan() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) DungeonManager.getInstance().getMap().scan(mc.level);
        Room here = RoomAssign.roomAtPlayer();
        if (here == null) {
            say("No scanned room here.");
            return 0;
        }
        RoomData match = RoomDatabase.getInstance().identify(here.cores);
        say("Here: " + here.shape + ", cores " + here.cores + " — "
                + (match != null ? "matches " + match.name : "matches no database room") + ".");
        return 1;
    }

    /** How many of the database's rooms have fingerprints, of how many, in all and for each shape. */
    private static int coverage() {
        Map<String, int[]> byShape = new TreeMap<>();
        int mapped = 0, all = 0;
        for (RoomData d : RoomDatabase.getInstance().all()) {
            int[] n = byShape.computeIfAbsent(d.shape, k -> new int[2]);
            if (d.hasFingerprints()) { n[0]++; mapped++; }
            n[1]++;
            all++;
        }
        StringBuilder shapes = new StringBuilder();
        byShape.forEach((shape, n) -> shapes.append(shapes.isEmpty() ? "" : ", ").append(shape).append(' ').append(n[0]).append('/').append(n[1]));
        say("Coverage: " + mapped + "/" + all + " rooms have fingerprints.");
        say(shapes.toString());
        return 1;
    }

    private static void say(String text) {
        Minecraft.getInstance().gui.hud.getChat().addClientSystemMessage(Component.literal("§b[Hades] §7" + text));
    }
}
