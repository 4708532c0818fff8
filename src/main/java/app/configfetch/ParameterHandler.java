/*
 * Resolves a boolean parameter by reading two config caches in turn: the activated cache first,
 * then the defaults cache. Each lookup goes through getConfigs, which waits on the cache's config
 * task and turns any failure into null, and getString, which turns a missing key or an unreadable
 * value into null. A value counts only when it is exactly "true" or "false"; anything else falls
 * through to the next source. When neither source has one, a warning is logged and false is
 * returned.
 */
package app.configfetch;

import android.util.Log;

import org.json.JSONException;

/**
 * Resolves a parameter: the activated value first, then the in-code default.
 */
public final class ParameterHandler {
    public static final String TAG = "FirebaseRemoteConfig";

    public final RemoteConfigFetcher activatedCache;
    public final RemoteConfigFetcher defaultsCache;

    public ParameterHandler(RemoteConfigFetcher activatedCache, RemoteConfigFetcher defaultsCache) {
        this.activatedCache = activatedCache;
        this.defaultsCache = defaultsCache;
    }

    /** The cache's configs, or null when it holds none or cannot be read. */
    public static ConfigContainer getConfigs(RemoteConfigFetcher cache) {
        try {
            // awaitResult waits for the task to end, and any exception it throws is caught below,
            // so callers only ever see a container or null.
            return (ConfigContainer) RemoteConfigFetcher.awaitResult(cache.getConfigTask());
        } catch (Exception e) {
            Log.d(TAG, "Unable to read the config cache.", e);
            return null;
        }
    }

    public boolean getBoolean(String key) {
        String activated = getString(activatedCache, key);
        // The match is exact, so an activated "1" or "TRUE" is not accepted and the defaults cache
        // is consulted instead.
        if ("true".equals(activated) || "false".equals(activated)) {
            // The activated configs are read a second time only to decide whether notifyListeners
            // logs.
            notifyListeners(key, getConfigs(activatedCache));
            return "true".equals(activated);
        }
        String defaultValue = getString(defaultsCache, key);
        if ("true".equals(defaultValue) || "false".equals(defaultValue)) {
            return "true".equals(defaultValue);
        }
        // Reached when neither cache holds a literal true or false for the key, including when
        // both caches fail to load.
        logMissingValue(key, "Boolean");
        return false;
    }

    /** No caller registers a listener, so this only logs the use of an activated value. */
    public void notifyListeners(String key, ConfigContainer configs) {
        if (configs != null) {
            Log.v(TAG, "Activated value used for parameter key '" + key + "'.");
        }
    }

    public static void logMissingValue(String key, String type) {
        Log.w(TAG, String.format("No value of type '%s' exists for parameter key '%s'.", type, key));
    }

    private static String getString(RemoteConfigFetcher cache, String key) {
        ConfigContainer configs = getConfigs(cache);
        // has is checked first so that a missing key returns null without raising an exception.
        if (configs == null || !configs.configsJson.has(key)) {
            return null;
        }
        try {
            return configs.configsJson.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
