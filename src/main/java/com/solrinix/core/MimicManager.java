package com.solrinix.core;

import com.playerapi.ChatActions;
import com.playerapi.DisplayActions;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Watches the loaded world for the Mimic, a baby zombie, dying on a floor that has mimics, and
 * marks it killed for the score with the alerts the Mimic settings ask for, once a run.
 */
public final class MimicManager {

    private static final MimicManager INSTANCE = new MimicManager();
    public static MimicManager getInstance() { return INSTANCE; }
    private MimicManager() {}

    private boolean killed;

    public void reset() { killed = false; }

    public void tick(Minecraft mc) {
        HadesConfig cfg = HadesConfig.getInstance();
        DungeonRunState run = DungeonRunState.getInstance();
        // A Mimic already reported in chat is not announced again.
        if (killed || run.isMimicKilled() || mc.level == null || !cfg.isScanMimic() || !run.isFloorHasMimics()) return;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof Zombie z) || !z.isBaby() || !z.isDeadOrDying()) continue;
            killed = true;
            run.setMimicKilled(true);
            String msg = cfg.getAnnounceMimicMessage();
            if (cfg.isAnnounceMimic() && msg != null && !msg.isBlank()) ChatActions.sendCommand("pc " + msg);
            if (cfg.isTitleMimic()) DisplayActions.showTitle("§cMimic Dead!", "", 10, cfg.getTitleStayTicks(), 20);
            return;
        }
    }
}
