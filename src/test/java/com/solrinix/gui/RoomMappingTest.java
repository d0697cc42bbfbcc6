/*
 * Checks room identification end to end by feeding scripted events and player actions to Game.run
 * and comparing the lines it returns for chat, screens, clipboard and links. The setup enters the
 * small dungeon with no locally learned fingerprints, so each test starts a new run in which the
 * 1x2 room is still unrecognised.
 */
package com.solrinix.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrinix.Game;
import com.solrinix.core.DungeonManager;
import com.solrinix.data.RoomDatabase;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RoomMappingTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeEach
    void aNewRunInTheSmallDungeon() throws Exception {
        Game.start();
        // Without this, fingerprints saved by an earlier test would make the 1x2 recognised, and
        // no prompt would appear.
        RoomDatabase.getInstance().clearLocalData();
        MC.level = new ClientLevel();
        // An empty sidebar and a tick leave any run first, as the first test also does before it
        // starts its second run.
        Game.run("sidebar", "tick");
        Game.run(Game.SMALL_DUNGEON);
        Game.run("tick");
    }

    private static boolean has(List<String> shown, String part) {
        return shown.stream().anyMatch(s -> s.contains(part));
    }

    @Test
    void anUnknownRoomIsPromptedAssignedSubmittedAndRecognisedNextRun() throws Exception {
        List<String> shown = Game.run("pos -150 70 -180", "tick", "tick");
        assertEquals(List.of("chat: [Hades] Unrecognised 1x2 room. [Identify it]"), shown);

        // click runs the command of the newest chat line that carries one, here the [Identify it]
        // link.
        shown = Game.run("click", "screen");
        assertTrue(has(shown, "Shape: 1x2") && has(shown, "Doors: 1") && has(shown, "Cells: 2"));
        shown = Game.run("type key", "press Assign");
        assertTrue(shown.contains("chat: [Hades] Assigned this room as Redstone Key — 1 fingerprint(s) saved."));
        assertInstanceOf(RoomSubmitScreen.class, MC.gui.screen());

        String data = Game.run("press Copy Data").get(0);
        assertTrue(data.startsWith("clipboard: {\"name\":\"Redstone Key\",\"shape\":\"1x2\",\"fingerprints\":["));
        // Open GitHub shows a confirmation screen; pressing Open there yields the link, whose body
        // carries the same JSON URL-encoded.
        shown = Game.run("press Open GitHub", "press Open");
        assertEquals("screen: Open this link?", shown.get(0));
        // Another mod's fabric.mod.json (the test resources') comes first on the classpath.
        assertTrue(shown.get(1).startsWith("link: https://github.com/hades-dungeons/hades/issues/new?") && shown.get(1).contains("body=%7B%22name%22%3A%22Redstone+Key"));
        Game.run("press Done");
        assertNull(MC.gui.screen());

        // A new run in The Catacombs (F5) now matches the 1x2 by its saved fingerprint: the map
        // names it and no prompt shows.
        shown = Game.run("sidebar", "tick", "sidebar  ⏣ The Catacombs (F5)", "tick", "tick");
        assertEquals("Redstone Key", DungeonManager.getInstance().getMap().roomAt(-150, -180).roomId);
        assertTrue(!has(shown, "1x2 room"));
    }

    @Test
    void thePickerFiltersByNameAndSecretsAndClampsItsScroll() throws Exception {
        Game.run("pos -190 70 -190", "/hades identify");
        assertTrue(has(Game.run("screen"), "10 shown · all secrets · scroll 1/3"));
        // Two steps down reach the last page; three steps back up stop at 1/3, not above it.
        assertTrue(has(Game.run("wheel 300 100 -1", "wheel 300 100 -1", "screen"), "scroll 3/3"));
        assertTrue(has(Game.run("wheel 300 100 1", "wheel 300 100 1", "wheel 300 100 1", "screen"), "scroll 1/3"));
        assertTrue(has(Game.run("type TRAP", "screen"), "2 shown"));
        assertTrue(has(Game.run("type zzz", "screen"), "0 shown"));
        // Typing nothing clears the name filter; 1s then keeps only rooms with one secret.
        List<String> shown = Game.run("type", "press 1s", "screen");
        assertTrue(has(shown, "2 shown · 1 secrets") && has(shown, "Cell") && has(shown, "Mural") && !has(shown, "Blood"));
    }

    @Test
    void anAssignWithoutAWorldFailsAndOffersNoSubmission() throws Exception {
        Game.run("pos -150 70 -180", "/hades identify");
        // The world goes away after the picker opens, so Assign fails, closes the screen and
        // offers no submit screen.
        MC.level = null;
        List<String> shown = Game.run("press Assign");
        assertEquals(List.of("chat: Couldn't assign (not in world?).", "screen: closed"), shown);
        assertTrue(!RoomDatabase.getInstance().get("Pedestal").hasFingerprints());
    }

    @Test
    void withNoRoomUnderThePlayerThePickerSaysWhereToStand() throws Exception {
        List<String> shown = Game.run("pos -50 70 -50", "/hades identify", "screen");
        assertTrue(has(shown, "Stand inside a scanned room, then reopen."));
    }
}
