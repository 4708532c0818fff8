// Stands in for Play Core's InstallException / ReviewException (merged: kind 1 install, 2 review).
package tasks;

public class TaskError extends Exception {
    public final int code;
    public final int kind;

    public TaskError(int code, int kind) {
        super((kind == 2 ? "Review Error(" : "Install Error(") + code + ")");
        this.code = code;
        this.kind = kind;
    }

    public final int getErrorCode() {
        return code;
    }
}
