/*
 * Reports a TradesOrderDetail screen view on each resume, and create stores an order code in its
 * arguments.
 */
package app.core;

import android.os.Bundle;

/**
 * An order's detail screen; its arguments hold the order code, or the detail page's url.
 */
public final class TradesOrderDetailFragment extends DelegatingFragment {

    public TradesOrderDetailFragment() {
        lifecycleDelegate = new ScreenViewDelegate("TradesOrderDetail");
    }

    /**
     * Only the order code is put, and a null code is stored as null under the key.
     */
    public static TradesOrderDetailFragment create(String tradesOrderCode) {
        Bundle args = new Bundle();
        args.putString("com.nineyi.extra.tradesOrderCode", tradesOrderCode);
        TradesOrderDetailFragment fragment = new TradesOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
