// Stand-in for the host (Fabric's loader and client API): only the members Hades calls.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
