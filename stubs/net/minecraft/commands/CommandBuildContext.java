// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.commands;

public interface CommandBuildContext {
}
