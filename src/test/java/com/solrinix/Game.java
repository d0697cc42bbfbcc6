package com.solrinix;

import host.Launcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/** Drives the mod as the stand-in host does: started through fabric.mod.json, fed launcher words. */
public final class Game {
    private static boolean started;

    public static void start() throws Exception {
        if (!started) Launcher.start();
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
