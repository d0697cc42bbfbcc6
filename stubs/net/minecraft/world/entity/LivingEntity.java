// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    private float health = 20;
    public void setHealth(float health) { this.health = health; }
    public boolean isDeadOrDying() { return health <= 0; }
}
