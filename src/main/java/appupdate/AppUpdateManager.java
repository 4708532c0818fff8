/*
 * Declares the update API: requestInfo yields a task for update info, and startUpdate launches the
 * flow from an AppUpdateInfo.
 */
package appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {

    Task requestInfo();

    boolean startUpdate(AppUpdateInfo info, Activity activity) throws IntentSender.SendIntentException;

}
