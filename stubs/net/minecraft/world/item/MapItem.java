// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.world.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem {
    public static MapItemSavedData getSavedData(ItemStack stack, ClientLevel level) { return stack.mapData; }
}
