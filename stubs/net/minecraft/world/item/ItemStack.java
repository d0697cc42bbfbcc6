// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("", null);
    private final String name;
    final MapItemSavedData mapData;  // a filled map's colours, else null

    public ItemStack(String name, MapItemSavedData mapData) { this.name = name; this.mapData = mapData; }
    public boolean isEmpty() { return this == EMPTY; }
    public Component getHoverName() { return Component.literal(name); }
}
