/*
 * Starts or stops a FlipperView's automatic flipping once the view has children after a layout
 * pass. It then unregisters itself, so it acts only once.
 */
package app.core;

import android.view.View;

final class FlipperLayoutListener implements View.OnLayoutChangeListener {

    private FlipperView flipper;

    FlipperLayoutListener(FlipperView flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // With no children yet, the listener stays registered and waits for a later layout.
        if (flipper.getChildCount() == 0) return;

        if (flipper.getChildCount() == 1) {
            flipper.stopFlipping();
            flipper.removeOnLayoutChangeListener(this);
        } else {
            flipper.startFlipping();
            flipper.removeOnLayoutChangeListener(this);
        }
    }
}
