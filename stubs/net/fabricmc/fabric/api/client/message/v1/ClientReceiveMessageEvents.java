// Stand-in for the host (Fabric's loader and client API): only the members Hades calls.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public class ClientReceiveMessageEvents {
    public static final Event<Game> GAME = new Event<>();
    public interface Game { void onReceiveGameMessage(Component message, boolean overlay); }
}
