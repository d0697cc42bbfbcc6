/*
 * Builds small dungeons in the world and checks what DungeonMap makes of them: the rooms it joins
 * from cells, each room's shape and doors, room types and checkmarks read from the hotbar map's
 * colours, and identification from cores saved in the local database. Each test starts outside a
 * run with a new level and an empty hotbar slot 8. Tests that teach rooms clear the local data
 * afterwards so later tests do not inherit it.
 */
package com.solrinix.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.solrinix.Game;
import com.solrinix.core.DungeonManager;
import com.solrinix.core.DungeonRunState;
import com.solrinix.core.HadesConfig;
import com.solrinix.data.RoomDatabase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DungeonMapTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeEach
    void newWorld() throws Exception {
        Game.start();
        Game.run("sidebar", "tick");
        MC.level = new ClientLevel();
        MC.player.getInventory().setItem(8, ItemStack.EMPTY);
    }

    private static DungeonMap map() { return DungeonManager.getInstance().getMap(); }

    /**
     * Ends the current run and starts a new F5 run, so rooms are rescanned and identified against
     * the database as it is now.
     */
    private static List<String> newRun() throws Exception {
        return Game.run("sidebar", "tick", "sidebar  ⏣ The Catacombs (F5) | Cleared: 20%", "tick", "tick");
    }

    @Test
    void aSmallDungeonIsScannedIdentifiedFromLearnedCoresAndItsBloodRoomRead() throws Exception {
        Game.run(Game.SMALL_DUNGEON);
        Game.run("tick");
        // Only the entrance and the 1x2 share a door, so the L has none.
        assertEquals(4, map().rooms.size());
        Room entrance = map().roomAt(-190, -190), wide = map().roomAt(-150, -180), ell = map().roomAt(-180, -150);
        assertEquals("1x2", wide.shape);
        assertEquals(2, wide.components.size());
        assertEquals(1, wide.doors.size());
        assertEquals(1, entrance.doors.size());
        assertEquals("L", ell.shape);
        assertEquals(3, ell.components.size());
        assertEquals(0, ell.doors.size());
        // The blood room's type comes from its colour on the hotbar map.
        assertEquals(RoomType.BLOOD, map().roomAt(-120, -120).type);

        Path local = FabricLoader.getInstance().getConfigDir().resolve("hades/local_rooms.json");
        // Saves the scanned cores of the 1x2 and the L under two database names, so the next run
        // identifies them from this file.
        Files.writeString(local, new Gson().toJson(Map.of("Pedestal", wide.cores, "Dino Dig Site", ell.cores)));
        RoomDatabase.getInstance().load();
        HadesConfig.getInstance().setAlertRoom("Dino Dig Site", true);
        // The new run names both rooms, sums their database secrets to 6, and alerts once, with a
        // sound, for the alert room.
        List<String> shown = newRun();
        assertEquals("Pedestal", map().roomAt(-150, -180).displayName());
        assertEquals(RoomType.NORMAL, map().roomAt(-180, -150).type);
        assertEquals(6, DungeonRunState.getInstance().getTotalSecrets());
        assertEquals(1, shown.stream().filter(s -> s.equals("chat: [Hades] Dino Dig Site found!")).count());
        assertTrue(shown.contains("sound: entity.experience_orb.pickup"));

        assertFalse(DungeonRunState.getInstance().isBloodRoomCompleted());
        // A map pixel of colour 34 inside the blood room marks it completed.
        Game.run("map 53 53 2 2 34", "tick");
        assertTrue(DungeonRunState.getInstance().isBloodRoomCompleted());

        // Clearing the local database deletes the file, so the next run identifies nothing and
        // counts no secrets.
        Game.run("settings", "press Clear Local Database", "close");
        assertFalse(Files.exists(local));
        newRun();
        assertNull(map().roomAt(-150, -180).roomId);
        assertEquals(0, DungeonRunState.getInstance().getTotalSecrets());
    }

    @Test
    void aCellThatLoadsLaterJoinsItsIdentifiedRoomWithoutASecondAlert() throws Exception {
        // Only cell (2,0) is built, so the room scans as a 1x1, and Pit learns its cores.
        Game.run("sidebar  ⏣ The Catacombs (F5)", "fill -121 60 -185 -121 80 -185 mossy_cobblestone", "tick");
        RoomDatabase.getInstance().learn(RoomDatabase.getInstance().get("Pit"), map().roomAt(-120, -180).cores);
        HadesConfig.getInstance().setAlertRoom("Pit", true);
        List<String> shown = newRun();
        assertEquals("1x1", map().roomAt(-120, -180).shape);
        // Building cell (1,0) joins it to the same room as a 1x2. The room keeps Pit without a
        // second alert.
        shown.addAll(Game.run("fill -153 60 -185 -137 80 -185 mossy_cobblestone", "tick"));
        assertEquals(1, map().rooms.size());
        assertEquals("1x2", map().rooms.get(0).shape);
        assertEquals("Pit", map().roomAt(-150, -180).roomId);
        assertEquals(1, shown.stream().filter(s -> s.equals("chat: [Hades] Pit found!")).count());
        // Clears Pit's learned cores so they do not reach the other tests.
        RoomDatabase.getInstance().clearLocalData();
    }

    @Test
    void shapesFollowTheirCells() {
        // shapeOf works from the cells alone, wherever they lie on the grid.
        assertEquals("1x1", DungeonMap.shapeOf(List.of(new int[]{0, 0})));
        assertEquals("1x3", DungeonMap.shapeOf(List.of(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2})));
        assertEquals("L", DungeonMap.shapeOf(List.of(new int[]{0, 0}, new int[]{1, 0}, new int[]{1, 1})));
        assertEquals("1x4", DungeonMap.shapeOf(List.of(new int[]{0, 3}, new int[]{1, 3}, new int[]{2, 3}, new int[]{3, 3})));
        assertEquals("2x2", DungeonMap.shapeOf(List.of(new int[]{0, 0}, new int[]{1, 0}, new int[]{0, 1}, new int[]{1, 1})));
    }

    @Test
    void checkmarksAreReadByTheirColourAndNeverInTheRoomsOwnColour() throws Exception {
        Game.run(Game.SMALL_DUNGEON);
        Game.run("tick");
        Room wide = map().roomAt(-150, -180);
        // Pairs of {map colour, index into expected}, painted over the 1x2. Colour 63, the room's
        // own colour on the map, reads as no checkmark.
        int[][] marks = {{34, 0}, {30, 1}, {18, 2}, {63, 3}};
        Checkmark[] expected = {Checkmark.WHITE, Checkmark.GREEN, Checkmark.FAILED, Checkmark.NONE};
        for (int[] mark : marks) {
            Game.run("map 43 13 2 2 " + mark[0], "tick");
            assertEquals(expected[mark[1]], wide.checkmark);
        }
        // Colour 18 is the blood room's own colour, so it is not read as failed there.
        Game.run("map 53 53 2 2 18", "tick");
        assertEquals(Checkmark.NONE, map().roomAt(-120, -120).checkmark);
    }

    @Test
    void aMapWithoutTheEntranceIsNotRead() throws Exception {
        Game.run(Game.SMALL_DUNGEON);
        // Repainting the entrance cell from 30 to 63 leaves no entrance on the map. The whole map
        // is then ignored, so the blood room stays unknown and unchecked.
        Game.run("map 5 5 16 16 63", "map 53 53 2 2 34", "tick");
        assertEquals(RoomType.UNKNOWN, map().roomAt(-120, -120).type);
        assertEquals(Checkmark.NONE, map().roomAt(-120, -120).checkmark);
    }
}
