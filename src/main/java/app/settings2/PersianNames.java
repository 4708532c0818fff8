/*
 * Static lookup tables that link the display categories "Alphabets" and "Numbers" to dotted keys,
 * and those keys back to categories and to short names. Helpers return the empty accent list and
 * build a key from a category and a name.
 */
package app.settings2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PersianNames {

    public static final CategoryToKeyMap categoryToKey = new CategoryToKeyMap();

    public static final KeyToNameMap keyToName = new KeyToNameMap();

    public static final KeyToCategoryMap keyToCategory = new KeyToCategoryMap();

    public static List<String> accents() {
        // The accents (voices) the letter sounds come in; Persian has none. Fixed-size list: add or
        // remove throws UnsupportedOperationException.
        return Arrays.asList(new String[0]);
    }

    /**
     * Spaces become underscores and the category is appended; for example ("Numbers", "big one")
     * gives "big_one_Numbers". A null name throws NullPointerException.
     */
    public static String buildKey(String category, String name) {
        return name.replace(' ', '_') + "_" + category;
    }

    public static final class CategoryToKeyMap extends HashMap<String, String> {
        CategoryToKeyMap() {
            // The two maps below are keyed by these values, so a new category needs an entry in
            // all three.
            put("Alphabets", "persian.alphabets");
            put("Numbers", "persian.numbers");
        }
    }

    public static final class KeyToNameMap extends HashMap<String, String> {
        KeyToNameMap() {
            put("persian.alphabets", "alphabets");
            put("persian.numbers", "numbers");
        }
    }

    public static final class KeyToCategoryMap extends HashMap<String, String> {
        KeyToCategoryMap() {
            put("persian.alphabets", "Alphabets");
            put("persian.numbers", "Numbers");
        }
    }
}
