/*
 * Wraps Firebase Remote Config for the app. fetchRemoteConfig applies the fetch settings, installs
 * local defaults, then fetches and activates remote values; each getter reads one key. The
 * defaults come from DefaultSettings and are turned into strings before being stored as a
 * ConfigContainer in the defaults cache. getNotifInactiveDays is the one getter that resolves its
 * value by hand, checking activated values before defaults.
 */
package app.core2;

import android.util.Log;

import app.configfetch.ConfigContainer;
import app.configfetch.FetchThrottleCheck;
import app.configfetch.ParameterHandler;
import app.review.ReviewRequestCallback;
import app.settings2.DefaultSettings;
import app.tasks.TaskUtils;

import com.google.firebase.remoteconfig.ActivateContinuation;
import com.google.firebase.remoteconfig.Continuations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.SetConfigSettingsCallable;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import contracts.EventLogger;
import contracts.RemoteFlagSource;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every flag is read from the FirebaseRemoteConfig singleton on each call. Nothing is cached here, so
 * values change once a fetch is activated.
 */
public final class RemoteFlags implements RemoteFlagSource {
   public EventLogger analytics;

   public RemoteFlags(EventLogger eventLogger) {
      this.analytics = eventLogger;
   }

   public final void fetchRemoteConfig() {
      FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
      FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
      // The minimum fetch interval is set to the library default.
      builder.minimumFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
      FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(builder);
      // The settings are applied on the Remote Config executor. The task is not awaited before the
      // defaults and the fetch below are started.
      TaskUtils.call(remoteConfig.executor, new SetConfigSettingsCallable(remoteConfig, settings, 0));
      HashMap<String, Object> defaults = new DefaultSettings();
      HashMap<String, String> stringDefaults = new HashMap<>();
      // Byte arrays become Strings in the platform charset, and every other value uses toString(),
      // so a default of 7 is stored as "7".
      for (Map.Entry<String, Object> entry : defaults.entrySet()) {
         Object value = entry.getValue();
         String key = entry.getKey();
         if (value instanceof byte[]) {
            stringDefaults.put(key, new String((byte[]) value));
         } else {
            stringDefaults.put(key, value.toString());
         }
      }
      ConfigContainer container;
      try {
         Date fetchTime = ConfigContainer.DEFAULT_FETCH_TIME;
         JSONArray abtExperiments = new JSONArray();
         JSONObject personalizationMetadata = new JSONObject();
         // The container is built from the string map with the default fetch time and empty
         // experiment and personalization data.
         JSONObject configs = new JSONObject(stringDefaults);
         container = new ConfigContainer(configs, fetchTime, abtExperiments, personalizationMetadata);
      } catch (JSONException e) {
         Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
         // If the defaults are malformed, the error is logged and no defaults are stored, but the
         // fetch below still runs.
         TaskUtils.completed(null);
         container = null;
      }
      if (container != null) {
         remoteConfig.defaultsCache.put(container).then(Continuations.AFTER_DEFAULTS);
      }
      ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
      // This is the stored interval, or the library default when none is saved. It is passed to
      // FetchThrottleCheck together with the handler.
      long minimumInterval = fetchHandler.metadataClient.prefs.getLong("minimum_fetch_interval_in_seconds",
            ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
      // The steps run in order: the cached fetched config is checked, then AFTER_FETCH runs, then
      // activation on the Remote Config executor. Only after that is ReviewRequestCallback
      // notified with this instance, and it is notified whether or not the chain succeeded.
      fetchHandler.fetchedConfigsCache.getConfigTask().continueWith(fetchHandler.executor, new FetchThrottleCheck(fetchHandler, minimumInterval))
            .then(Continuations.AFTER_FETCH)
            .thenOn(remoteConfig.executor, new ActivateContinuation(remoteConfig))
            .addCompleteListener(new ReviewRequestCallback(this));
   }

   @Override
   public final boolean isCompSoundSettingEnabled() {
      // getBoolean returns false for a key with neither an activated value nor a default.
      return FirebaseRemoteConfig.getInstance().getBoolean("set_comp_sound_setting_enabled");
   }

   public final boolean isNotificationPermEnabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("noti_perm_enabled");
   }

   @Override
   public final boolean isCompSoundResetStart() {
      return FirebaseRemoteConfig.getInstance().getBoolean("set_comp_sound_reset_start");
   }

   @Override
   public final boolean isAcDisabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("fa_ac_disable");
   }

   @Override
   public final boolean isAsDisabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("fa_as_disable");
   }

   @Override
   public final boolean isAdsEnabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("fa_ad_s_enabled");
   }

   @Override
   public final boolean isNotifCos() {
      return FirebaseRemoteConfig.getInstance().getBoolean("l_notif_cos");
   }

   @Override
   public final boolean isIapPackImg() {
      return FirebaseRemoteConfig.getInstance().getBoolean("a_iap_pack_img");
   }

   @Override
   public final boolean isIapUitEnabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("iap_uit_t_enabled");
   }

   @Override
   public final boolean isRepProResetStart() {
      return FirebaseRemoteConfig.getInstance().getBoolean("set_rep_pro_reset_start");
   }

   public final boolean isInfoDisabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("info_disabled");
   }

   public final boolean isReviewRequestEnabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("review_request_enabled");
   }

   @Override
   public final long getNotifInactiveDays() {
      ParameterHandler handler = FirebaseRemoteConfig.getInstance().parameterHandler;
      ConfigContainer activated = ParameterHandler.getConfigs(handler.activatedCache);
      Long activatedValue = null;
      if (activated != null) {
         // A missing or non-numeric key throws JSONException and falls through to the defaults.
         try {
            activatedValue = activated.configsJson.getLong("l_notif_inac_days");
         } catch (JSONException e) {
            activatedValue = null;
         }
      }
      long days;
      if (activatedValue != null) {
         handler.notifyListeners("l_notif_inac_days", ParameterHandler.getConfigs(handler.activatedCache));
         days = activatedValue;
      } else {
         Long defaultValue = null;
         ConfigContainer defaults = ParameterHandler.getConfigs(handler.defaultsCache);
         if (defaults != null) {
            try {
               defaultValue = defaults.configsJson.getLong("l_notif_inac_days");
            } catch (JSONException e) {
               // falls back to the missing-value path below
            }
         }
         if (defaultValue != null) {
            days = defaultValue;
         } else {
            ParameterHandler.logMissingValue("l_notif_inac_days", "Long");
            days = 0L;
         }
      }
      // Any result of 1 or less becomes 7. For example, a missing key gives 0 and returns 7, an
      // activated 1 also returns 7, and 14 returns 14.
      return days > 1L ? days : 7L;
   }

   @Override
   public final boolean isInAppUpdateEnabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("in_app_update_enabled");
   }

   @Override
   public final boolean isRepProResetWillEnable() {
      return FirebaseRemoteConfig.getInstance().getBoolean("set_rep_pro_reset_will_enable");
   }

   @Override
   public final boolean isNotif() {
      return FirebaseRemoteConfig.getInstance().getBoolean("l_notif");
   }

   @Override
   public final boolean isFeRtl() {
      return FirebaseRemoteConfig.getInstance().getBoolean("a_fe_rtl");
   }

   public final boolean isDrawSsDisabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("draw_ss_disabled");
   }

   @Override
   public final boolean usePrevPccrl() {
      return FirebaseRemoteConfig.getInstance().getBoolean("use_prev_p_c_c_r_l");
   }

   @Override
   public final boolean isDrawScreenshotDisabled() {
      return FirebaseRemoteConfig.getInstance().getBoolean("draw_screenshot_disabled");
   }
}
