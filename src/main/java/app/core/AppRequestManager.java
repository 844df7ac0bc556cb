package app.core;

import android.content.Context;

import com.foxykeep.datadroid.requestmanager.RequestManager;

/**
 * The request manager the app fires its requests through, into AppRequestService.
 */
public final class AppRequestManager extends RequestManager {

    private static AppRequestManager instance;

    private AppRequestManager(Context context) {
        super(context, AppRequestService.class);
    }

    public static synchronized AppRequestManager from(Context context) {
        if (instance == null) {
            instance = new AppRequestManager(context.getApplicationContext());
        }
        return instance;
    }
}
