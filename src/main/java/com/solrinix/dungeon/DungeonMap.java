package com.solrinix.dungeon;

import com.solrinix.core.HadesConfig;
import com.solrinix.data.RoomData;
import com.solrinix.data.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * The run's rooms, scanned from the world as its blocks load. Rooms sit on a 6 x 6 grid of
 * 32-block cells starting at x = z = -200; a cell holds a room when its centre column has blocks,
 * and the column half-way to a neighbour's centre tells whether the two cells are one room (built
 * up to the roof), meet at a door (blocks lower down) or are not linked (air).
 */
public class DungeonMap {
    private static final int GRID = 6;

    public final List<Room> rooms = new ArrayList<>();
    /** The cell the run started in: the entrance. Null until the player is seen on the grid. */
    public int[] startCell;

    private final Room[][] cells = new Room[GRID][GRID];
    private final int[][] roofs = new int[GRID][GRID];
    // Whether the link to the east (0) and south (1) neighbour has been read.
    private final boolean[][][] linked = new boolean[GRID][GRID][2];

    private static int centre(int cell) { return -185 + 32 * cell; }

    /** The grid cell {cx, cz} of a world position, or null off the grid. */
    public static int[] cellAt(double x, double z) {
        int cx = (int) Math.floor((x + 200) / 32), cz = (int) Math.floor((z + 200) / 32);
        return cx >= 0 && cz >= 0 && cx < GRID && cz < GRID ? new int[]{cx, cz} : null;
    }

    public Room roomAt(double x, double z) {
        int[] c = cellAt(x, z);
        return c != null ? cells[c[0]][c[1]] : null;
    }

    /** Scans the cells not yet found, reads the links between found neighbours and identifies new rooms. */
    public void scan(ClientLevel level) {
        for (int cx = 0; cx < GRID; cx++) {
            for (int cz = 0; cz < GRID; cz++) {
                if (cells[cx][cz] != null) continue;
                int roof = top(level, centre(cx), centre(cz));
                if (roof < 0) continue;
                Room room = new Room();
                room.components.add(new int[]{cx, cz});
                room.cores.add(core(level, centre(cx), centre(cz)));
                cells[cx][cz] = room;
                roofs[cx][cz] = roof;
                rooms.add(room);
            }
        }
        for (int cx = 0; cx < GRID; cx++) {
            for (int cz = 0; cz < GRID; cz++) {
                if (cx + 1 < GRID) link(level, cx, cz, cx + 1, cz, 0);
                if (cz + 1 < GRID) link(level, cx, cz, cx, cz + 1, 1);
            }
        }
        for (Room room : rooms) {
            if (room.roomId != null) continue;
            RoomData data = RoomDatabase.getInstance().identify(room.cores);
            if (data != null) identify(room, data);
        }
    }

    private void link(ClientLevel level, int ax, int az, int bx, int bz, int dir) {
        Room a = cells[ax][az], b = cells[bx][bz];
        if (a == null || b == null || linked[ax][az][dir]) return;
        linked[ax][az][dir] = true;
        int x = centre(ax) + 16 * (bx - ax), z = centre(az) + 16 * (bz - az);
        int height = top(level, x, z);
        if (height >= Math.min(roofs[ax][az], roofs[bx][bz])) {
            merge(a, b);
        } else if (height >= 0 && a != b) {
            a.doors.add(new int[]{x, z});
            b.doors.add(new int[]{x, z});
        }
    }

    // Joins b into a; what either has learned is kept, so an identified room is not identified (and
    // alerted) again.
    private void merge(Room a, Room b) {
        if (a == b) return;
        a.components.addAll(b.components);
        a.cores.addAll(b.cores);
        a.doors.addAll(b.doors);
        if (a.roomId == null && b.roomId != null) {
            a.roomId = b.roomId;
            a.type = b.type;
            a.secrets = b.secrets;
        }
        for (int[] c : b.components) cells[c[0]][c[1]] = a;
        rooms.remove(b);
        a.shape = shapeOf(a.components);
    }

    static String shapeOf(List<int[]> cells) {
        boolean line = cells.stream().allMatch(c -> c[0] == cells.get(0)[0])
                || cells.stream().allMatch(c -> c[1] == cells.get(0)[1]);
        return switch (cells.size()) {
            case 1 -> "1x1";
            case 2 -> "1x2";
            case 3 -> line ? "1x3" : "L";
            default -> line ? "1x4" : "2x2";
        };
    }

    /** Gives the room the database room's identity, with the room-found alert the first time. */
    public void identify(Room room, RoomData data) {
        boolean first = room.roomId == null;
        room.roomId = data.name;
        room.type = data.type;
        room.secrets = data.secrets;
        Minecraft mc = Minecraft.getInstance();
        if (!first || mc.player == null || !HadesConfig.getInstance().isAlertRoom(data.name)) return;
        mc.gui.hud.getChat().addClientSystemMessage(Component.literal("§b[Hades] §e" + data.name + " §afound!"));
        if (HadesConfig.getInstance().isAlertRoomSound()) mc.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
    }

    // The highest non-air block of a column, or -1 when it is all air (or not loaded yet).
    private static int top(ClientLevel level, int x, int z) {
        for (int y = level.getMaxY(); y >= level.getMinY(); y--) {
            if (!level.getBlockState(new BlockPos(x, y, z)).isAir()) return y;
        }
        return -1;
    }

    // A room's core: a hash of the blocks down its centre column, the same every run.
    private static int core(ClientLevel level, int x, int z) {
        StringBuilder column = new StringBuilder();
        for (int y = level.getMaxY(); y >= level.getMinY(); y--) {
            column.append(level.getBlockState(new BlockPos(x, y, z))).append(';');
        }
        return column.toString().hashCode();
    }
}
