// Stand-in for the host (Fabric's loader): only the members Hades calls.
package net.fabricmc.loader.api.metadata;

/** What a mod's fabric.mod.json says of it. */
public interface ModMetadata {
    ContactInformation getContact();
}
