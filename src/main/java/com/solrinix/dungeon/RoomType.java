package com.solrinix.dungeon;

/** A room's kind, as the Magical Map colours it. */
public enum RoomType {
    ENTRANCE, BLOOD, PUZZLE, TRAP, MINIBOSS, FAIRY, NORMAL, UNKNOWN
}
