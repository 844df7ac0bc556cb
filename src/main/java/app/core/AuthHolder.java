/*
 * A thin wrapper that gives login code the cookie store as its session.
 */
package app.core;

import android.content.Context;

/**
 * Login state: its session is the same store that CookieHolder keeps the cookies in.
 */
public final class AuthHolder {

    public final CookieHolder session;

    private AuthHolder(Context context) {
        session = CookieHolder.get(context);
    }

    /**
     * Each call builds a new holder around a new CookieHolder; nothing is cached.
     */
    public static AuthHolder get(Context context) {
        return new AuthHolder(context);
    }
}
