package app.core2;

import android.util.Log;

import app.configfetch.ConfigContainer;
import app.configfetch.FetchThrottleCheck;
import app.configfetch.ParameterHandler;
import app.review.ReviewRequestCallback;
import app.settings2.DefaultSettings;
import app.tasks.TaskUtils;

import config.ConfigSettings;
import config.FetchCallable;
import config.FetchContinuation;
import config.RemoteConfig;

import contracts.EventLogger;
import contracts.RemoteFlagSource;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taskchain.Continuations;

/**
 * Every flag is read from the RemoteConfig singleton on each call. Nothing is cached here, so
 * values change once a fetch is activated.
 */
public final class RemoteFlags implements RemoteFlagSource {
   public EventLogger analytics;

   public RemoteFlags(EventLogger eventLogger) {
      this.analytics = eventLogger;
   }

   /**
    * Applies the fetch settings, installs the in-code defaults, then fetches.
    * ReviewRequestCallback runs when the chain completes.
    */
   public final void fetchRemoteConfig() {
      RemoteConfig remoteConfig = RemoteConfig.getInstance();
      ConfigSettings.Builder builder = new ConfigSettings.Builder();
      // The interval is in seconds, i.e. 12 hours between network fetches.
      builder.minimumFetchInterval = 43200L;
      ConfigSettings settings = new ConfigSettings(builder);
      TaskUtils.call(remoteConfig.executor, new FetchCallable(remoteConfig, settings, 0));
      HashMap<String, Object> defaults = new DefaultSettings();
      HashMap<String, String> stringDefaults = new HashMap<>();
      // Defaults are stored as strings. Byte arrays are decoded with the platform charset and
      // everything else uses toString(), so a null default value throws here.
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
         JSONArray array = new JSONArray();
         JSONObject object = new JSONObject();
         JSONObject configs = new JSONObject(stringDefaults);
         container = new ConfigContainer(configs, fetchTime, array, object);
      } catch (JSONException e) {
         Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
         TaskUtils.completed(null);
         container = null;
      }
      if (container != null) {
         remoteConfig.defaultsCache.fetch(container).then(Continuations.AFTER_DEFAULTS);
      }
      com.google.firebase.remoteconfig.internal.a_2 fetchHandler = remoteConfig.fetchHandler;
      // Uses the stored minimum interval, or the handler's own default when none is stored.
      long minimumInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds",
            com.google.firebase.remoteconfig.internal.a_2.i);
      fetchHandler.e.getConfigTask().continueWith(fetchHandler.c, new FetchThrottleCheck(fetchHandler, minimumInterval))
            .then(Continuations.AFTER_FETCH)
            .thenOn(remoteConfig.executor, new FetchContinuation(remoteConfig))
            .addCompleteListener(new ReviewRequestCallback(this));
   }

   @Override
   public final boolean isCompSoundSettingEnabled() {
      return RemoteConfig.getInstance().getBoolean("set_comp_sound_setting_enabled");
   }

   public final boolean isNotificationPermEnabled() {
      return RemoteConfig.getInstance().getBoolean("noti_perm_enabled");
   }

   @Override
   public final boolean isCompSoundResetStart() {
      return RemoteConfig.getInstance().getBoolean("set_comp_sound_reset_start");
   }

   @Override
   public final boolean isAcDisabled() {
      return RemoteConfig.getInstance().getBoolean("fa_ac_disable");
   }

   @Override
   public final boolean isAsDisabled() {
      return RemoteConfig.getInstance().getBoolean("fa_as_disable");
   }

   @Override
   public final boolean isAdsEnabled() {
      return RemoteConfig.getInstance().getBoolean("fa_ad_s_enabled");
   }

   @Override
   public final boolean isNotifCos() {
      return RemoteConfig.getInstance().getBoolean("l_notif_cos");
   }

   @Override
   public final boolean isIapPackImg() {
      return RemoteConfig.getInstance().getBoolean("a_iap_pack_img");
   }

   @Override
   public final boolean isIapUitEnabled() {
      return RemoteConfig.getInstance().getBoolean("iap_uit_t_enabled");
   }

   @Override
   public final boolean isRepProResetStart() {
      return RemoteConfig.getInstance().getBoolean("set_rep_pro_reset_start");
   }

   public final boolean isInfoDisabled() {
      return RemoteConfig.getInstance().getBoolean("info_disabled");
   }

   public final boolean isReviewRequestEnabled() {
      return RemoteConfig.getInstance().getBoolean("review_request_enabled");
   }

   /**
    * Resolution order is the activated value, then the default, then 0 with a missing-value log.
    */
   @Override
   public final long getNotifInactiveDays() {
      ParameterHandler handler = RemoteConfig.getInstance().parameterHandler;
      ConfigContainer activated = ParameterHandler.getConfigs(handler.activatedCache);
      Long activatedValue = null;
      if (activated != null) {
         try {
            activatedValue = activated.configsJson.getLong("l_notif_inac_days");
         } catch (JSONException e) {
            activatedValue = null;
         }
      }
      long days;
      if (activatedValue != null) {
         // Listeners are notified only when the activated value is used.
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
      // Values of 1 or less, including the missing-value 0, become 7. For example, 3 stays 3.
      return days > 1L ? days : 7L;
   }

   @Override
   public final boolean isInAppUpdateEnabled() {
      return RemoteConfig.getInstance().getBoolean("in_app_update_enabled");
   }

   @Override
   public final boolean isRepProResetWillEnable() {
      return RemoteConfig.getInstance().getBoolean("set_rep_pro_reset_will_enable");
   }

   @Override
   public final boolean isNotif() {
      return RemoteConfig.getInstance().getBoolean("l_notif");
   }

   @Override
   public final boolean isFeRtl() {
      return RemoteConfig.getInstance().getBoolean("a_fe_rtl");
   }

   public final boolean isDrawSsDisabled() {
      return RemoteConfig.getInstance().getBoolean("draw_ss_disabled");
   }

   @Override
   public final boolean usePrevPccrl() {
      return RemoteConfig.getInstance().getBoolean("use_prev_p_c_c_r_l");
   }

   @Override
   public final boolean isDrawScreenshotDisabled() {
      return RemoteConfig.getInstance().getBoolean("draw_screenshot_disabled");
   }
}
