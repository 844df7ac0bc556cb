/*
 * Each resume of this screen reports a Promotion screen view; the class itself reads no arguments.
 */
package app.core;

/**
 * A promotion screen. Its arguments hold the promotion id and which buttons show.
 */
public final class PromotionFragment extends DelegatingFragment {

    public PromotionFragment() {
        lifecycleDelegate = new ScreenViewDelegate("Promotion");
    }
}
