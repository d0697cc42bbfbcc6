package com.solrinix.data;

import com.solrinix.dungeon.RoomType;

import java.util.ArrayList;
import java.util.List;

/** A room of the database: what the game's room is, and the cores it is recognised by. */
public class RoomData {
    public String name;
    public RoomType type;
    public String shape;
    public int secrets;
    public int crypts;
    public List<Integer> fingerprints = new ArrayList<>();

    public boolean hasFingerprints() { return fingerprints != null && !fingerprints.isEmpty(); }
}
