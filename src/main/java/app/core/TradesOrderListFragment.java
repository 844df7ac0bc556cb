/*
 * Each resume of this screen reports a TradesOrderList screen view.
 */
package app.core;

/**
 * The member's order list screen.
 */
public final class TradesOrderListFragment extends DelegatingFragment {

    public TradesOrderListFragment() {
        lifecycleDelegate = new ScreenViewDelegate("TradesOrderList");
    }
}
