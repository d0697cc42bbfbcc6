// Stand-in for com.playerapi (no registry serves it): only the members Hades calls, working on the stand-in host.
package com.playerapi;

import net.minecraft.client.Minecraft;

public final class ChatActions {
    /** Sends a command to the server, without its leading slash. */
    public static void sendCommand(String command) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) mc.player.connection.sendCommand(command);
    }
}
