/*
 * Opens the settings screen through Game and checks three button actions by what they leave in the
 * hades folder of the Fabric config directory: the HUD editor, the alert room chooser and clearing
 * the local database. saved() rereads config.json on each call, so a check sees only what has been
 * written.
 */
package com.solrinix.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrinix.Game;
import com.solrinix.data.RoomDatabase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsActionsTest {
    private static final Path DIR = FabricLoader.getInstance().getConfigDir().resolve("hades");

    @BeforeEach
    void openTheSettings() throws Exception {
        Game.start();
        Game.run("settings");
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(DIR.resolve("config.json"))).getAsJsonObject();
    }

    @Test
    void editHudMovesAndScalesThePanelsAndSavesThemOnClose() throws Exception {
        // The drag moves the map panel 100 across and 20 down, so mapHudX goes from 4 to 104; two
        // wheel steps over the score panel at 10,140 bring its scale to 1.2.
        Game.run("press Edit HUD", "drag 10 40 110 60", "wheel 10 140 1", "wheel 10 140 1");
        assertEquals(4.0, saved().get("mapHudX").getAsDouble());  // nothing is saved before closing
        List<String> shown = Game.run("close");
        assertEquals(List.of("screen: Settings"), shown);
        JsonObject json = saved();
        assertEquals(104.0, json.get("mapHudX").getAsDouble());
        assertEquals(50.0, json.get("mapHudY").getAsDouble());
        assertEquals(1.2, json.get("scoreHudScale").getAsDouble(), 1e-6);

        Game.run("press Edit HUD");
        // Twelve downward steps over the map panel, now at 104,50, leave mapHudScale at 0.5.
        for (int i = 0; i < 12; i++) Game.run("wheel 110 60 -1");
        Game.run("close");
        assertEquals(0.5, saved().get("mapHudScale").getAsDouble(), 1e-6);
    }

    @Test
    void chooseAlertRoomsTogglesRoomsAndGoesBack() throws Exception {
        // Fairy is switched on and then off again, so only Blood stays listed; this is read
        // without closing, so each toggle saves at once.
        Game.run("press Choose Alert Rooms", "press Blood: OFF", "press Fairy: OFF", "press Fairy: ON");
        assertEquals(List.of("Blood"), saved().getAsJsonArray("alertRooms").asList().stream().map(e -> e.getAsString()).toList());
        // Two steps down hide Blood's button and lift Fairy's to the top row.
        List<String> shown = Game.run("wheel 100 100 -1", "wheel 100 100 -1", "screen");
        assertFalse(shown.stream().anyMatch(s -> s.contains("Blood: ON")));
        assertTrue(shown.stream().anyMatch(s -> s.contains("Button \"Fairy: OFF\" at 16,30")));  // two rows down
        assertEquals(List.of("screen: Settings"), Game.run("press Done"));
    }

    @Test
    void clearLocalDatabaseForgetsTheLearnedFingerprints() throws Exception {
        RoomDatabase db = RoomDatabase.getInstance();
        // Learning one fingerprint for Mural gives the clear something to forget.
        db.learn(db.get("Mural"), List.of(42));
        List<String> shown = Game.run("press Clear Local Database");
        assertEquals(List.of("chat: [Hades] Local room database cleared — reloaded from the bundle."), shown);
        assertFalse(db.get("Mural").hasFingerprints());
        assertFalse(Files.exists(DIR.resolve("local_rooms.json")));
    }
}
