/*
 * A screen fragment whose create stores the tab index and the home button flag as arguments;
 * lifecycle calls go to a ScreenViewDelegate named "ECouponList".
 */
package app.core;

import android.os.Bundle;

/**
 * The e-coupon lists; its arguments hold the tab (0 all, 1 the member's own).
 */
public final class ECouponListFragment extends DelegatingFragment {

    public ECouponListFragment() {
        lifecycleDelegate = new ScreenViewDelegate("ECouponList");
    }

    public static ECouponListFragment create(int tabIndex, boolean loadHomeButton) {
        Bundle args = new Bundle();
        // The index is stored as given, with no range check here.
        args.putInt("com.nineyi.extra.tabIndex", tabIndex);
        args.putBoolean("com.nineyi.extra.loadHomeBtn", loadHomeButton);
        ECouponListFragment fragment = new ECouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
