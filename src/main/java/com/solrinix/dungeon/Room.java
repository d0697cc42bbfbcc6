package com.solrinix.dungeon;

import java.util.ArrayList;
import java.util.List;

/** One room of the run's map: the grid cells it spans, its doors, and what identification learned. */
public class Room {
    public RoomType type = RoomType.UNKNOWN;
    public Checkmark checkmark = Checkmark.NONE;
    public int secrets;
    public String shape = "1x1";
    /** World {x, z} of each door to a neighbouring room. */
    public final List<int[]> doors = new ArrayList<>();
    /** Grid cells {cx, cz}, 0..5 each. */
    public final List<int[]> components = new ArrayList<>();
    /** The core of each cell, in the order of {@link #components}. */
    public final List<Integer> cores = new ArrayList<>();
    /** The database room's name once identified, else null. */
    public String roomId;

    public String displayName() { return roomId != null ? roomId : "Unknown"; }
}
