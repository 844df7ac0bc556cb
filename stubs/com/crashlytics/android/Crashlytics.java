// Stand-in for Crashlytics: log() writes to android.util.Log under the tag "Crashlytics"
// (the real library is not available here).
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private Crashlytics() {}

    public static void log(final String msg) {
        Log.i("Crashlytics", String.valueOf(msg));
    }
}
