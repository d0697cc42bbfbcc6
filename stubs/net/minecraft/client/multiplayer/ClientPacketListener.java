// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

/** The connection to the server: a command sent is only shown. */
public class ClientPacketListener {
    private final Minecraft minecraft;
    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }
    public void sendCommand(String command) { minecraft.show("command", "/" + command); }
}
