package com.solrinix.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrinix.data.RoomData;
import com.solrinix.data.RoomDatabase;
import com.solrinix.gui.RoomSubmitScreen;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/** Offers a freshly mapped room for the community database. */
public final class RoomSubmit {

    private static final Gson GSON = new Gson();

    private RoomSubmit() {}

    /** Opens the submission screen with the room's data line and a new-issue link that carries it. */
    public static void postSubmitPrompt(String roomName) {
        RoomData d = RoomDatabase.getInstance().get(roomName);
        if (d == null) return;
        JsonObject data = new JsonObject();
        data.addProperty("name", d.name);
        data.addProperty("shape", d.shape);
        data.add("fingerprints", GSON.toJsonTree(d.fingerprints));
        String line = data.toString();
        String url = issuesUrl() + "/new?title=" + encode("Room data: " + d.name) + "&body=" + encode(line);
        Minecraft.getInstance().gui.setScreen(new RoomSubmitScreen(d.name, line, url));
    }

    private static String encode(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    // The project's issue tracker, as the mod's metadata names it. The loader is asked for this mod's own
    // metadata: every mod has a fabric.mod.json, so the classpath's first one may be another mod's.
    private static String issuesUrl() {
        return FabricLoader.getInstance().getModContainer("hades")
                .flatMap(mod -> mod.getMetadata().getContact().get("issues"))
                .orElseThrow(() -> new IllegalStateException("fabric.mod.json names no issue tracker"));
    }
}
