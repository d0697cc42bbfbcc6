// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/** Collects what a screen or the HUD draws, one line a call, in screen pixels after the pose. */
public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() { return pose; }

    private String at(int x, int y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }
    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + at(x1, y1) + " to " + at(x2, y2) + " #" + Integer.toHexString(color));
    }
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text.replaceAll("§.", "") + "\" at " + at(x, y) + (pose.m00() == 1 ? "" : " size " + Math.round(pose.m00() * 100) / 100f));
    }
}
