// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer {
    private final Minecraft minecraft;
    private final Inventory inventory = new Inventory();
    public final ClientPacketListener connection;
    private double x, y, z;

    public LocalPlayer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.connection = new ClientPacketListener(minecraft);
    }
    public Inventory getInventory() { return inventory; }
    public void sendSystemMessage(Component message) { minecraft.gui.hud.getChat().addClientSystemMessage(message); }
    /**
     * Volume and pitch are ignored and the sound is only recorded; Minecraft's plays it at the
     * player's position.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { minecraft.show("sound", sound.location()); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double getX() { return x; }
    public double getZ() { return z; }
}
