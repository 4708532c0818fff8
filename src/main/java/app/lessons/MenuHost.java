package app.lessons;

/** The lessons menu as seen by its letter grids and purchase popup (callers cast it to LessonsMenuFragment). */
public interface MenuHost {
}
