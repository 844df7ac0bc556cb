/*
 * Registering in onResume and unregistering in onPause means a paused screen gets no events.
 * Subclasses that override the request callbacks call super first to keep the favorite handling
 * and the logging.
 */
package app.core;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.nineyi.NineYiApp;

/**
 * The app's screens. A screen fires requests through the app's request manager and gets their
 * answers back; favorite answers (800, 803) go to FavoriteManager. A screen that is an
 * EventHub.Subscriber receives the app's events while it is resumed.
 */
public abstract class BaseFragment extends SherlockFragment implements RequestManager.RequestListener {

    @Override
    public void onResume() {
        super.onResume();
        if (this instanceof EventHub.Subscriber) {
            EventHub.getInstance().register((EventHub.Subscriber) this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this instanceof EventHub.Subscriber) {
            EventHub.getInstance().unregister((EventHub.Subscriber) this);
        }
    }

    public void fireRequest(Request request) {
        // Built on the application context rather than the activity's; passing this routes the
        // answer back to this fragment's callbacks.
        AppRequestManager.from(NineYiApp.getAppContext()).execute(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // An empty bundle is a refused favorite request: nothing to store.
        if ((request.getRequestType() == 800 || request.getRequestType() == 803) && !resultData.isEmpty()) {
            new FavoriteManager(NineYiApp.getAppContext()).handleFavoriteResult(request, resultData);
        }
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        // A connection error is only logged here; subclasses restore their own views.
        FeatureToggle.log("request " + request.getRequestType() + " failed: " + statusCode);
    }
}
