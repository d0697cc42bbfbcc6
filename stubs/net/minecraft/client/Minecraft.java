// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static Minecraft getInstance() { return INSTANCE; }

    /** What the player would see or hear, in order ("chat: …", "title: …"); the launcher prints it. */
    public final List<String> shown = new ArrayList<>();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public LocalPlayer player = new LocalPlayer(this);
    public ClientLevel level = new ClientLevel();

    public void show(String kind, String what) { shown.add(kind + ": " + what); }
}
