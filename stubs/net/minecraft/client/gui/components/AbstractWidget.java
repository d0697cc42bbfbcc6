// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }
    public Component getMessage() { return message; }
    /**
     * Checks the bounds only; Minecraft's version also requires the widget to be active and
     * visible.
     */
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
    @Override public String toString() {
        return getClass().getSimpleName() + " \"" + message.getString().replaceAll("§.", "") + "\" at " + x + "," + y;
    }
}
