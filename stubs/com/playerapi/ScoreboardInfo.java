// Stand-in for com.playerapi (no registry serves it): only the members Hades calls, working on the stand-in host.
package com.playerapi;

import java.util.List;
import net.minecraft.client.Minecraft;

public final class ScoreboardInfo {
    /** The sidebar's lines, top first, formatting codes removed. */
    public static List<String> getLines() {
        return Minecraft.getInstance().gui.sidebar.stream().map(l -> l.replaceAll("§.", "")).toList();
    }
}
