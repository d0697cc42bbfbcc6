// Stand-in for com.playerapi (no registry serves it): only the members Hades calls, working on the stand-in host.
package com.playerapi;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;

public final class TabListInfo {
    /** The tab list's lines in order, formatting codes removed. */
    public static List<String> getAllLines() {
        return Minecraft.getInstance().gui.tabList.stream().map(l -> l.replaceAll("§.", "")).toList();
    }
    /** The line at that index matched whole against the pattern: the matcher, or null. */
    public static Matcher regexAt(int index, Pattern pattern) {
        List<String> lines = getAllLines();
        if (index < 0 || index >= lines.size()) return null;
        Matcher m = pattern.matcher(lines.get(index));
        return m.matches() ? m : null;
    }
}
