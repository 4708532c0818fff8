// Stand-in for an R8-generated helper class: a string-builder helper and the app's unboxed Difficulty enum names.
package android.support.v4.media;

public final class a_2 {
    public static StringBuilder a(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }

    /** Name of a difficulty value: 1 EASY, 2 NORMAL, 3 FREESTYLE. */
    public static String b(int value) {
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

    /** Value of a difficulty name, the inverse of b. */
    public static int f(String name) {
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
