// Stand-in for the host (Minecraft's client): only the members Hades calls.
package net.minecraft.client;

/** The frame's timing, handed to the HUD; the stand-in's frames are whole ticks. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
