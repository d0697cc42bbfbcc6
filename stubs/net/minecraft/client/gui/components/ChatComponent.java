// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final Minecraft minecraft;
    /**
     * This list has no limit; Minecraft's chat keeps only 100 messages.
     */
    public final List<Component> messages = new ArrayList<>();
    public ChatComponent(Minecraft minecraft) { this.minecraft = minecraft; }
    public void addClientSystemMessage(Component message) {
        messages.add(message);
        minecraft.show("chat", message.getString());
    }
}
