package app.configfetch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * One set of config values with its fetch time, kept as the JSON that is stored in a cache file.
 */
public final class ConfigContainer {
    public static final Date DEFAULT_FETCH_TIME = new Date(0L);

    public final JSONObject containerJson;
    public final JSONObject configsJson;

    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abt, JSONObject personalization) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("configs_key", configs);
        json.put("fetch_time_key", fetchTime.getTime());
        json.put("abt_experiments_key", abt);
        json.put("personalization_metadata_key", personalization);
        this.containerJson = json;
        this.configsJson = configs;
    }

    /** Rebuilds a container from the JSON that toString gave. */
    public static ConfigContainer copyOf(JSONObject json) throws JSONException {
        JSONObject personalization = json.optJSONObject("personalization_metadata_key");
        JSONArray abt = json.optJSONArray("abt_experiments_key");
        return new ConfigContainer(json.getJSONObject("configs_key"), new Date(json.getLong("fetch_time_key")),
                abt == null ? new JSONArray() : abt, personalization == null ? new JSONObject() : personalization);
    }

    @Override
    public String toString() {
        return containerJson.toString();
    }
}
