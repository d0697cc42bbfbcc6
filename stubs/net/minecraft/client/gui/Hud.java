// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Hud {
    private final ChatComponent chat;
    Hud(Minecraft minecraft) { chat = new ChatComponent(minecraft); }
    public ChatComponent getChat() { return chat; }
}
