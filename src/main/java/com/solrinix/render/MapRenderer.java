package com.solrinix.render;

import com.solrinix.core.HadesConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The map HUD's layout: the editor that moves and scales the map and score panels. */
public final class MapRenderer {

    private MapRenderer() {}

    /** Opens the HUD editor over the open screen, which it returns to when closed. */
    public static void openEditor() {
        Minecraft mc = Minecraft.getInstance();
        mc.gui.setScreen(new HudEditorScreen(mc.gui.screen()));
    }

    /** Drag a panel's box to move it, wheel over it to scale it; closing saves both layouts. */
    private static final class HudEditorScreen extends Screen {
        private static final String[] NAMES = {"Map", "Score"};
        private static final int[][] SIZES = {{128, 128}, {110, 60}};  // unscaled width, height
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
                if (x >= p[0] && y >= p[1] && x < p[0] + SIZES[i][0] * p[2] && y < p[1] + SIZES[i][1] * p[2]) return i;
            }
            return -1;
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
            super.extractRenderState(ctx, mouseX, mouseY, delta);
            for (int i = 0; i < panels.length; i++) {
                float[] p = panels[i];
                int x = (int) p[0], y = (int) p[1];
                ctx.fill(x, y, x + (int) (SIZES[i][0] * p[2]), y + (int) (SIZES[i][1] * p[2]), 0x6000AAFF);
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
