/*
 * Checks for app updates when the in-app update flag is on. trigger and onResume both request
 * update info; on success the info goes to an AppTaskCallback, which runs on the main thread and
 * holds this loader and the activity. The AppUpdateManager is built lazily from a process-wide
 * UpdateComponent kept in MapUtils.provider, then cached in this instance.
 */
package app.core2;

import android.app.Activity;
import android.content.Context;

import app.review.AppTaskCallback;

import appupdate.AppUpdateManager;
import appupdate.ContextHolder;
import appupdate.MapUtils;

import contracts.ConsentTrigger;
import contracts.EventLogger;
import contracts.RemoteFlagSource;

import shared.UpdateComponent;

import com.google.android.play.core.tasks.TaskExecutors;

public final class ConsentLoader implements ConsentTrigger {
   public AppUpdateManager appUpdateManager = null;
   public Context context;
   public EventLogger analytics;
   public RemoteFlagSource flags;

   public ConsentLoader(Context context, RemoteFlagSource remoteFlagSource, EventLogger eventLogger) {
      this.context = context;
      this.flags = remoteFlagSource;
      this.analytics = eventLogger;
   }

   public final void onResume(Activity activity) {
      // The flag is read on each call, so turning it off remotely stops later checks.
      if (!this.flags.isInAppUpdateEnabled()) {
         return;
      }
      // Only a successful request reaches AppTaskCallback, because no failure listener is attached
      // here.
      getAppUpdateManager().requestInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppTaskCallback(this, activity));
   }

   @Override
   public final void trigger(Activity activity) {
      onResume(activity);
   }

   public final AppUpdateManager getAppUpdateManager() {
      if (this.appUpdateManager == null) {
         Context context = this.context;
         UpdateComponent component;
         // Locking on MapUtils.class stops two threads from each creating a provider. The first
         // provider created is reused by every later loader.
         synchronized (MapUtils.class) {
            if (MapUtils.provider == null) {
               // The application context is preferred. The given context is used only when
               // getApplicationContext() returns null.
               Context applicationContext = context.getApplicationContext();
               if (applicationContext == null) {
                  applicationContext = context;
               }
               MapUtils.provider = new UpdateComponent(new ContextHolder(applicationContext));
            }
            component = MapUtils.provider;
         }
         // The manager is cached after the first call, so later calls skip the lock and the
         // provider.
         this.appUpdateManager = (AppUpdateManager) component.managerProvider.get();
      }
      return this.appUpdateManager;
   }
}
