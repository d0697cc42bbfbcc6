/*
 * Feeds sidebar, tab-list, chat, item and entity lines to the mod, ticking so it reads them. The
 * tests then check the shared DungeonRunState: the score parts, the clock, the end-of-run freeze
 * and the one-time announcements. Every test begins from no run, because the setup blanks the
 * sidebar and tab list and ticks. Several tests need two ticks after a change before the result is
 * asserted.
 */
package com.solrinix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrinix.Game;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RunTrackingTest {
    /**
     * The single run state that every test reads and that carries over between tests.
     */
    private static final DungeonRunState RUN = DungeonRunState.getInstance();

    @BeforeEach
    void leaveAnyRun() throws Exception {
        Game.start();
        Game.run("sidebar", "tab clear", "tick", "item 3");
        // Each test gets a new level, so entities spawned by an earlier test are not in it.
        Minecraft.getInstance().level = new ClientLevel();
    }

    /**
     * Counts shown lines containing part as a substring.
     */
    private static long count(List<String> shown, String part) {
        return shown.stream().filter(s -> s.contains(part)).count();
    }

    @Test
    void aRunIsScoredFromTheSidebarAndTabListWithEachMilestoneOnce() throws Exception {
        // Turns on the 270 announcement that the second step expects in chat and in /pc.
        HadesConfig.getInstance().setAnnounce270(true);
        List<String> shown = Game.run("sidebar  ⏣ The Catacombs (F7) | Cleared: 40% (12)",
                "tab 43  Completed Rooms: 12", "tab 44  Secrets Found: 50.0%", "tab 33  Crypts: 3",
                "tab 47 Puzzles: (2)", "tab 48  Creeper Beams: [✔]", "tab 49  Water Board: [✦]", "tab 50  Team Deaths: 1",
                "tick", "chat [NPC] Mort: You should find it useful if you get lost!", "tick");
        // 14 of 30 rooms with the two not yet shown: skill 20 + 37 - 10 - 2, explore 28 + 20.
        assertEquals(new ScoreCalculator.Score(45, 48, 100, 3), RUN.getScore());
        // A total of 196 crosses no milestone, so nothing is shown.
        assertTrue(shown.isEmpty());

        // All 30 rooms cleared, 80% secrets, the water board done and no deaths bring the total to
        // 295. The 270 line is sent once to chat and once as /pc.
        shown = Game.run("sidebar  ⏣ The Catacombs (F7) | Cleared: 100% (30)", "tab 43  Completed Rooms: 30",
                "tab 44  Secrets Found: 80.0%", "tab 49  Water Board: [✔]", "tab 50  Team Deaths: 0", "tick", "tick");
        assertEquals(295, RUN.getScore().total());
        assertEquals(1, count(shown, "chat: [Hades] 270 Score reached!"));
        assertTrue(shown.contains("command: /pc 270 Score reached!"));

        // Full secrets reach 300. This gives one 300 message and one secrets-done alert, and 270
        // is not announced again.
        shown = Game.run("tab 44  Secrets Found: 100.0%", "tick", "tick");
        assertEquals(1, count(shown, "chat: [Hades] 300 Score reached!"));
        assertEquals(1, count(shown, "Secrets done!"));
        assertEquals(0, count(shown, "270"));

        // The EXTRA STATS chat line freezes the clock and marks the boss stage.
        Game.run("chat                 §6> §e§lEXTRA STATS §6<", "tick");
        assertTrue(RUN.isFrozen());
        assertTrue(RUN.isInBoss());

        // An empty sidebar ends the run. A new Catacombs sidebar with a cleared tab list starts an
        // unfrozen run that is not marked ended. Its 120 is 20 skill + 0 explore + 100 speed + 0
        // bonus.
        Game.run("sidebar", "tick");
        assertFalse(RUN.isActive());
        Game.run("sidebar  ⏣ The Catacombs (F7) | Cleared: 0%", "tab clear", "tick");
        assertFalse(RUN.isFrozen());
        assertFalse(DungeonManager.getInstance().isDungeonEnded());
        assertEquals(120, RUN.getScore().total());
    }

    @Test
    void theScoreSummaryItemFreezesTheClock() throws Exception {
        // A hotbar item named Your Score Summary in slot 3 freezes the clock, just as the chat
        // line does.
        Game.run("sidebar  ⏣ The Catacombs (F1) | Cleared: 10%", "tick", "item 3 Your Score Summary", "tick");
        assertTrue(RUN.isFrozen());
    }

    @Test
    void withoutMortsLineTheClockAnchorsFromTheSidebar() throws Exception {
        // 1m 35s is 95 seconds, shown as m:ss.
        Game.run("sidebar  ⏣ The Catacombs (F3) | Time Elapsed: 1m 35s", "tick");
        assertEquals(95, RUN.getElapsedSeconds());
        assertEquals("1:35", RUN.formattedElapsed());
    }

    @Test
    void aSidebarWithoutAFloorScoresNoFloor() throws Exception {
        // A malformed floor still starts a run, but its time limit and explore score are 0.
        Game.run("sidebar The Catacombs ( | Cleared: 50%", "tab 44  Secrets Found: 90.0%", "tick");
        assertTrue(RUN.isActive());
        assertEquals(0, RUN.getTimeLimitSeconds());
        assertEquals(0, RUN.getScore().explore());
    }

    @Test
    void theMimicIsDetectedOnceAndOnlyOnAMimicFloor() throws Exception {
        HadesConfig.getInstance().setAnnounceMimic(true);
        // On M6, killing an adult zombie is not the mimic.
        List<String> shown = Game.run("sidebar  ⏣ The Catacombs (M6)", "tick", "entity b zombie", "kill b", "tick");
        assertFalse(RUN.isMimicKilled());
        // A baby zombie killed on M6 is the mimic. It is announced once and adds 2 to bonus.
        shown = Game.run("entity c zombie baby", "kill c", "tick", "tick");
        assertTrue(RUN.isMimicKilled());
        assertEquals(List.of("command: /pc Mimic Dead!"), shown);
        assertEquals(2, RUN.getScore().bonus());

        Game.run("sidebar", "tick");
        // On F5, the same kill is neither counted nor announced.
        shown = Game.run("sidebar  ⏣ The Catacombs (F5)", "tick", "entity d zombie baby", "kill d", "tick");
        assertFalse(RUN.isMimicKilled());
        assertTrue(shown.isEmpty());
    }
}
