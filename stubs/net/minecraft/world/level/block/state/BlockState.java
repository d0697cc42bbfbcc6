// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.world.level.block.state;

/** A block by its id, as "stone" or "minecraft:stone". */
public class BlockState {
    public static final BlockState AIR = new BlockState("air");
    private final String id;
    public BlockState(String id) { this.id = id.contains(":") ? id : "minecraft:" + id; }
    public boolean isAir() { return id.equals("minecraft:air"); }
    @Override public String toString() { return "Block{" + id + "}"; }
}
