// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.world.entity;

public class Entity {
}
