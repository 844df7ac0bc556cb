/*
 * A ViewFlipper that hands the start of its flipping to a FlipperLayoutListener, registered at
 * construction so it sees every layout change.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The home banner: flips through its pictures once laid out with more than one.
 */
public class FlipperView extends ViewFlipper {

    public FlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnLayoutChangeListener(new FlipperLayoutListener(this));
    }
}
