// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
