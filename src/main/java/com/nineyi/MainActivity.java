/*
 * onCreate puts the shop home fragment into the content frame. It then sends one check request,
 * carrying the stored GUID and a fixed shop id, through AppRequestManager with this activity as
 * the listener. Last, it opens whatever link or push message the launch intent carries. The
 * request's outcome arrives in onRequestFinished or onRequestConnectionError and is only logged.
 * All of this happens on the first creation only.
 */
package com.nineyi;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.nineyi.data.model.NotifyMessage;
import com.nineyi.data.model.ReturnCode;
import com.nineyi.shop.s001029.R;

import app.core.AppNavigator;
import app.core.AppRequestManager;
import app.core.AppRequestService;
import app.core.FeatureToggle;
import app.core.InputDialogFragment;
import app.core.NavigationTarget;
import app.core.ShopHomeFragment;

/**
 * The launcher: shows the shop home, checks in the device once, and opens the link or push
 * message it was started with. Its one action bar item opens the share dialog.
 */
public class MainActivity extends SherlockFragmentActivity implements RequestManager.RequestListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Returning before the request and open keeps a rotation from sending the check again or
        // reopening the same link.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ShopHomeFragment()).commit();

        Request request = new Request(AppRequestService.CHECK_APP_DATA);
        // NineYiApp.onCreate writes this GUID, and it runs before any activity, so the value is
        // there on every start; the null default only applies if the key is absent.
        request.put("com.nineyi.extra.guid", getSharedPreferences("com.nineyi.shared.preference", MODE_PRIVATE)
                .getString("com.nineyi.app.guid", null));
        request.put("com.nineyi.extra.shopId", "1029");
        AppRequestManager.from(this).execute(request, this);

        open(getIntent());
    }

    /**
     * Opens a link given as the intent's data, or a push message given as its
     * com.nineyi.extra.notifyMessage extra. One that cannot be opened opens nothing.
     */
    private void open(Intent intent) {
        try {
            // A link and a push message are not exclusive: when the intent has both, both are
            // opened, the link first.
            if (intent.getData() != null) {
                Object target = AppNavigator.resolveUrlTarget(this, intent.getData().toString());
                // Any other result, null included, opens nothing.
                if (target instanceof NavigationTarget) {
                    FeatureToggle.showNavigationTarget(this, (NavigationTarget) target);
                } else if (target instanceof Intent) {
                    startActivity((Intent) target);
                }
            }
            NotifyMessage message = intent.getParcelableExtra("com.nineyi.extra.notifyMessage");
            if (message != null) {
                NavigationTarget navTarget = new NavigationTarget(this);
                // The push target is marked addToStack, the opposite of the first screen set up in
                // ContentFragmentHolder.
                navTarget.addToStack = true;
                AppNavigator.handleNotifyMessage(this, message, navTarget);
            }
        } catch (RuntimeException e) {
            // Any runtime failure while resolving or opening is logged, and the launch carries on.
            FeatureToggle.log("cannot open " + intent + ": " + e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title string id doubles as the item id, which onOptionsItemSelected compares
        // against.
        menu.add(Menu.NONE, R.string.share_dialog_title, Menu.NONE, R.string.share_dialog_title)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.string.share_dialog_title) {
            return super.onOptionsItemSelected(item);
        }
        new InputDialogFragment().show(getSupportFragmentManager(), "share");
        return true;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // A result without a return code logs null rather than failing.
        ReturnCode returnCode = resultData.getParcelable("com.nineyi.extra.returnCode");
        FeatureToggle.log("CheckAppData: " + (returnCode == null ? null : returnCode.Message));
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        FeatureToggle.log("CheckAppData failed: " + statusCode);
    }
}
