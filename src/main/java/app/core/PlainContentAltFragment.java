/*
 * Each resume of this screen reports a PlainContentAlt screen view.
 */
package app.core;

/**
 * The other plain content screen.
 */
public final class PlainContentAltFragment extends DelegatingFragment {

    public PlainContentAltFragment() {
        lifecycleDelegate = new ScreenViewDelegate("PlainContentAlt");
    }
}
