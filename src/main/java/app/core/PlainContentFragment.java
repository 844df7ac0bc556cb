/*
 * Each resume of this screen reports a PlainContent screen view.
 */
package app.core;

/**
 * A plain content screen.
 */
public final class PlainContentFragment extends DelegatingFragment {

    public PlainContentFragment() {
        lifecycleDelegate = new ScreenViewDelegate("PlainContent");
    }
}
