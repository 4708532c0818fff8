// Stands in for a Play Core helper that holds the app's context.
package support;

import android.content.Context;

public class ContextHelper {
    public ContextHelper(Context context) {
    }
}
