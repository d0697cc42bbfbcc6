package com.solrinix;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/** Drives the mod as the stand-in host does: started through fabric.mod.json, fed launcher words. */
public final class Game {
    private static boolean started;

    /**
     * A small F5 dungeon with its hotbar map: the entrance (cell 0,0), a 1x2 over (1,0) and (2,0) with
     * a door to the entrance, an L over (0,1), (1,1) and (1,2), and the blood room (2,2). The player
     * stands in the entrance.
     */
    public static final String[] SMALL_DUNGEON = {
            "fill -185 60 -185 -185 70 -185 stone",
            "fill -153 60 -185 -121 80 -185 mossy_cobblestone", "fill -169 60 -185 -169 64 -185 oak_planks",
            "fill -185 60 -153 -153 90 -153 bricks", "fill -153 60 -153 -153 90 -121 bricks",
            "fill -121 60 -121 -121 75 -121 red_nether_bricks",
            "map 5 5 16 16 30", "map 25 5 36 16 63", "map 5 25 36 16 63", "map 25 25 16 36 63", "map 45 45 16 16 18",
            "pos -190 70 -190", "sidebar  ⏣ The Catacombs (F5) | Cleared: 20%", "tab 43  Completed Rooms: 2"};

    public static void start() throws Exception { start(null); }

    /** Starts the mod once per test class, on a config folder holding only this config.json, if any. */
    public static void start(String savedConfig) throws Exception {
        if (!started) {
            // Each test class runs in a JVM of its own and starts from no saved settings or rooms.
            Path dir = FabricLoader.getInstance().getConfigDir().resolve("hades");
            if (Files.exists(dir)) try (var files = Files.list(dir)) { for (Path f : files.toList()) Files.delete(f); }
            if (savedConfig != null) Files.writeString(Files.createDirectories(dir).resolve("config.json"), savedConfig);
            Launcher.start();
        }
        started = true;
        Minecraft.getInstance().shown.clear();
    }

    /** Runs the lines and returns what the player was shown meanwhile, formatting codes removed. */
    public static List<String> run(String... lines) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        mc.shown.clear();
        for (String line : lines) Launcher.run(line);
        List<String> shown = new ArrayList<>();
        for (String s : mc.shown) shown.add(s.replaceAll("§.", ""));
        mc.shown.clear();
        return shown;
    }
}
