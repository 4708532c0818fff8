package com.lorvoro.mozhi101.shared;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import app.billing.BillingManager;
import app.core2.AnalyticsTracker;
import app.core2.AppPrefs;
import app.core2.ConsentLoader;
import app.core2.RemoteFlags;
import app.core2.SoundPlayer;
import app.iap.PurchaseStore;

import contracts.ConsentTrigger;
import contracts.EventLogger;
import contracts.RemoteFlagSource;

/**
 * The application. Each component is built once, on first use, so a screen restored without the
 * main screen still finds them.
 */
public class MPAppSession extends Application {
    private EventLogger eventLogger;
    private RemoteFlagSource flags;
    private AppPrefs prefs;
    private SoundPlayer soundPlayer;
    private ConsentTrigger consentProvider;
    private PurchaseStore purchaseStore;

    /** Hands the application's context to Remote Config, whose own init provider does not run here. */
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    public static MPAppSession get(Context context) {
        return (MPAppSession) context.getApplicationContext();
    }

    public EventLogger getEventLogger() {
        if (eventLogger == null) {
            eventLogger = new AnalyticsTracker(this);
        }
        return eventLogger;
    }

    public RemoteFlagSource getFlags() {
        if (flags == null) {
            flags = new RemoteFlags(getEventLogger());
        }
        return flags;
    }

    public AppPrefs getPrefs() {
        if (prefs == null) {
            prefs = new AppPrefs(this, getFlags());
        }
        return prefs;
    }

    public SoundPlayer getSoundPlayer() {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer(this, getPrefs());
        }
        return soundPlayer;
    }

    public ConsentTrigger getConsentProvider() {
        if (consentProvider == null) {
            consentProvider = new ConsentLoader(this, getFlags(), getEventLogger());
        }
        return consentProvider;
    }

    /** Building the store starts its billing connection. */
    public PurchaseStore getPurchaseStore() {
        if (purchaseStore == null) {
            purchaseStore = new BillingManager(this, getEventLogger());
        }
        return purchaseStore;
    }

    /** Called at launch so the purchase store is connecting before the lessons menu reads it. */
    public void setUp() {
        getPurchaseStore();
    }
}
