/*
 * Reads lessons.json from the assets into a static JSONArray, then turns each category object into
 * a LessonCategory holding LessonItems. loadCategories loads the array lazily on its first call,
 * and later calls and other instances reuse it. For each category it reads the name, the free flag
 * and the letters object, sorts the letter keys as integers, and marks each item free using
 * getUnlockedLetters. Previous and next links and unlock states are not set here.
 */
package lessons;

import android.content.Context;

import app.lesson.LessonItem;

import com.lorvoro.mozhi101.shared.MPAppSession;

import contracts.EventLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import model.LessonCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the lesson categories from assets/lessons.json, once per process, into the static
 * categories array shared by the lessons menu and the drawing screen.
 */
public final class LessonLoader {
    /**
     * The array is shared across instances and stays set for the life of the process. A failed
     * load leaves it null, so the next call tries again.
     */
    public static JSONArray categories;
    public EventLogger logger;

    public LessonLoader(Context context) {
        // The context's application must be an MPAppSession, because get casts it to one.
        this.logger = MPAppSession.get(context).getEventLogger();
    }

    /** Fills categories from the asset file. */
    public void load(Context context) throws JSONException {
        try (InputStream in = context.getAssets().open("lessons.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB chunks until read returns -1 at the end of the stream. The stream itself
            // is closed by the try-with-resources.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole file is decoded as UTF-8 before it is parsed.
            categories = new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            // An I/O failure is rethrown as a JSONException, so the single catch in loadCategories
            // handles both kinds of failure.
            throw new JSONException("lessons.json unreadable: " + e);
        }
    }

    /** Keys of the category's letters marked "free": true. */
    public Set<String> getUnlockedLetters(JSONObject category) {
        Set<String> unlocked = new HashSet<>();
        JSONObject letters = category.optJSONObject("letters");
        if (letters != null) {
            Iterator<String> keys = letters.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject letter = letters.optJSONObject(key);
                // optBoolean gives false when "free" is missing or is not a boolean, so such
                // letters stay locked.
                if (letter != null && letter.optBoolean("free")) {
                    unlocked.add(key);
                }
            }
        }
        return unlocked;
    }

    /**
     * The categories in file order, each with its letters sorted by numeric key. A JSON error
     * returns the categories built up to that point.
     */
    public ArrayList<LessonCategory> loadCategories(Context context) {
        ArrayList<LessonCategory> result = new ArrayList<>();
        try {
            // If the lazy load throws a JSONException, it is caught below and an empty list is
            // returned.
            if (categories == null) {
                load(context);
            }
            for (int i = 0; i < categories.length(); i++) {
                JSONObject categoryJSON = categories.getJSONObject(i);
                LessonCategory category = new LessonCategory();
                category.name = categoryJSON.getString("name");
                // getBoolean throws when "free" is missing, which ends the loop and returns only
                // the categories built so far.
                category.free = categoryJSON.getBoolean("free");
                JSONObject lettersJSON = categoryJSON.getJSONObject("letters");
                Set<String> unlocked = getUnlockedLetters(categoryJSON);
                ArrayList<Integer> keys = new ArrayList<>();
                Iterator<String> it = lettersJSON.keys();
                while (it.hasNext()) {
                    // Letter keys must be integers. A non-numeric key throws
                    // NumberFormatException, which the JSONException catch does not handle, so it
                    // reaches the caller.
                    keys.add(Integer.parseInt(it.next()));
                }
                // The sort is numeric, so keys "2", "10" and "1" come out as 1, 2, 10 rather than
                // the string order 1, 10, 2.
                Collections.sort(keys);
                for (Integer key : keys) {
                    // The key is looked up again by its integer text. A key written as "01" parses
                    // to 1 and is then looked up as "1", which throws a JSONException.
                    JSONObject letterJSON = lettersJSON.getJSONObject(String.valueOf(key));
                    LessonItem item = new LessonItem();
                    item.category = category.name;
                    item.letter = String.valueOf(key);
                    item.free = unlocked.contains(item.letter);
                    item.separatorBefore = letterJSON.optBoolean("separatorBefore");
                    category.letters.add(item);
                }
                // A category is added only after all of its letters have been parsed, so a failure
                // midway drops that whole category.
                result.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
