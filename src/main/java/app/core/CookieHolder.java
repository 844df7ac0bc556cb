/*
 * Wraps one private preference file; every holder built by get reads and writes that same file.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preference store that keeps the login cookies (com.nineyi.cookie.auth and
 * com.nineyi.cookie.uauth).
 */
public final class CookieHolder {

    public final SharedPreferences prefs;

    private CookieHolder(Context context) {
        prefs = context.getSharedPreferences("com.nineyi.cookie", Context.MODE_PRIVATE);
    }

    public static CookieHolder get(Context context) {
        // Taking the application context means the holder never keeps a reference to an activity
        // it was handed.
        return new CookieHolder(context.getApplicationContext());
    }
}
