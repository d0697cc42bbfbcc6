// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Minecraft minecraft;
    protected final Font font;
    private final Component title;
    public int width, height;
    public final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Minecraft minecraft, Font font, Component title) {
        this.minecraft = minecraft; this.font = font; this.title = title;
    }
    public Component getTitle() { return title; }

    /** Opening a screen lays it out anew at the window's size. */
    public final void init(int width, int height) {
        this.width = width; this.height = height;
        widgets.clear();
        init();
    }
    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { widgets.add(widget); return widget; }
    protected void removeWidget(AbstractWidget widget) { widgets.remove(widget); }

    public void onClose() { minecraft.gui.setScreen(null); }

    /** The widgets are drawn by the host; a screen adds its own drawing here. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {}
    /**
     * Presses the first button hit, for any mouse button, with no sound; Minecraft's buttons
     * answer only the left button and play a click.
     */
    public boolean mouseClicked(double x, double y, int button) {
        for (AbstractWidget w : List.copyOf(widgets)) {
            if (w instanceof Button b && b.isMouseOver(x, y)) { b.onPress(); return true; }
        }
        return false;
    }
    /**
     * These three always return false; Minecraft's screen passes these events on to its child
     * widgets.
     */
    public boolean mouseDragged(double x, double y, int button, double dx, double dy) { return false; }
    public boolean mouseReleased(double x, double y, int button) { return false; }
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }
}
