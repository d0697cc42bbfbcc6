// Stand-in for the host (Fabric's loader): only the members Hades calls.
package net.fabricmc.loader.api.metadata;

import java.util.Optional;

/** The "contact" entries of a mod's fabric.mod.json. */
public interface ContactInformation {
    Optional<String> get(String key);
}
