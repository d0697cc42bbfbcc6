// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";
    KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }
    public void setClipboard(String text) { clipboard = text; minecraft.show("clipboard", text); }
}
