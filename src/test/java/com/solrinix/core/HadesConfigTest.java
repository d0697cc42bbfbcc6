/*
 * Checks how the config file is written on a first start, migrated from an older version and
 * recovered when broken, reading the JSON on disk after each step. All tests share one started mod
 * and one file. The ordering runs the first-start test before the others, because it needs no
 * settings in memory or on disk.
 */
package com.solrinix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrinix.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The first start must find no settings in memory or on disk, so it runs first.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HadesConfigTest {
    /**
     * The config.json in the hades folder, the folder whose files Game.start clears.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("hades/config.json");

    /**
     * Re-reads the file on every call, so each assert sees what is on disk at that moment.
     */
    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    @Test
    @Order(1)
    void firstStartWritesDefaultsAndTheSettingsScreenSavesAtOnce() throws Exception {
        Files.deleteIfExists(FILE);
        Game.start();
        // 19 is the version a freshly written file carries, and migrated or rewritten files carry
        // it too.
        assertEquals(19, saved().get("configVersion").getAsInt());
        assertTrue(saved().get("showCheckmarks").getAsBoolean());
        assertFalse(saved().get("devMode").getAsBoolean());

        // Dev Mode is set on twice. The single "Dev mode enabled" message shows that setting it
        // when it is already on says nothing.
        List<String> shown = Game.run("settings", "set Mayor Paul (+10) = on", "set Dev Mode = on", "set Dev Mode = on");
        assertTrue(saved().get("mayorPaul").getAsBoolean());
        assertTrue(saved().get("devMode").getAsBoolean());
        assertEquals(1, shown.stream().filter(s -> s.contains("Dev mode enabled")).count());
        // Turning dev mode on mid-session does not register the dev commands, so the launcher just
        // echoes the command.
        assertEquals(List.of("command: /hades status"), Game.run("/hades status"));  // the dev commands wait for a relaunch
    }

    @Test
    void anOlderFileIsMigratedWithoutLosingSavedValues() throws Exception {
        Files.createDirectories(FILE.getParent());
        // A version 9 file with a few keys. After loading, the stored witherDoorsAhead of 0 reads
        // as 2. Keys absent from the file, such as showCheckmarks and secretsDoneAlert, are
        // written as true.
        Files.writeString(FILE, "{\"configVersion\": 9, \"mayorPaul\": true, \"autoIdentify\": false, \"witherDoorsAhead\": 0}");
        HadesConfig.getInstance().load();
        HadesConfig cfg = HadesConfig.getInstance();
        assertTrue(cfg.isMayorPaul());
        assertFalse(cfg.isAutoIdentify());  // the <10 step adds the key only when it is absent
        assertEquals(2, cfg.getWitherDoorsAhead());
        JsonObject json = saved();
        assertEquals(19, json.get("configVersion").getAsInt());
        assertTrue(json.get("showCheckmarks").getAsBoolean());
        assertTrue(json.get("secretsDoneAlert").getAsBoolean());
    }

    @Test
    void aBrokenFileIsReplacedWithTheSettingsInMemory() throws Exception {
        // Set in memory first, so the rewritten file can be told apart from plain defaults.
        HadesConfig.getInstance().setPreciseTime(true);
        // Truncated JSON that cannot parse.
        Files.writeString(FILE, "{ \"configVersion\": ");
        HadesConfig.getInstance().load();
        assertTrue(HadesConfig.getInstance().isPreciseTime());
        assertEquals(19, saved().get("configVersion").getAsInt());
        assertTrue(saved().get("preciseTime").getAsBoolean());
    }

    @Test
    void theDevModeHintShowsOnlyWhenTurnedOnWithAPlayer() throws Exception {
        HadesConfig cfg = HadesConfig.getInstance();
        Minecraft mc = Minecraft.getInstance();
        // Starts from off, so the next set is a change.
        cfg.setDevMode(false);
        mc.gui.hud.getChat().messages.clear();
        var player = mc.player;
        // With no player, the off-to-on change sends no chat. A second set while already on sends
        // none either. Only the off-to-on change with a player present adds exactly one message.
        mc.player = null;
        cfg.setDevMode(true);
        mc.player = player;
        assertTrue(mc.gui.hud.getChat().messages.isEmpty());
        cfg.setDevMode(true);
        assertTrue(mc.gui.hud.getChat().messages.isEmpty());
        cfg.setDevMode(false);
        cfg.setDevMode(true);
        assertEquals(1, mc.gui.hud.getChat().messages.size());
    }
}
