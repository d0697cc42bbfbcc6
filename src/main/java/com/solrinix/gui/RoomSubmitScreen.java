/*
 * Shows an explanation of a room submission and offers three actions: copy the raw payload to the
 * clipboard, open the given link through the game's link confirmation screen, or close. The
 * constructor stores the label, payload and link. init places the buttons below the vertical
 * center, and extractRenderState draws the heading, room label, body text and any status line on
 * every frame. The only state that changes is status, which the copy button sets and later frames
 * draw.
 */
package com.solrinix.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Room submission screen.
 *
 *  - "Copy Data" copies the data line to the clipboard.
 *  - "Open GitHub" opens the pre-filled issue link (after the usual link
 *    confirmation).
 */
public class RoomSubmitScreen extends Screen {
    private final String roomLabel;
    private final String payload;   // raw data line (what gets copied)
    private final String url;       // pre-filled issue link
    /**
     * An empty value means no status line is drawn, and no code in this class clears it once Copy
     * Data sets it.
     */
    private String status = "";

    // Transparency about exactly what is sent (and where it goes).
    private static final String[] BODY = {
            "Shares the room's block layout so its core is added to the community",
            "database — identified for everyone, not just you. Only room data; no",
            "account, username, or personal info.", "",
            "\u00a7fOpen GitHub\u00a77 opens an issue with the data \u00a7falready filled in\u00a77 — just submit.",
            "(Long link = it carries that data; if the issue looks cut off, use \u00a7fCopy Data\u00a77.)", "",
            "First to submit? Use any handle — NOT your Minecraft/real name — for a README credit."
    };

    public RoomSubmitScreen(String roomLabel, String payload, String url) {
        super(Minecraft.getInstance(), Minecraft.getInstance().font,
                Component.literal("Hades — Submit Room"));
        this.roomLabel = roomLabel;
        this.payload = payload;
        this.url = url;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        // The three 105-wide buttons start at cx-165, cx-52 and cx+61, which leaves 8 px gaps,
        // e.g. the first button spans cx-165 to cx-60.
        int y = height / 2 + 30;
        addRenderableWidget(Button.builder(Component.literal("Copy Data"), b -> {
            minecraft.keyboardHandler.setClipboard(payload);
            status = "§aCopied to clipboard — paste (Ctrl+V) into the GitHub issue.";
        }).bounds(cx - 165, y, 105, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Open GitHub"),
                ConfirmLinkScreen.confirmLink(this, url)).bounds(cx - 52, y, 105, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(cx + 61, y, 105, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        super.extractRenderState(ctx, mouseX, mouseY, delta);
        int cx = width / 2;

        // Starting 90 px above center, the title and label take 16 px each and the eight body
        // lines take 11 px each, so the text ends near center+30, where the buttons begin.
        int y = height / 2 - 90;
        centered(ctx, font, "§b§lSubmit Room Data", cx, y);
        y += 16;
        centered(ctx, font, "§7Room: §f" + roomLabel, cx, y);
        y += 16;
        for (String line : BODY) {
            centered(ctx, font, "§7" + line, cx, y);
            y += 11;
        }
        if (!status.isEmpty()) {
            // The status line is drawn at center+58, below the buttons, which span center+30 to
            // center+50.
            centered(ctx, font, status, cx, height / 2 + 58);
        }
    }

    private void centered(GuiGraphicsExtractor ctx, Font f, String s, int cx, int y) {
        // Shifts the text left by half its measured width, so it is centered on cx.
        ctx.text(f, s, cx - f.width(s) / 2, y, 0xFFFFFFFF, true);
    }

    @Override
    public void onClose() {
        // Sets no screen at all instead of returning to a previous one.
        minecraft.gui.setScreen(null);
    }
}
