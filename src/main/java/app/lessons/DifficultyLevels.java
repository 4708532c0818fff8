package app.lessons;

/** The difficulty values in menu order: easy, normal, freestyle. */
public final class DifficultyLevels {
    public static final int[] VALUES = {1, 2, 3};

    /** Position of a stored difficulty value (0 to 2), or -1 when it is none of them. */
    public static int indexOf(int value) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
