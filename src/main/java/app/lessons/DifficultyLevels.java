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

    /** Stored name of a difficulty value: 1 EASY, 2 NORMAL, 3 FREESTYLE. */
    public static String nameOf(int value) {
        switch (value) {
            case 1:
                return "EASY";
            case 2:
                return "NORMAL";
            case 3:
                return "FREESTYLE";
            default:
                throw null;
        }
    }

    /** Value of a stored difficulty name, the inverse of nameOf. */
    public static int valueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("EASY")) {
            return 1;
        }
        if (name.equals("NORMAL")) {
            return 2;
        }
        if (name.equals("FREESTYLE")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant Difficulty." + name);
    }
}
