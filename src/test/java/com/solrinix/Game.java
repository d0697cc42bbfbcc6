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

    public static void start() throws Exception {
        if (!started) {
            // Each test class runs in a JVM of its own and starts from no saved settings or rooms.
            Path dir = FabricLoader.getInstance().getConfigDir().resolve("hades");
            if (Files.exists(dir)) try (var files = Files.list(dir)) { for (Path f : files.toList()) Files.delete(f); }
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
