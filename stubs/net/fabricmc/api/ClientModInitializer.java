// Stand-in for the host (Fabric's loader and client API): only the members Hades calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
