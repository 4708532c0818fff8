package app.lesson;

import java.util.ArrayList;

/** One stroke of a letter: its points in drawing order. */
public class Stroke {
    public ArrayList<StrokePoint> points = new ArrayList<>();
}
