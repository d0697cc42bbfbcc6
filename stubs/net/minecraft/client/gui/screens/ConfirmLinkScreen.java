// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.network.chat.Component;

/** Asks before a link opens; either answer goes back to the screen it came from. */
public class ConfirmLinkScreen extends Screen {
    private final Screen parent;
    private final String url;

    private ConfirmLinkScreen(Screen parent, String url) {
        super(Minecraft.getInstance(), Minecraft.getInstance().font, Component.literal("Open this link?"));
        this.parent = parent; this.url = url;
    }
    public static Button.OnPress confirmLink(Screen parent, String url) {
        return b -> Minecraft.getInstance().gui.setScreen(new ConfirmLinkScreen(parent, url));
    }
    @Override protected void init() {
        addRenderableWidget(new StringWidget(0, 40, width, 12, Component.literal(url), font));
        addRenderableWidget(Button.builder(Component.literal("Open"), b -> {
            minecraft.show("link", url);
            minecraft.gui.setScreen(parent);
        }).bounds(width / 2 - 105, 80, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> minecraft.gui.setScreen(parent))
                .bounds(width / 2 + 5, 80, 100, 20).build());
    }
}
