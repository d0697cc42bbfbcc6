package com.solrinix.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The rooms the mod knows: the list bundled with the mod, plus the fingerprints learned on this
 * machine, which are kept apart in their own file (room name to cores) beside the config.
 */
public final class RoomDatabase {

    private static final RoomDatabase INSTANCE = new RoomDatabase();
    public static RoomDatabase getInstance() { return INSTANCE; }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String BUNDLE = "/assets/hades/rooms.json";
    private static final Path LOCAL_FILE = FabricLoader.getInstance().getConfigDir().resolve("hades/local_rooms.json");

    private List<RoomData> rooms = new ArrayList<>();
    private Map<String, List<Integer>> learned = new HashMap<>();

    private RoomDatabase() {}

    /** Reads the bundle, then adds the fingerprints learned on this machine. */
    public void load() {
        try (Reader reader = new InputStreamReader(RoomDatabase.class.getResourceAsStream(BUNDLE), StandardCharsets.UTF_8)) {
            rooms = GSON.fromJson(reader, new TypeToken<List<RoomData>>() {}.getType());
        } catch (Exception e) {
            System.out.println("[Hades] Failed to load the bundled rooms: " + e.getMessage());
        }
        learned = new HashMap<>();
        if (Files.exists(LOCAL_FILE)) {
            try (Reader reader = Files.newBufferedReader(LOCAL_FILE)) {
                Map<String, List<Integer>> local = GSON.fromJson(reader, new TypeToken<Map<String, List<Integer>>>() {}.getType());
                if (local != null) learned = local;
            } catch (Exception e) {
                System.out.println("[Hades] Failed to load the local rooms: " + e.getMessage());
            }
        }
        for (RoomData d : rooms) d.fingerprints.addAll(learned.getOrDefault(d.name, List.of()));
    }

    public List<RoomData> all() { return rooms; }

    public List<RoomData> byShape(String shape) {
        return rooms.stream().filter(d -> d.shape.equals(shape)).toList();
    }

    public RoomData get(String name) {
        return rooms.stream().filter(d -> d.name.equals(name)).findFirst().orElse(null);
    }

    /** The room one of whose fingerprints is one of these cores, or null. */
    public RoomData identify(List<Integer> cores) {
        for (RoomData d : rooms) {
            for (Integer core : cores) if (d.fingerprints.contains(core)) return d;
        }
        return null;
    }

    /** Keeps the cores as the room's fingerprints on this machine; returns how many were new. */
    public int learn(RoomData room, List<Integer> cores) {
        int added = 0;
        for (Integer core : cores) {
            if (room.fingerprints.contains(core)) continue;
            room.fingerprints.add(core);
            learned.computeIfAbsent(room.name, k -> new ArrayList<>()).add(core);
            added++;
        }
        try {
            Files.createDirectories(LOCAL_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(LOCAL_FILE)) {
                GSON.toJson(learned, writer);
            }
        } catch (Exception e) {
            System.out.println("[Hades] Failed to save the local rooms: " + e.getMessage());
        }
        return added;
    }

    /** Forgets what was learned on this machine and reloads the bundle. */
    public void clearLocalData() {
        try {
            Files.deleteIfExists(LOCAL_FILE);
        } catch (Exception e) {
            System.out.println("[Hades] Failed to delete the local rooms: " + e.getMessage());
        }
        load();
    }
}
