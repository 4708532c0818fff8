// Stands in for Play Core's internal logger, plus the main menu's start logger.
package logging;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** The main menu's form: a logger for the given activity, started with start(Context). */
    public Logger(Context context) {
        this.tag = context.getClass().getSimpleName();
    }

    public final void start(Context context) {
        Log.i(tag, "started in " + context.getPackageName());
    }

    private String text(String format, Object... args) {
        return tag + " : " + (args.length > 0 ? String.format(Locale.US, format, args) : format);
    }

    public final void logInfo(String format, Object... args) {
        Log.i("PlayCore", text(format, args));
    }

    public final void logError(String format, Object... args) {
        Log.e("PlayCore", text(format, args));
    }

    public final void logException(Throwable t, String format, Object... args) {
        Log.e("PlayCore", text(format, args), t);
    }
}
