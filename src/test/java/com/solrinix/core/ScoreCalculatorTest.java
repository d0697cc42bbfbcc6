/*
 * Calls ScoreCalculator's static functions directly, with no running mod. The tests check the
 * per-floor requirements, the bounds of skill and explore, the overtime steps of speed, the crypt
 * cap in bonus, and how compose scales the entrance.
 */
package com.solrinix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ScoreCalculatorTest {

    @Test
    void eachFloorHasItsRequirementAndAnUnknownOneHasNone() {
        // Three arrays matched by index: floor, required percent, time limit in seconds.
        String[] floors = {"E", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "M1", "M2", "M3", "M4", "M5", "M6", "M7"};
        int[] percent = {30, 30, 40, 50, 60, 70, 85, 100, 100, 100, 100, 100, 100, 100, 100};
        int[] limit = {600, 600, 600, 600, 720, 600, 720, 840, 480, 480, 480, 480, 480, 600, 840};
        for (int i = 0; i < floors.length; i++) {
            ScoreCalculator.FloorRequirement r = ScoreCalculator.FloorRequirement.of(floors[i]);
            assertEquals(percent[i], r.percentage, floors[i]);
            assertEquals(limit[i], r.timeLimit, floors[i]);
        }
        // An unknown floor returns the shared NONE object itself, not a copy.
        assertSame(ScoreCalculator.FloorRequirement.NONE, ScoreCalculator.FloorRequirement.of("F8"));
    }

    @Test
    void skillAndExploreStayWithinTheirBounds() {
        // These values pin skill to a floor of 20 and a ceiling of 100, and explore to a ceiling
        // of 100.
        assertEquals(20, ScoreCalculator.skillScore(2, 2, 30, 30, 10));
        assertEquals(100, ScoreCalculator.skillScore(40, 2, 30, 0, 0));
        assertEquals(20, ScoreCalculator.skillScore(10, 2, 0, 0, 0));   // total unknown
        assertEquals(100, ScoreCalculator.exploreScore(30, 0, 30, 150, 70));
        assertEquals(60, ScoreCalculator.exploreScore(30, 0, 30, 90, 0)); // no requirement known
    }

    @Test
    void speedLosesPointsInTheOvertimeSteps() {
        // The asserted points fit these steps over the limit: one point per 2% up to 20%, one per
        // 4% up to 60%, one per 5% up to 110%, then one per 10% down to 0. For example, 720 s on
        // 600 is 20% over, giving 90.
        assertEquals(100, ScoreCalculator.timeScore(600, 600));
        assertEquals(100, ScoreCalculator.timeScore(611, 600));
        assertEquals(99, ScoreCalculator.timeScore(612, 600));   // 2%
        assertEquals(90, ScoreCalculator.timeScore(720, 600));   // 20%
        assertEquals(89, ScoreCalculator.timeScore(744, 600));   // +4%
        assertEquals(80, ScoreCalculator.timeScore(960, 600));   // 60%
        assertEquals(79, ScoreCalculator.timeScore(990, 600));   // +5%
        assertEquals(70, ScoreCalculator.timeScore(1260, 600));  // 110%
        assertEquals(69, ScoreCalculator.timeScore(1320, 600));  // +10%
        assertEquals(0, ScoreCalculator.timeScore(100000, 600));
        // A limit of 0 (no floor read) never costs speed.
        assertEquals(100, ScoreCalculator.timeScore(5000, 0));   // no floor read
    }

    @Test
    void bonusCapsCryptsAndCountsTheMimicOnlyOnMimicFloors() {
        // Nine crypts score the same 5 as the cap.
        assertEquals(5, ScoreCalculator.bonusScore(false, 9, false, false, true, 100, true));
        assertEquals(0, ScoreCalculator.bonusScore(false, 0, true, false, false, 0, false));
        assertEquals(18, ScoreCalculator.bonusScore(true, 5, true, true, false, 0, true));
    }

    @Test
    void theEntranceCountsSkillAndExploreAtSeventyPercent() {
        // Entrance scaling: skill 99 × 0.7 = 69.3 becomes 69, explore 69 × 0.7 = 48.3 becomes 48.
        // Speed and bonus are unchanged.
        assertEquals(new ScoreCalculator.Score(69, 48, 100, 3), ScoreCalculator.compose(99, 69, 100, 3, true));
        assertEquals(new ScoreCalculator.Score(99, 69, 100, 3), ScoreCalculator.compose(99, 69, 100, 3, false));
    }
}
