package com.solrinix.core;

import com.solrinix.dev.RoomAssign;
import com.solrinix.dungeon.Room;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

/**
 * The new-room prompt: standing in a scanned room that is not identified, the player gets one
 * clickable chat line a run for it, which opens the room picker.
 */
public final class AutoIdentifyPrompt {

    private static final AutoIdentifyPrompt INSTANCE = new AutoIdentifyPrompt();
    public static AutoIdentifyPrompt getInstance() { return INSTANCE; }
    private AutoIdentifyPrompt() {}

    private final Set<Room> prompted = new HashSet<>();

    public void reset() { prompted.clear(); }

    public void tick() {
        if (!HadesConfig.getInstance().isAutoIdentify()) return;
        Room room = RoomAssign.roomAtPlayer();
        if (room == null || room.roomId != null || !prompted.add(room)) return;
        Minecraft.getInstance().gui.hud.getChat().addClientSystemMessage(
                Component.literal("§8[Hades] §7Unrecognised " + room.shape + " room. ")
                        .append(Component.literal("§b[Identify it]")
                                .withStyle(s -> s.withClickEvent(new ClickEvent.RunCommand("/hades identify")))));
    }
}
