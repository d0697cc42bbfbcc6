package com.solrinix.dungeon;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Reads the Magical Map in the last hotbar slot (128 x 128 colour bytes): each room's colour gives
 * its type and the mark at its centre its checkmark. The grid is found from the entrance: its
 * top-left green pixel and the length of its green run give the origin and the square size.
 */
public final class CheckmarkReader {

    private static final int MAP_SLOT = 8;
    private static final int ENTRANCE = 30, BLOOD = 18, PUZZLE = 66, TRAP = 62, MINIBOSS = 74, FAIRY = 82, NORMAL = 63;
    private static final int WHITE_MARK = 34, GREEN_MARK = 30, FAILED_MARK = 18;
    private static final int GAP = 4;

    // Learned from the entrance once a run; originX < 0 until then.
    private static int originX = -1, originY, size;

    private CheckmarkReader() {}

    public static void reset() { originX = -1; }

    public static void read(Minecraft mc, DungeonMap map) {
        if (mc.player == null || map.startCell == null) return;
        MapItemSavedData data = MapItem.getSavedData(mc.player.getInventory().getItem(MAP_SLOT), mc.level);
        if (data == null) return;
        byte[] colors = data.colors;
        if (originX < 0 && !findGrid(colors, map.startCell)) return;
        int pitch = size + GAP;
        for (Room room : map.rooms) {
            int minX = 5, maxX = 0, minZ = 5, maxZ = 0;
            for (int[] c : room.components) {
                minX = Math.min(minX, c[0]); maxX = Math.max(maxX, c[0]);
                minZ = Math.min(minZ, c[1]); maxZ = Math.max(maxZ, c[1]);
            }
            int[] first = room.components.get(0);
            int fill = at(colors, originX + first[0] * pitch, originY + first[1] * pitch);
            RoomType type = typeOf(fill);
            if (room.type == RoomType.UNKNOWN && type != null) room.type = type;
            // The mark sits at the centre of the room's square: the middle of its span, else of a cell.
            Checkmark mark = markOf(at(colors, originX + (minX + maxX) * pitch / 2 + size / 2,
                    originY + (minZ + maxZ) * pitch / 2 + size / 2), fill);
            for (int i = 0; mark == Checkmark.NONE && i < room.components.size(); i++) {
                int[] c = room.components.get(i);
                mark = markOf(at(colors, originX + c[0] * pitch + size / 2, originY + c[1] * pitch + size / 2), fill);
            }
            room.checkmark = mark;
        }
    }

    // The entrance square is the first green pixel in reading order whose run is a square's width,
    // not a checkmark's. Without one on the map nothing is read.
    private static boolean findGrid(byte[] colors, int[] entranceCell) {
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) {
                int run = 0;
                while (x + run < 128 && at(colors, x + run, y) == ENTRANCE) run++;
                if (run >= 10) {
                    size = run;
                    originX = x - entranceCell[0] * (size + GAP);
                    originY = y - entranceCell[1] * (size + GAP);
                    return true;
                }
                x += run;
            }
        }
        return false;
    }

    private static int at(byte[] colors, int x, int y) {
        return x >= 0 && y >= 0 && x < 128 && y < 128 ? colors[x + 128 * y] & 0xFF : 0;
    }

    private static RoomType typeOf(int color) {
        return switch (color) {
            case ENTRANCE -> RoomType.ENTRANCE;
            case BLOOD -> RoomType.BLOOD;
            case PUZZLE -> RoomType.PUZZLE;
            case TRAP -> RoomType.TRAP;
            case MINIBOSS -> RoomType.MINIBOSS;
            case FAIRY -> RoomType.FAIRY;
            case NORMAL -> RoomType.NORMAL;
            default -> null;
        };
    }

    // A mark in the room's own colour cannot be told from the room, so it counts as none.
    private static Checkmark markOf(int color, int fill) {
        if (color == fill) return Checkmark.NONE;
        return switch (color) {
            case WHITE_MARK -> Checkmark.WHITE;
            case GREEN_MARK -> Checkmark.GREEN;
            case FAILED_MARK -> Checkmark.FAILED;
            default -> Checkmark.NONE;
        };
    }
}
