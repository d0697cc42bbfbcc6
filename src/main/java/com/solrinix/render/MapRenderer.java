package com.solrinix.render;

import com.solrinix.core.DungeonManager;
import com.solrinix.core.DungeonRunState;
import com.solrinix.core.HadesConfig;
import com.solrinix.core.ScoreCalculator;
import com.solrinix.dungeon.Checkmark;
import com.solrinix.dungeon.DungeonMap;
import com.solrinix.dungeon.Room;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The HUD: the map and score panels, drawn each frame of a run, and the editor that moves and scales them. */
public final class MapRenderer {
    // The map panel shows the 6 x 6 grid as cells of 14 px, 17 px apart: 99 px a side, which at the default
    // layout ends above the score panel.
    private static final int CELL = 14, STEP = 17, MAP_SIZE = 99;
    private static final int SCORE_WIDTH = 110, LINE = 9;
    private static final int BACKGROUND = 0x80000000, DOOR = 0xFFE0E0E0, MARKER = 0xFF55FFFF;
    /** Room colours in RoomType's order, as the Magical Map has them; unknown rooms are grey. */
    private static final int[] TYPE_COLOURS =
            {0xFF148500, 0xFFE00000, 0xFF7E3FB2, 0xFFD87F33, 0xFFE5E533, 0xFFF27FA5, 0xFF724B26, 0xFF808080};
    /** Checkmarks in Checkmark's order, drawn in place of the room's name. */
    private static final String[] MARKS = {"", "§f✔", "§a✔", "§c✖"};

    private MapRenderer() {}

    /** The HUD callback: both panels at their saved place and scale, during a run and while "Enable Hades" is on. */
    public static void render(GuiGraphicsExtractor ctx, DeltaTracker tickCounter) {
        HadesConfig cfg = HadesConfig.getInstance();
        if (!cfg.isEnabled() || !DungeonRunState.getInstance().isActive()) return;
        Font font = Minecraft.getInstance().font;
        ctx.pose().pushMatrix();
        ctx.pose().translate(cfg.getMapHudX(), cfg.getMapHudY()).scale(cfg.getMapHudScale());
        drawMap(ctx, font, cfg);
        ctx.pose().popMatrix();
        if (!cfg.isShowScore()) return;
        ctx.pose().pushMatrix();
        ctx.pose().translate(cfg.getScoreHudX(), cfg.getScoreHudY()).scale(cfg.getScoreHudScale());
        drawScore(ctx, font, cfg);
        ctx.pose().popMatrix();
    }

    private static void drawMap(GuiGraphicsExtractor ctx, Font font, HadesConfig cfg) {
        ctx.fill(0, 0, MAP_SIZE, MAP_SIZE, BACKGROUND);
        DungeonMap map = DungeonManager.getInstance().getMap();
        for (Room room : map.rooms) {
            int colour = TYPE_COLOURS[room.type.ordinal()];
            for (int[] c : room.components) {
                int x = c[0] * STEP, y = c[1] * STEP;
                ctx.fill(x, y, x + CELL, y + CELL, colour);
                // The gap to a cell of the same room east or south is filled, so the room is one shape, and
                // where the room also holds the cell south-east (a 2x2), the square where those gaps meet.
                boolean east = holds(room, c[0] + 1, c[1]), south = holds(room, c[0], c[1] + 1);
                if (east) ctx.fill(x + CELL, y, x + STEP, y + CELL, colour);
                if (south) ctx.fill(x, y + CELL, x + CELL, y + STEP, colour);
                if (east && south && holds(room, c[0] + 1, c[1] + 1)) ctx.fill(x + CELL, y + CELL, x + STEP, y + STEP, colour);
            }
            // Both rooms hold a door; it is drawn from the one whose cell it stands in.
            for (int[] door : room.doors) {
                int x = pixel(door[0]), y = pixel(door[1]);
                if (map.roomAt(door[0], door[1]) == room) ctx.fill(x - 1, y - 1, x + 2, y + 2, DOOR);
            }
        }
        for (Room room : map.rooms) {
            int x = room.components.get(0)[0] * STEP + 1, y = room.components.get(0)[1] * STEP + 1;
            if (cfg.isShowCheckmarks() && room.checkmark != Checkmark.NONE) label(ctx, font, MARKS[room.checkmark.ordinal()], x, y);
            else if (cfg.isShowRoomNames() && room.roomId != null) label(ctx, font, room.roomId, x, y);
            if (cfg.isShowSecrets() && room.roomId != null) label(ctx, font, "§7" + room.secrets + "s", x, y + CELL / 2);
        }
        Minecraft mc = Minecraft.getInstance();
        if (cfg.isShowPlayer() && mc.player != null && DungeonMap.cellAt(mc.player.getX(), mc.player.getZ()) != null) {
            int x = pixel(mc.player.getX()), y = pixel(mc.player.getZ());
            ctx.fill(x - 1, y - 1, x + 2, y + 2, MARKER);
        }
    }

    private static boolean holds(Room room, int cx, int cz) {
        return room.components.stream().anyMatch(d -> d[0] == cx && d[1] == cz);
    }

    // A world x or z on the map panel, on DungeonMap's grid (32-block cells from -200).
    private static int pixel(double world) { return (int) ((world + 200) * STEP / 32) - 1; }

    // Room labels are drawn at half size, to fit the cells.
    private static void label(GuiGraphicsExtractor ctx, Font font, String text, int x, int y) {
        ctx.pose().pushMatrix();
        ctx.pose().translate(x, y).scale(0.5f);
        ctx.text(font, text, 0, 0, 0xFFFFFFFF, true);
        ctx.pose().popMatrix();
    }

    private static void drawScore(GuiGraphicsExtractor ctx, Font font, HadesConfig cfg) {
        DungeonRunState run = DungeonRunState.getInstance();
        ScoreCalculator.Score score = run.getScore();
        String secrets = "Secrets: " + run.getSecretsFound() + "/"
                + (cfg.isSecretsShowNeeded() ? run.getSecretsNeeded() : run.getTotalSecrets());
        List<String> lines = cfg.isDetailedScore()
                ? List.of("Skill: " + score.skill(), "Explore: " + score.explore(), "Speed: " + score.speed(),
                        "Bonus: " + score.bonus(), "Total: " + score.total(),
                        "Time: " + run.formattedElapsed() + (run.isFrozen() ? " (final)" : ""), secrets,
                        "Crypts: " + run.getCrypts(), "Deaths: " + run.getDeaths(),
                        "Puzzles: " + run.getPuzzlesCompleted() + "/" + run.getPuzzleCount(),
                        "Mimic: " + (run.isMimicKilled() ? "§a✔" : "§c✖"))
                : List.of("Score: " + score.total(), secrets, "Crypts: " + run.getCrypts(), "Deaths: " + run.getDeaths());
        ctx.fill(0, 0, SCORE_WIDTH, scoreHeight(), BACKGROUND);
        for (int i = 0; i < lines.size(); i++) ctx.text(font, lines.get(i), 3, 3 + i * LINE, 0xFFFFFFFF, true);
    }

    private static int scoreHeight() { return 4 + LINE * (HadesConfig.getInstance().isDetailedScore() ? 11 : 4); }

    /** A panel's unscaled width and height: the map's (0) or the score panel's (1), as the HUD draws them. */
    private static int[] size(int panel) { return panel == 0 ? new int[]{MAP_SIZE, MAP_SIZE} : new int[]{SCORE_WIDTH, scoreHeight()}; }

    /** Opens the HUD editor over the open screen, which it returns to when closed. */
    public static void openEditor() {
        Minecraft mc = Minecraft.getInstance();
        mc.gui.setScreen(new HudEditorScreen(mc.gui.screen()));
    }

    /** Drag a panel's box to move it, wheel over it to scale it; closing saves both layouts. */
    private static final class HudEditorScreen extends Screen {
        private static final String[] NAMES = {"Map", "Score"};
        private static final float MIN_SCALE = 0.5f, MAX_SCALE = 3.0f, SCALE_STEP = 0.1f;

        private final Screen parent;
        private final float[][] panels;  // x, y, scale of each panel
        private int dragging = -1;

        HudEditorScreen(Screen parent) {
            super(Minecraft.getInstance(), Minecraft.getInstance().font, Component.literal("Hades — Edit HUD"));
            this.parent = parent;
            HadesConfig cfg = HadesConfig.getInstance();
            panels = new float[][]{
                    {cfg.getMapHudX(), cfg.getMapHudY(), cfg.getMapHudScale()},
                    {cfg.getScoreHudX(), cfg.getScoreHudY(), cfg.getScoreHudScale()}};
        }

        private int panelAt(double x, double y) {
            // The later panel is drawn on top, so it is hit first.
            for (int i = panels.length - 1; i >= 0; i--) {
                float[] p = panels[i];
                if (x >= p[0] && y >= p[1] && x < p[0] + size(i)[0] * p[2] && y < p[1] + size(i)[1] * p[2]) return i;
            }
            return -1;
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
            super.extractRenderState(ctx, mouseX, mouseY, delta);
            for (int i = 0; i < panels.length; i++) {
                float[] p = panels[i];
                int x = (int) p[0], y = (int) p[1];
                ctx.fill(x, y, x + (int) (size(i)[0] * p[2]), y + (int) (size(i)[1] * p[2]), 0x6000AAFF);
                ctx.text(font, NAMES[i] + " (" + p[2] + "x)", x + 2, y + 2, 0xFFFFFFFF, true);
            }
        }

        @Override
        public boolean mouseClicked(double x, double y, int button) {
            dragging = panelAt(x, y);
            return dragging >= 0 || super.mouseClicked(x, y, button);
        }

        @Override
        public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
            if (dragging < 0) return false;
            panels[dragging][0] += (float) dx;
            panels[dragging][1] += (float) dy;
            return true;
        }

        @Override
        public boolean mouseReleased(double x, double y, int button) {
            dragging = -1;
            return false;
        }

        @Override
        public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
            int i = panelAt(x, y);
            if (i < 0 || scrollY == 0) return false;
            float scale = panels[i][2] + (scrollY > 0 ? SCALE_STEP : -SCALE_STEP);
            panels[i][2] = Math.clamp(Math.round(scale * 10) / 10f, MIN_SCALE, MAX_SCALE);
            return true;
        }

        @Override
        public void onClose() {
            HadesConfig cfg = HadesConfig.getInstance();
            cfg.setMapHudLayout(panels[0][0], panels[0][1], panels[0][2]);
            cfg.setScoreHudLayout(panels[1][0], panels[1][1], panels[1][2]);
            minecraft.gui.setScreen(parent);
        }
    }
}
