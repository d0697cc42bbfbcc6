// Stand-in for com.playerapi (no registry serves it): only the members Hades calls, working on the stand-in host.
package com.playerapi;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class DisplayActions {
    public static void showTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        Minecraft mc = Minecraft.getInstance();
        mc.gui.setTitle(Component.literal(title));
        if (subtitle != null && !subtitle.isEmpty()) mc.gui.setSubtitle(Component.literal(subtitle));
    }
}
