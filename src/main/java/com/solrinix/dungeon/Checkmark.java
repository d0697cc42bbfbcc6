package com.solrinix.dungeon;

/** The mark the Magical Map draws on a room: white once cleared, green with all secrets, failed. */
public enum Checkmark {
    NONE, WHITE, GREEN, FAILED
}
