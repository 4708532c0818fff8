package model;

import app.lesson.LessonItem;

import java.util.ArrayList;

/** One lesson category of assets/lessons.json: its letters in key order and whether it is open. */
public class LessonCategory {
    public String name;
    public boolean free;
    public boolean purchased;
    public ArrayList<LessonItem> letters = new ArrayList<>();
}
