package com.solrinix.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrinix.Game;
import com.solrinix.data.RoomDatabase;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudTest {

    /** A new run in the small dungeon: the 1x2 assigned to Redstone Key, the L to Dino Dig Site and cleared on the map. */
    @BeforeEach
    void aRunWithAnIdentifiedAndAClearedRoom() throws Exception {
        Game.start();
        RoomDatabase.getInstance().clearLocalData();
        Minecraft.getInstance().level = new ClientLevel();
        Game.run("sidebar", "tick");
        Game.run(Game.SMALL_DUNGEON);
        Game.run("tick", "pos -150 70 -180", "/hades identify", "type key", "press Assign", "press Done",
                "pos -180 70 -150", "/hades identify", "type dino", "press Assign", "press Done",
                "pos -150 70 -180", "map 12 32 2 2 34", "tick");
        hud("Enable Hades = on", "Room Names = on", "Checkmarks = on", "Score Panel = on");  // as another test may have left them
    }

    private static List<String> hud(String... settings) throws Exception {
        Game.run("settings");
        for (String s : settings) Game.run("set " + s);
        Game.run("close");
        return Game.run("hud");
    }

    @Test
    void theMapPanelDrawsTheRoomsAndThePlayerWhereTheEditorPutIt() throws Exception {
        List<String> drawn = hud();
        assertTrue(drawn.containsAll(List.of(
                "hud: fill 4,30 to 22,48 #ff148500",                 // the entrance, at the saved place
                "hud: fill 22,37 to 26,41 #ffe0e0e0",                // its door to the 1x2
                "hud: fill 26,30 to 44,48 #ff724b26", "hud: fill 44,30 to 48,48 #ff724b26",  // the 1x2, as one shape
                "hud: text \"Redstone Key\" at 27,31 size 0.5", "hud: text \"3s\" at 27,40 size 0.5",
                "hud: text \"✔\" at 5,53 size 0.5",                  // the cleared L
                "hud: fill 36,41 to 39,44 #ff55ffff")), drawn.toString());  // the player in the 1x2

        Game.run("settings", "press Edit HUD", "drag 10 40 110 60", "wheel 110 60 1", "wheel 110 60 1", "close", "close");
        drawn = Game.run("hud");
        assertTrue(drawn.containsAll(List.of("hud: fill 104,50 to 258,204 #80000000",
                "hud: text \"Redstone Key\" at 132,51 size 0.6")), drawn.toString());
    }

    @Test
    void aCheckmarkReplacesTheNameAndTheSwitchesTakeLabelsOrTheWholeHudAway() throws Exception {
        List<String> drawn = hud();
        assertTrue(drawn.stream().anyMatch(s -> s.contains("\"✔\"")) && drawn.stream().noneMatch(s -> s.contains("Dino Dig Site")));
        assertTrue(hud("Checkmarks = off").stream().anyMatch(s -> s.contains("\"Dino Dig Site\"")));
        drawn = hud("Room Names = off");
        assertTrue(drawn.stream().noneMatch(s -> s.contains("Redstone Key")) && drawn.stream().anyMatch(s -> s.contains("\"3s\"")));

        assertEquals(List.of("hud: nothing drawn"), hud("Enable Hades = off"));
        hud("Enable Hades = on");
        assertEquals(List.of("hud: nothing drawn"), Game.run("sidebar", "tick", "hud"));  // outside a run
    }

    @Test
    void theScorePanelIsCompactOrDetailedWithSecretsNeededOrTotal() throws Exception {
        // F5, 2 of 10 rooms with the 2 not yet shown, 25% of the two rooms' 7 secrets (5 needed), 2 crypts.
        Game.run("tab 44  Secrets Found: 25.0%", "tab 33  Crypts: 2", "tick");
        List<String> drawn = hud("Detailed Breakdown = off", "Secrets: Show Needed = on");
        assertEquals(List.of("Score: 192", "Secrets: 2/5", "Crypts: 2", "Deaths: 0"), texts(drawn, 4));

        drawn = hud("Detailed Breakdown = on", "Secrets: Show Needed = off");
        assertEquals(List.of("Skill: 52", "Explore: 38", "Speed: 100", "Bonus: 2", "Total: 192", "Time: 0:00",
                "Secrets: 2/7", "Crypts: 2", "Deaths: 0", "Puzzles: 0/0", "Mimic: ✖"), texts(drawn, 11));
        assertFalse(hud("Score Panel = off").stream().anyMatch(s -> s.contains("Total")));
    }

    // The text of the last n things drawn: the score panel's lines.
    private static List<String> texts(List<String> drawn, int n) {
        return drawn.subList(drawn.size() - n, drawn.size()).stream().map(s -> s.replaceAll("hud: text \"(.*)\" at .*", "$1")).toList();
    }
}
