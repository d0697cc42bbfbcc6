// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.network.chat;

public interface ClickEvent {
    /** Clicking runs the command as if the player typed it (with its leading slash). */
    record RunCommand(String command) implements ClickEvent {}
}
