package com.lorvoro.mozhi101;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorvoro.mozhi101.shared.MPAppSession;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import app.configfetch.ParameterHandler;
/** Shared set-up for the shell tests: flags, recorded events, started sounds. */
public final class ShellRig {
    public static MPAppSession app() {
        return (MPAppSession) RuntimeEnvironment.getApplication();
    }

    /** Flag values as an earlier run activated them (Remote Config's activated cache file). */
    public static void flags(String... kv) throws Exception {
        JSONObject configs = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) configs.put(kv[i], kv[i + 1]);
        JSONObject json = new JSONObject().put("configs_key", configs).put("fetch_time_key", 1L);
        Files.write(new File(app().getFilesDir(), "frc_firebase_activate.json").toPath(), json.toString().getBytes("UTF-8"));
    }

    /** Waits, 5 s at most, for the in-code defaults that a launch writes to land in Remote Config's defaults cache. */
    public static void awaitDefaults() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            if (ParameterHandler.getConfigs(FirebaseRemoteConfig.getInstance().parameterHandler.defaultsCache) != null) return;
            Thread.sleep(20);
        }
        Assert.fail("the Remote Config defaults never landed");
    }

    public static List<String> events() {
        List<String> names = new ArrayList<>();
        for (Pair<String, Bundle> e : new ArrayList<>(FirebaseAnalytics.getInstance(app()).measurementClient.events)) names.add(e.first);
        return names;
    }

    /** Parameters of the last event with this name, or null. */
    public static Bundle event(String name) {
        Bundle last = null;
        for (Pair<String, Bundle> e : new ArrayList<>(FirebaseAnalytics.getInstance(app()).measurementClient.events)) {
            if (e.first.equals(name)) last = e.second;
        }
        return last;
    }

    /** Sounds handed to the app's player (its pool index moves on for each). */
    public static int sounds() {
        return app().getSoundPlayer().nextPlayer;
    }
}
