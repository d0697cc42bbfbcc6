package com.solrinix.dev;

import com.solrinix.core.DungeonManager;
import com.solrinix.data.RoomData;
import com.solrinix.data.RoomDatabase;
import com.solrinix.dungeon.Room;

import java.util.List;

import net.minecraft.client.Minecraft;

/** The room picker's helpers: the room under the player, its candidates, and learning its cores. */
public final class RoomAssign {

    private RoomAssign() {}

    /** The scanned room whose cells hold the player's cell, or null. */
    public static Room roomAtPlayer() {
        Minecraft mc = Minecraft.getInstance();
        DungeonManager dm = DungeonManager.getInstance();
        if (mc.player == null || !dm.isInDungeon()) return null;
        return dm.getMap().roomAt(mc.player.getX(), mc.player.getZ());
    }

    public static List<RoomData> candidatesFor(String shape) {
        return RoomDatabase.getInstance().byShape(shape);
    }

    /**
     * Saves the room's cores as that database room's fingerprints on this machine and identifies
     * the room at once. Returns how many fingerprints were added, or -1 without a world or player.
     */
    public static int assignRoomTo(Room room, RoomData data) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return -1;
        int added = RoomDatabase.getInstance().learn(data, room.cores);
        DungeonManager.getInstance().getMap().identify(room, data);
        return added;
    }
}
