package app.core;

import android.view.View;

/**
 * Handles a tap on a list item's control, such as its favorite checkbox.
 */
public interface ItemClickListener extends View.OnClickListener {
}
