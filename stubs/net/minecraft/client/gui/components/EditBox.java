// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint = Component.literal("");
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }
    public void setHint(Component hint) { this.hint = hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    /** Like typing: the responder hears every change. */
    public void setValue(String text) {
        // Stores the whole text; Minecraft's EditBox cuts it to the maximum length, 32 by default.
        value = text;
        if (responder != null) responder.accept(text);
    }
    @Override public String toString() { return "EditBox \"" + (value.isEmpty() ? hint.getString() : value) + "\" at " + x + "," + y; }
}
