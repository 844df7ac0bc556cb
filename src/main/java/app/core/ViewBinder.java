/*
 * createView makes a row view, and bind fills a view with one item, the list params and a click
 * callback.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Creates a list row and binds an item to it.
 */
public interface ViewBinder {

    View createView(Context context);

    void bind(Context context, Bundle params, Object item, View.OnClickListener callback);
}
