/*
 * onCreate runs before any activity. It records the singleton used by the static accessors and
 * gives the shared image loader one placeholder for loading, empty and failed images. It also
 * stores a random UUID under the GUID key on the first start only. getTracker lazily creates one
 * Tracker per TrackerType and caches it in an EnumMap. The static accessors depend on onCreate
 * having run.
 */
package com.nineyi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.android.gms.analytics.Tracker;
import com.nineyi.shop.s001029.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.EnumMap;
import java.util.UUID;

/**
 * The application: sets up the image loader and the device GUID before any screen, and keeps
 * the analytics trackers.
 */
public class NineYiApp extends Application {

    /** The app's own tracker and the one shared by every shop. */
    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER
    }

    /**
     * Set once in onCreate. Before that, getInstance returns null and the other static getters
     * throw NullPointerException.
     */
    private static NineYiApp instance;

    private final EnumMap<TrackerType, Tracker> trackers = new EnumMap<TrackerType, Tracker>(TrackerType.class);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
        // The GUID names this installation; it is made once, on the first start.
        SharedPreferences preferences = getSharedPreferences("com.nineyi.shared.preference", MODE_PRIVATE);
        // Checking for the key, not the value, means a GUID once written is kept on every later
        // start.
        if (!preferences.contains("com.nineyi.app.guid")) {
            // commit writes synchronously, so the GUID is stored before any activity reads it.
            preferences.edit().putString("com.nineyi.app.guid", UUID.randomUUID().toString()).commit();
        }
    }

    public static NineYiApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /**
     * synchronized so that two threads asking for the same type at once still end up sharing one
     * Tracker.
     */
    public synchronized Tracker getTracker(TrackerType type) {
        Tracker tracker = trackers.get(type);
        if (tracker == null) {
            // Each of the two types gets its own fixed tracking id.
            tracker = new Tracker(type == TrackerType.APP_TRACKER ? "UA-1029-1" : "UA-0-1");
            trackers.put(type, tracker);
        }
        return tracker;
    }
}
