/*
 * A screen fragment built by create, which puts the e-coupon id and the home button flag in its
 * arguments; lifecycle calls go to a ScreenViewDelegate.
 */
package app.core;

import android.os.Bundle;

/**
 * An e-coupon's detail screen; its arguments hold the e-coupon id.
 */
public final class ECouponDetailFragment extends DelegatingFragment {

    public ECouponDetailFragment() {
        lifecycleDelegate = new ScreenViewDelegate("ECouponDetail");
    }

    public static ECouponDetailFragment create(int eCouponId, Boolean loadHomeButton) {
        Bundle args = new Bundle();
        args.putInt("com.nineyi.extra.eCouponId", eCouponId);
        // Unboxing means a null loadHomeButton throws NullPointerException here.
        args.putBoolean("com.nineyi.extra.loadHomeBtn", loadHomeButton.booleanValue());
        ECouponDetailFragment fragment = new ECouponDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
