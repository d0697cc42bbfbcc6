/*
 * Shows one toggle button per database room, labelled with the room's name and whether its
 * room-found alert is on, and passes each flip straight to the config. init places the title and
 * Done button, works out how many rows fit, and calls refreshList, which rebuilds the visible rows
 * starting at scrollRow. The wheel moves scrollRow one row at a time and rebuilds. Closing returns
 * to the screen that opened this one.
 */
package com.solrinix.gui;

import com.solrinix.core.HadesConfig;
import com.solrinix.data.RoomData;
import com.solrinix.data.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Lists the database's rooms, each with its room-found alert on or off; the wheel scrolls a long list. */
public class RoomAlertScreen extends Screen {

    /**
     * Row pitch: an 18 px button plus a 4 px gap.
     */
    private static final int ROW_H = 22;
    /**
     * The first row's y, below the title and the Done button, which ends at 26.
     */
    private static final int LIST_TOP = 30;

    private final Screen parent;
    private final List<AbstractWidget> rowWidgets = new ArrayList<>();
    /**
     * Index of the first room shown. mouseScrolled can push it out of range, and refreshList
     * clamps it back.
     */
    private int scrollRow = 0;
    /**
     * Set in init because it depends on the screen height.
     */
    private int visibleRows;

    public RoomAlertScreen(Screen parent) {
        super(Minecraft.getInstance(), Minecraft.getInstance().font, Component.literal("Hades — Alert Rooms"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(new StringWidget(0, 8, width, 12, getTitle(), font));
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width - 70, 8, 54, 18).build());
        // Rows that fit between LIST_TOP and a 16 px bottom margin, never fewer than one. For
        // example, height 240 gives (240 - 16 - 30) / 22 = 8 rows.
        visibleRows = Math.max(1, (height - 16 - LIST_TOP) / ROW_H);
        refreshList();
    }

    private void refreshList() {
        // Only the row buttons are in rowWidgets, so a rebuild replaces the rows and keeps the
        // title and Done button.
        for (AbstractWidget w : rowWidgets) removeWidget(w);
        rowWidgets.clear();
        HadesConfig cfg = HadesConfig.getInstance();
        List<RoomData> rooms = RoomDatabase.getInstance().all();
        // Keeps the last page full. With 21 rooms and 8 rows, scrollRow stays within 0..13. With
        // fewer rooms than rows it is 0.
        scrollRow = Math.clamp(scrollRow, 0, Math.max(0, rooms.size() - visibleRows));
        for (int rv = 0; rv < visibleRows && scrollRow + rv < rooms.size(); rv++) {
            RoomData d = rooms.get(scrollRow + rv);
            boolean on = cfg.isAlertRoom(d.name);
            // The handler captures on as it was when the row was built. The refreshList after the
            // toggle rebuilds the row so the captured value matches again.
            Button b = Button.builder(Component.literal((on ? "§a" : "§7") + d.name + ": " + (on ? "ON" : "OFF")), btn -> {
                cfg.setAlertRoom(d.name, !on);
                refreshList();
            }).bounds(16, LIST_TOP + rv * ROW_H, 200, 18).build();
            rowWidgets.add(b);
            addRenderableWidget(b);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A purely horizontal scroll goes to the default handling.
        if (scrollY == 0) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        // Wheel up (positive) shows earlier rooms.
        scrollRow += scrollY > 0 ? -1 : 1;
        refreshList();
        return true;
    }

    @Override
    public void onClose() {
        // No save step here; each toggle has already been passed to the config.
        minecraft.gui.setScreen(parent);
    }
}
