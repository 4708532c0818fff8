package contracts;

import android.app.Activity;

/** Starts the consent / update check for an activity (app.core2.ConsentLoader). */
public interface ConsentTrigger {
    void trigger(Activity activity);
}
