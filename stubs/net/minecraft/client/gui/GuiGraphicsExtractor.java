// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Collects what a screen draws, one line a call. */
public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " #" + Integer.toHexString(color));
    }
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text.replaceAll("§.", "") + "\" at " + x + "," + y);
    }
}
