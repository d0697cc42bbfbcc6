package com.solrinix;

import com.solrinix.core.DungeonManager;
import com.solrinix.core.HadesConfig;
import com.solrinix.data.RoomDatabase;
import com.solrinix.dev.DevCommands;
import com.solrinix.gui.RoomIdScreen;
import com.solrinix.render.MapRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.Minecraft;

/** The mod's client entrypoint: loads the settings and the room database and hooks the game's events. */
public class HadesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        HadesConfig.getInstance().load();
        RoomDatabase.getInstance().load();
        ClientTickEvents.END_CLIENT_TICK.register(client -> DungeonManager.getInstance().tick(client));
        // Action-bar (overlay) messages are not chat lines.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (!overlay) DungeonManager.getInstance().onChat(message.getString());
        });
        HudRenderCallback.EVENT.register(MapRenderer::render);
        // "/hades identify", the command of the new-room prompt, and with Dev Mode on at start the dev commands.
        boolean devMode = HadesConfig.getInstance().isDevMode();
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            var hades = ClientCommandManager.literal("hades").then(ClientCommandManager.literal("identify").executes(ctx -> {
                Minecraft.getInstance().gui.setScreen(new RoomIdScreen());
                return 1;
            }));
            if (devMode) DevCommands.register(hades);
            dispatcher.register(hades);
        });
    }
}
