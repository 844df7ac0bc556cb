/*
 * Gives DataDroid's request manager the AppRequestService class, so every request fired through it
 * runs in that service.
 */
package app.core;

import android.content.Context;

import com.foxykeep.datadroid.requestmanager.RequestManager;

/**
 * The request manager the app fires its requests through, into AppRequestService.
 */
public final class AppRequestManager extends RequestManager {

    private AppRequestManager(Context context) {
        super(context, AppRequestService.class);
    }

    /**
     * Each call builds a new manager; the private constructor leaves this as the only way to get
     * one.
     */
    public static AppRequestManager from(Context context) {
        return new AppRequestManager(context);
    }
}
