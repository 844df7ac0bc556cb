/*
 * Implements LifecycleDelegate for fragments that only report screen views. onResume names the
 * screen and sends a view, and every other callback does nothing.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

/**
 * Names its screen on the analytics trackers and sends a screen view each time the screen
 * resumes. It takes part in no other callback.
 */
public final class ScreenViewDelegate implements LifecycleDelegate {

    private final String screenName;

    public ScreenViewDelegate(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void onResume() {
        // The name is set first so that the screen view that follows is sent under it.
        AppNavigator.setScreenName(screenName);
        AppNavigator.sendScreenView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns false, reporting the item as not handled here.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }
}
