// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/** Six pixels a character; formatting codes take no room. */
public class Font {
    public int width(String text) { return text.replaceAll("§.", "").length() * 6; }
    public int width(FormattedText text) { return width(text.getString()); }
}
