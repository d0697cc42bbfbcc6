// Stand-in for the host (Fabric's loader and client API): only the members Hades calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The game folder is the working directory, or the system property fabric.gameDir. */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return Path.of(System.getProperty("fabric.gameDir", ".")).resolve("config"); }
}
