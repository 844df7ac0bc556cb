/*
 * Each resume of this screen reports a MallHome screen view.
 */
package app.core;

/**
 * The mall's home screen.
 */
public final class MallHomeFragment extends DelegatingFragment {

    public MallHomeFragment() {
        lifecycleDelegate = new ScreenViewDelegate("MallHome");
    }
}
