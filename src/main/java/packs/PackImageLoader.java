package packs;

import android.content.Context;

import app.core2.UiHelper;
import app.lesson.LessonItem;

import java.util.ArrayList;
import java.util.List;

import lessons.LessonLoader;
import model.LessonCategory;

/** Loads the small letter images of a category for the purchase popup's pack grid. */
public class PackImageLoader {
    public Context context;
    public LessonLoader loader;
    public String category;

    public PackImageLoader(Context context, LessonLoader loader, String category) {
        this.context = context;
        this.loader = loader;
        this.category = category;
    }

    /** The first count letters of the named category; an unknown name gives an empty list. */
    public List<PackImage> loadImages(String categoryName, int count) {
        List<PackImage> images = new ArrayList<>();
        for (LessonCategory category : loader.loadCategories(context)) {
            if (category.name.equals(categoryName)) {
                for (int i = 0; i < count && i < category.letters.size(); i++) {
                    LessonItem letter = category.letters.get(i);
                    images.add(new PackImage(UiHelper.loadSmallLetterBitmap(context, categoryName, letter.letter)));
                }
                break;
            }
        }
        return images;
    }
}
