// Stand-in for the host (Fabric's loader and client API): only the members Hades calls.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/** The game folder is the working directory, or the system property fabric.gameDir; the mods are each fabric.mod.json on the classpath. */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return Path.of(System.getProperty("fabric.gameDir", ".")).resolve("config"); }

    public Optional<ModContainer> getModContainer(String id) {
        for (JsonObject mod : modFiles()) {
            if (!id.equals(mod.get("id").getAsString())) continue;
            JsonObject contact = mod.has("contact") ? mod.getAsJsonObject("contact") : new JsonObject();
            // The mod, its metadata and its contact entries, each read from the file.
            return Optional.of(() -> () -> key -> Optional.ofNullable(contact.get(key)).map(JsonElement::getAsString));
        }
        return Optional.empty();
    }

    /** Every mod's fabric.mod.json, in classpath order; the launcher starts their entrypoints from them. */
    public List<JsonObject> modFiles() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }
}
