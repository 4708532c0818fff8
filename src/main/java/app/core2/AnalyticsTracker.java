/*
 * Sends app events, screen names and consent settings to Firebase Analytics through one
 * FirebaseAnalytics instance obtained in the constructor. Events given as a string map are copied
 * into a Bundle and, like events given by name only, end in logEvent, which queues a LogEventTask
 * on the instance's measurementClient. updateConsent reads three remote flags when it is called
 * and queues SettingTask objects on the same client.
 */
package app.core2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import contracts.EventLogger;
import contracts.RemoteFlagSource;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import measurement.LogEventTask;
import measurement.MeasurementClient;
import measurement.SettingTask;

public final class AnalyticsTracker implements EventLogger {
   public FirebaseAnalytics firebaseAnalytics;

   public AnalyticsTracker(Context context) {
      this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
   }

   @Override
   public final void logEventWithParams(String name, Map<String, String> params) {
      Bundle bundle = new Bundle();
      // Entries with a null key or a null value are dropped. An empty or all-null map still logs
      // the event, with an empty bundle.
      for (Map.Entry<String, String> entry : params.entrySet()) {
         if (!(entry.getKey() == null || entry.getValue() == null)) {
            bundle.putString(entry.getKey(), entry.getValue());
         }
      }
      logEvent(name, bundle);
   }

   public final void logEvent(String name, Bundle bundle) {
      MeasurementClient client = this.firebaseAnalytics.measurementClient;
      Objects.requireNonNull(client);
      // The bundle is passed as given, so it is null when the call comes from logEventName.
      client.execute(new LogEventTask(client, null, name, bundle, false));
   }

   @Override
   public final void setScreen(Activity activity, String screenName) {
      this.firebaseAnalytics.setCurrentScreen(activity, screenName, null);
   }

   public final void updateConsent(RemoteFlagSource remoteFlagSource) {
      FirebaseAnalytics.ConsentType adStorage = FirebaseAnalytics.ConsentType.AD_STORAGE;
      FirebaseAnalytics.ConsentStatus granted = FirebaseAnalytics.ConsentStatus.GRANTED;
      FirebaseAnalytics.ConsentType analyticsStorage = FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE;
      // This step does not depend on the consent map below. When isAcDisabled is true, a
      // SettingTask holding Boolean.TRUE with code 2 is queued first.
      if (remoteFlagSource.isAcDisabled()) {
         MeasurementClient client = this.firebaseAnalytics.measurementClient;
         client.execute(new SettingTask(client, Boolean.TRUE, 2));
      }
      // Only GRANTED is ever put, and a type is added only when its flag is true. For example,
      // isAsDisabled true and isAdsEnabled false give {ANALYTICS_STORAGE: GRANTED}, which becomes
      // the bundle {analytics_storage: granted}.
      EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
      if (remoteFlagSource.isAsDisabled()) {
         consent.put(analyticsStorage, granted);
      }
      if (remoteFlagSource.isAdsEnabled()) {
         consent.put(adStorage, granted);
      }
      // When both flags are false, no consent task is queued at all.
      if (!consent.isEmpty()) {
         FirebaseAnalytics analytics = this.firebaseAnalytics;
         Objects.requireNonNull(analytics);
         Bundle bundle = new Bundle();
         FirebaseAnalytics.ConsentStatus adStatus = consent.get(adStorage);
         if (adStatus != null) {
            // Ordinal 0 writes "granted" and ordinal 1 writes "denied"; any other ordinal adds no
            // key.
            int ordinal = adStatus.ordinal();
            if (ordinal != 0) {
               if (ordinal == 1) {
                  bundle.putString("ad_storage", "denied");
               }
            } else {
               bundle.putString("ad_storage", "granted");
            }
         }
         FirebaseAnalytics.ConsentStatus analyticsStatus = consent.get(analyticsStorage);
         if (analyticsStatus != null) {
            int ordinal = analyticsStatus.ordinal();
            if (ordinal != 0) {
               if (ordinal == 1) {
                  bundle.putString("analytics_storage", "denied");
               }
            } else {
               bundle.putString("analytics_storage", "granted");
            }
         }
         MeasurementClient client = analytics.measurementClient;
         Objects.requireNonNull(client);
         // Code 1 carries the consent bundle, unlike the code 2 task queued above.
         client.execute(new SettingTask(client, bundle, 1));
      }
   }

   @Override
   public final void logEventName(String name) {
      logEvent(name, null);
   }
}
