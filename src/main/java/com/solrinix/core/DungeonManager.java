package com.solrinix.core;

import com.playerapi.ScoreboardInfo;
import com.solrinix.dungeon.CheckmarkReader;
import com.solrinix.dungeon.DungeonMap;

import net.minecraft.client.Minecraft;

/**
 * Follows whether the player is in a dungeon run, from the sidebar, and drives the run's parts on
 * each client tick: entering starts a run with a fresh map, leaving ends it.
 */
public final class DungeonManager {

    private static final DungeonManager INSTANCE = new DungeonManager();
    public static DungeonManager getInstance() { return INSTANCE; }
    private DungeonManager() {}

    private static final String SB_IN_DUNGEON = "The Catacombs (";
    /** Centred line of the end-of-run summary, printed once the boss is dead. */
    private static final String END_SUMMARY = "> EXTRA STATS <";

    private boolean inRun;
    private boolean dungeonEnded;
    private DungeonMap map = new DungeonMap();

    public boolean isInDungeon() {
        for (String line : ScoreboardInfo.getLines()) if (line.contains(SB_IN_DUNGEON)) return true;
        return false;
    }

    public boolean isDungeonEnded() { return dungeonEnded; }

    public DungeonMap getMap() { return map; }

    public void tick(Minecraft mc) {
        boolean in = isInDungeon();
        if (in && !inRun) {
            inRun = true;
            dungeonEnded = false;
            map = new DungeonMap();
            DungeonRunState.getInstance().onRunStart();
        } else if (!in && inRun) {
            inRun = false;
            dungeonEnded = false;
            DungeonRunState.getInstance().onRunEnd();
        }
        if (!in) return;
        if (mc.level != null) map.scan(mc.level);
        // The run starts in the entrance, which is where the map's grid is found from.
        if (map.startCell == null && mc.player != null) map.startCell = DungeonMap.cellAt(mc.player.getX(), mc.player.getZ());
        CheckmarkReader.read(mc, map);
        DungeonRunState.getInstance().update();
        MimicManager.getInstance().tick(mc);
        AutoIdentifyPrompt.getInstance().tick();
    }

    public void onChat(String text) {
        // Chat lines may carry § formatting codes, which DungeonRunState strips for its checks too.
        if (inRun && text.replaceAll("§.", "").contains(END_SUMMARY)) dungeonEnded = true;
        DungeonRunState.getInstance().onChat(text);
    }
}
