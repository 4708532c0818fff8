package app.lesson;

/** A point of a stroke on the 0..500 letter grid. */
public class StrokePoint {
    public int x;
    public int y;

    public StrokePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public float scaledX(int size) {
        return x * size / 500f;
    }

    public float scaledY(int size) {
        return y * size / 500f;
    }
}
