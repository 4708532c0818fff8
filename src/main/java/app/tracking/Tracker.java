package app.tracking;

/** Marker object the game state creates; the result listener only checks it for null. */
public class Tracker {
}
