/*
 * Holds a fixed context plus a fragment and a back-stack flag that callers set after construction;
 * fragment starts as null and addToStack as false.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A fragment screen to show in an activity's content container, and whether it goes on the
 * back stack.
 */
public final class NavigationTarget {

    public final Context context;
    public Fragment fragment;
    public boolean addToStack;

    public NavigationTarget(Context context) {
        this.context = context;
    }
}
