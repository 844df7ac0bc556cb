/*
 * Gives a fragment an optional LifecycleDelegate that receives its create, resume,
 * activity-result, pause, destroy and menu callbacks. Each override checks the public delegate
 * field for null, so the fragment behaves as its base class when none is set. For most callbacks
 * the base class runs first and the delegate second; creation and context-item selection work
 * differently.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

/**
 * Forwards fragment lifecycle callbacks to an optional {@link LifecycleDelegate}.
 */
public abstract class DelegatingFragment extends BaseFragment {

    public LifecycleDelegate lifecycleDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The delegate's onCreate is driven from onCreateView, before the base view is built. It
        // receives the saved state, which is null on a first creation.
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onCreate(savedInstanceState);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (lifecycleDelegate != null) {
            lifecycleDelegate.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (lifecycleDelegate != null) {
            lifecycleDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (lifecycleDelegate != null) {
            lifecycleDelegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDestroy();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (lifecycleDelegate != null) {
            // Only the menu is passed on; the view and the menu info are not.
            lifecycleDelegate.onCreateContextMenu(menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // With a delegate set, the base class is skipped and the delegate's answer is returned as
        // is, so the delegate alone decides whether the item was handled.
        if (lifecycleDelegate != null) {
            return lifecycleDelegate.onContextItemSelected(item);
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (lifecycleDelegate != null) {
            lifecycleDelegate.onCreateOptionsMenu(menu, inflater);
        }
    }
}
