package com.solrinix.gui;

import com.solrinix.core.RoomSubmit;
import com.solrinix.data.RoomData;
import com.solrinix.dev.RoomAssign;
import com.solrinix.dungeon.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

/**
 * Two-pane room identification picker.
 *
 *  - Left pane : room info (shape, doors, cells, current assignment) + a small
 *                block preview.
 *  - Right pane: the searchable, filterable, scrollable room list (the
 *                "dropdown"). Filter by secret-count chip and type to search;
 *                scroll with the wheel or the up/down buttons.
 */
public class RoomIdScreen extends Screen {

    // ---- Layout constants ----------------------------------------------
    private static final int ROW_H        = 22;
    private static final int LEFT         = 16;   // left pane x
    private static final int RIGHT_X      = 180;  // where the right pane starts

    // ---- Captured context ----------------------------------------------
    private final Room room;
    private final String shape;
    private final List<RoomData> shapeCandidates;
    /**
     * Sorted ascending with no duplicates, because the constructor fills it from a TreeSet.
     */
    private final List<Integer> secretOptions = new ArrayList<>();

    // ---- Interactive state ---------------------------------------------
    private Integer secretFilter;            // null = any secret count
    private String query = "";
    private List<RoomData> filtered = new ArrayList<>();
    private int scrollRow = 0;               // first visible row index
    private String statusText = "";

    // Layout computed in init() from the current screen dimensions.
    private int listTop, listW, visibleRows;

    // Widgets rebuilt when the filtered list changes (the row buttons).
    private final List<AbstractWidget> rowWidgets = new ArrayList<>();
    private final List<AbstractWidget> filterWidgets = new ArrayList<>();
    private EditBox searchBox;

    /**
     * The room and its candidates are captured once, when the screen opens. Moving to another room
     * needs a reopen. With no room the candidate list is empty.
     */
    public RoomIdScreen() {
        super(Minecraft.getInstance(), Minecraft.getInstance().font,
                Component.literal("Hades — Identify Room"));
        this.room = RoomAssign.roomAtPlayer();
        this.shape = room != null ? room.shape : null;
        this.shapeCandidates = room != null ? RoomAssign.candidatesFor(shape) : List.of();

        // Derive the secret-count chip options from the shape's candidates.
        TreeSet<Integer> secrets = new TreeSet<>();
        // For example, candidates with 3, 1 and 3 secrets give the chips "1s" and "3s", in that
        // order.
        for (RoomData d : shapeCandidates) secrets.add(d.secrets);
        secretOptions.addAll(secrets);
    }

    @Override
    protected void init() {
        // Title.
        addRenderableWidget(new StringWidget(0, 8, width, 12, getTitle(), font));

        // Without a room, only the title, a hint and Close are built. Rendering and wheel
        // scrolling check for a null room in the same way.
        if (room == null) {
            addRenderableWidget(new StringWidget(0, 34, width, 12,
                    Component.literal("§eStand inside a scanned room, then reopen."), font));
            addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                    .bounds((width - 80) / 2, 60, 80, 20).build());
            return;
        }

        // ===== Left pane (info + preview) =================================
        int iy = 28;
        leftLabel(LEFT, iy, "§7Shape: §f" + shape);            iy += 12;
        leftLabel(LEFT, iy, "§7Doors: §f" + room.doors.size());       iy += 12;
        leftLabel(LEFT, iy, "§7Cells: §f" + room.components.size());  iy += 12;
        // The line y is not advanced here. Current sits at 64, "Preview:" at 84, and the thumbnail
        // is drawn at 96.
        leftLabel(LEFT, iy, "§7Current: " + (room.roomId != null
                ? "§f" + room.displayName() : "§8Unknown"));
        // ...then the block preview (drawn in extractRenderState) under the info block.
        leftLabel(LEFT, iy + 20, "§7Preview:");

        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width - 70, 8, 54, 18).build());

        // ===== Right pane (search, chips, list) ===========================
        // scroll buttons sit below Done, at the right end of the chip row.
        addRenderableWidget(Button.builder(Component.literal("▲"), b -> scrollBy(-visibleRows))
                .bounds(width - 70, 48, 24, 18).build());
        addRenderableWidget(Button.builder(Component.literal("▼"), b -> scrollBy(visibleRows))
                .bounds(width - 40, 48, 24, 18).build());

        // search box (leaves room for the Done button on the right)
        int sw = (width - RIGHT_X) - 82;
        searchBox = new EditBox(font, RIGHT_X, 26, Math.max(80, sw), 18,
                Component.literal("Search"));
        searchBox.setHint(Component.literal("Search name…"));
        // The value is restored before the responder is attached, so re-running init does not
        // reset the scroll. The list is refreshed once, at the end of init.
        searchBox.setValue(query);
        // Any edit jumps back to the first row.
        searchBox.setResponder(q -> { query = q; scrollRow = 0; refreshList(); });
        addRenderableWidget(searchBox);

        listW = width - RIGHT_X - 16;
        listTop = 74;
        // For example, height 270 gives (270 - 16 - 74) / 22 = 8 rows. There is always at least
        // one row.
        visibleRows = Math.max(1, (height - 16 - listTop) / ROW_H);

        // This must come after listTop and visibleRows are set, because refreshList places the
        // rows from them.
        buildFilterRow();
        refreshList();
    }

    private void leftLabel(int x, int y, String text) {
        Component c = Component.literal(text);
        addRenderableWidget(new StringWidget(x, y, font.width(c), 10, c, font));
    }

    /** Rebuild the row of secret-count filter chips. */
    private void buildFilterRow() {
        for (AbstractWidget w : filterWidgets) removeWidget(w);
        filterWidgets.clear();
        int x = RIGHT_X, y = 48;
        addFilterChip(x, y, "All", null, 40);
        x += 44;
        for (Integer s : secretOptions) {
            // A chip is added only if x <= width - 100, so it ends by width - 70, where the scroll
            // buttons start. Secret counts that don't fit get no chip.
            if (x > width - 100) break;
            addFilterChip(x, y, s + "s", s, 30);
            x += 34;
        }
    }

    private void addFilterChip(int x, int y, String label, Integer value, int w) {
        // Integer equality uses equals, so boxed values compare by value. "All" is active only
        // when no filter is set.
        boolean active = (value == null && secretFilter == null) || (value != null && value.equals(secretFilter));
        Component c = Component.literal((active ? "§a" : "§7") + label);
        Button b = Button.builder(c, btn -> setSecretFilter(value))
                .bounds(x, y, w, 18).build();
        filterWidgets.add(b);
        addRenderableWidget(b);
    }

    private void setSecretFilter(Integer s) {
        secretFilter = s;
        scrollRow = 0;
        buildFilterRow(); // re-style active chip
        refreshList();
    }

    /**
     * This may step past either end. refreshList clamps the result.
     */
    private void scrollBy(int rows) {
        scrollRow += rows;
        refreshList();
    }

    /** Recompute the filtered list and (re)build the visible row buttons. */
    private void refreshList() {
        for (AbstractWidget w : rowWidgets) removeWidget(w);
        rowWidgets.clear();

        // Matching is a case-insensitive substring test. Locale.ROOT keeps lowercasing independent
        // of the user's locale. A blank query matches every name. Rooms with a null name are
        // hidden once a query is typed.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        filtered = new ArrayList<>();
        for (RoomData d : shapeCandidates) {
            if (secretFilter != null && d.secrets != secretFilter) continue;
            if (!needle.isEmpty() && (d.name == null || !d.name.toLowerCase(Locale.ROOT).contains(needle)))
                continue;
            filtered.add(d);
        }

        int rows = filtered.size();
        int maxScroll = Math.max(0, rows - visibleRows);
        // For example, 20 matches with 8 visible rows give scroll positions 0 to 12.
        scrollRow = Math.max(0, Math.min(scrollRow, maxScroll));

        // Only the visible rows get widgets. Rows past the end of the list are simply not built.
        for (int rv = 0; rv < visibleRows; rv++) {
            int idx = scrollRow + rv;
            if (idx >= filtered.size()) break;
            RoomData d = filtered.get(idx);
            int y = listTop + rv * ROW_H;

            Button assign = Button.builder(Component.literal("Assign"), b -> onAssign(d))
                    .bounds(RIGHT_X, y, 56, 18).build();
            rowWidgets.add(assign);
            addRenderableWidget(assign);

            String secrets = d.secrets + (d.secrets == 1 ? " secret" : " secrets");
            String meta = "§7(" + d.type + ", " + secrets
                    + (d.crypts > 0 ? ", " + d.crypts + " crypt" : "") + ")";
            String tag = d.hasFingerprints() ? " §2✔" : " §8(new)";
            Component labelC = Component.literal("§f" + d.name + " " + meta + tag);
            // Width-limited so long names can't run under/overlap the Assign button.
            int w = Math.min(listW - 62, font.width(labelC));
            StringWidget label = new StringWidget(RIGHT_X + 62, y + 5, Math.max(10, w), 12, labelC, font);
            rowWidgets.add(label);
            addRenderableWidget(label);
        }

        String filt = secretFilter == null ? "all secrets" : (secretFilter + " secrets");
        // This counts scroll positions, not pages. Row 0 with maxScroll 12 shows "1/13".
        statusText = "§7" + filtered.size() + " shown · " + filt + " · §8scroll "
                + (scrollRow + 1) + "/" + (maxScroll + 1);
    }

    /** Assign the chosen room, report the result in chat and close the screen. */
    private void onAssign(RoomData d) {
        // A negative count signals failure. The submission prompt is offered only on success,
        // after this screen has closed.
        int added = RoomAssign.assignRoomTo(room, d);
        if (minecraft.player != null) {
            String msg = added < 0 ? "§cCouldn't assign (not in world?)."
                    : "§8[Hades] §aAssigned this room as §f" + d.name + "§a — "
                      + added + " fingerprint(s) saved.";
            minecraft.player.sendSystemMessage(Component.literal(msg));
        }
        // Close, then offer the community submission.
        onClose();
        if (added >= 0) RoomSubmit.postSubmitPrompt(d.name);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        super.extractRenderState(ctx, mouseX, mouseY, delta);
        if (room == null) return;

        // Divider between panes.
        ctx.fill(RIGHT_X - 10, 24, RIGHT_X - 8, height - 12, 0x40FFFFFF);

        // "n shown" status, between the chip row and the list.
        if (!statusText.isEmpty()) {
            ctx.text(font, statusText, RIGHT_X, 64, 0xFFFFFFFF, true);
        }

        // Block preview — normalize component grid coords to the room's bounding box.
        drawShapeThumbnail(ctx, LEFT, 96);
    }

    /** Tiny top-down block map of the room's cells (normalized to cell 0,0). */
    private void drawShapeThumbnail(GuiGraphicsExtractor ctx, int ox, int oy) {
        // Offsets are taken from the smallest x and z, so the leftmost or topmost cell lands at
        // (ox, oy). With no components, nothing is drawn.
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        for (int[] c : room.components) {
            minX = Math.min(minX, c[0]); minZ = Math.min(minZ, c[1]);
        }
        // Each cell is drawn 12 pixels square on a 14-pixel pitch, leaving a 2-pixel gap.
        int cell = 14, gap = 2;
        for (int[] c : room.components) {
            int rx = ox + (c[0] - minX) * cell;
            int ry = oy + (c[1] - minZ) * cell;
            ctx.fill(rx, ry, rx + cell - gap, ry + cell - gap, 0xFFBFC7D0);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel notch moves two rows. With no room, the event goes to the default handling.
        if (scrollY != 0 && room != null) {
            // Wheel up = scroll up (fewer rows); wheel down = more rows.
            scrollBy(scrollY > 0 ? -2 : 2);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
