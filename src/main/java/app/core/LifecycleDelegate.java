/*
 * The calls a DelegatingFragment forwards, one for each fragment callback it passes on. Context
 * menus use Android's ContextMenu, while the options menu uses the Menu types of
 * ActionBarSherlock.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

/**
 * Receives the lifecycle callbacks a DelegatingFragment forwards.
 */
public interface LifecycleDelegate {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onDestroy();

    void onCreateContextMenu(ContextMenu menu);

    /**
     * Returns true when the item is handled, as Fragment.onContextItemSelected does.
     */
    boolean onContextItemSelected(MenuItem item);

    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
}
