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
        // A 2x2 over the bottom two rows, cells (2,4) to (3,5), not painted on the Magical Map.
        Game.run("fill -121 60 -57 -89 90 -57 sandstone", "fill -121 60 -25 -89 90 -25 sandstone",
                "fill -121 60 -57 -121 90 -25 sandstone", "fill -89 60 -57 -89 90 -25 sandstone", "tick");
        List<String> drawn = hud();
        assertTrue(drawn.containsAll(List.of(
                "hud: fill 4,30 to 103,129 #80000000",               // the panel, above the score panel at 4,130
                "hud: fill 4,30 to 18,44 #ff148500",                 // the entrance, at the saved place
                "hud: fill 18,35 to 21,38 #ffe0e0e0",                // its door to the 1x2
                "hud: fill 21,30 to 35,44 #ff724b26", "hud: fill 35,30 to 38,44 #ff724b26",  // the 1x2, as one shape
                "hud: text \"Redstone Key\" at 22,31 size 0.5", "hud: text \"3s\" at 22,38 size 0.5",
                "hud: text \"✔\" at 5,48 size 0.5",                  // the cleared L
                "hud: fill 55,115 to 69,129 #ff808080",              // the 2x2's bottom-right cell, on the last row
                "hud: fill 52,112 to 55,115 #ff808080",              // and the square where its gaps meet
                "hud: fill 28,38 to 31,41 #ff55ffff")), drawn.toString());  // the player in the 1x2

        Game.run("settings", "press Edit HUD", "drag 10 40 110 60", "wheel 110 60 1", "wheel 110 60 1", "close", "close");
        drawn = Game.run("hud");
        assertTrue(drawn.containsAll(List.of("hud: fill 104,50 to 223,169 #80000000",
                "hud: text \"Redstone Key\" at 126,51 size 0.6")), drawn.toString());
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
