/*
 * Pairs a lesson letter with a cell kind, so one grid list can mix letter cells and separator
 * cells.
 */
package app.lessons;

import app.lesson.LessonItem;

public final class GridItem {
  public LessonItem letter;
  public int type;

  public GridItem(int type, LessonItem letter) {
    this.type = type;
    this.letter = letter;
  }

  public static final int ITEM_TYPE_LETTER = 1;
  public static final int ITEM_TYPE_SEPARATOR = 2;
} // class GridItem
