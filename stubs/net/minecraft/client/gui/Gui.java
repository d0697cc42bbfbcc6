// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The in-game HUD: sidebar, tab list, titles, chat, and the open screen (window 480 x 270). */
public class Gui {
    public static final int WIDTH = 480, HEIGHT = 270;
    private final Minecraft minecraft;
    public final Hud hud;
    public final List<String> sidebar = new ArrayList<>();  // top line first, with § codes
    public final List<String> tabList = new ArrayList<>();  // in the tab list's order
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; this.hud = new Hud(minecraft); }

    public Screen screen() { return screen; }
    public void setScreen(Screen s) {
        screen = s;
        if (s != null) s.init(WIDTH, HEIGHT);
        minecraft.show("screen", s == null ? "closed" : s.getTitle().getString());
    }
    public void setTitle(Component title) { minecraft.show("title", title.getString()); }
    public void setSubtitle(Component subtitle) { minecraft.show("subtitle", subtitle.getString()); }
}
