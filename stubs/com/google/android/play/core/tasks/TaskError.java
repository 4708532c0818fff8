// Stands in for Play Core's InstallException / ReviewException (merged: kind 1 install, 2 review).
package com.google.android.play.core.tasks;

public class TaskError extends Exception {
    public TaskError(int code, int kind) {
        super((kind == 2 ? "Review Error(" : "Install Error(") + code + ")");
    }
}
