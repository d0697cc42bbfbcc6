// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.world.level.saveddata.maps;

/** A map's 128 x 128 colour bytes, index x + 128 * y. */
public class MapItemSavedData {
    public final byte[] colors = new byte[128 * 128];
}
