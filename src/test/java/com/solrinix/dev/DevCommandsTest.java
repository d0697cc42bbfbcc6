/*
 * Starts the mod with devMode saved as true, since dev commands only register at launch. It then
 * walks the player through SMALL_DUNGEON and checks what /hades status, scan, identify and
 * coverage print, before and after a room is identified.
 */
package com.solrinix.dev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrinix.Game;

import java.util.List;

import org.junit.jupiter.api.Test;

class DevCommandsTest {

    @Test
    void withDevModeOnAtStartStatusScanAndCoverageReportTheRunAndTheDatabase() throws Exception {
        Game.start("{\"devMode\": true}");
        Game.run(Game.SMALL_DUNGEON);
        // Moves into the 1x2 room, with a tick on each side so the scan sees the player there.
        Game.run("tick", "pos -150 70 -180", "tick");
        assertEquals(List.of("chat: [Hades] Run on, floor F5 — 4 rooms found, 0 identified.", "chat: [Hades] Here: 1x2 Unknown"),
                Game.run("/hades status"));

        // A room that loads after the last tick is scanned at once.
        Game.run("fill -185 60 -121 -185 66 -121 andesite", "pos -185 70 -121");
        // The andesite room has no scan yet, but /hades scan then scans it at once.
        assertEquals(List.of("chat: [Hades] Here: no scanned room."), Game.run("/hades status").subList(1, 2));
        String scan = Game.run("/hades scan").get(0);
        assertTrue(scan.matches("chat: \\[Hades\\] Here: 1x1, cores \\[-?\\d+\\] — matches no database room\\."), scan);

        // The identify screen is filtered by "key", and the 1x2 is assigned to Redstone Key. This
        // teaches one fingerprint and raises the count to 5 rooms found, counting the andesite
        // room.
        Game.run("pos -150 70 -180", "/hades identify", "type key", "press Assign", "press Done");
        assertEquals(List.of("chat: [Hades] Coverage: 1/21 rooms have fingerprints.",
                "chat: [Hades] 1x1 0/10, 1x2 1/3, 1x3 0/2, 1x4 0/2, 2x2 0/2, L 0/2"), Game.run("/hades coverage"));
        assertEquals(List.of("chat: [Hades] Run on, floor F5 — 5 rooms found, 1 identified.", "chat: [Hades] Here: 1x2 Redstone Key"),
                Game.run("/hades status"));
        assertTrue(Game.run("/hades scan").get(0).endsWith("— matches Redstone Key."));
        // A position outside the grid has no room to scan.
        assertEquals(List.of("chat: [Hades] No scanned room here."), Game.run("pos 100 70 100", "/hades scan"));
    }
}
