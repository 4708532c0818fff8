package app.lesson;

import java.util.ArrayList;

/** One letter of a lesson category: its strokes, its neighbours and whether it is open. */
public class LessonItem {
    public String category;
    public String letter;
    public String previousLetter;
    public String nextLetter;
    public boolean previousUnlocked;
    public boolean nextUnlocked;
    public boolean disablePreviousNavigation;
    public boolean disableNextNavigation;
    public boolean unlocked;
    public boolean free;
    public boolean separatorBefore;
    public ArrayList<Stroke> strokes = new ArrayList<>();

    /** All points of all strokes, in drawing order. */
    public ArrayList<StrokePoint> getAllPoints() {
        ArrayList<StrokePoint> all = new ArrayList<>();
        for (Stroke stroke : strokes) {
            all.addAll(stroke.points);
        }
        return all;
    }
}
