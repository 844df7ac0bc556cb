/*
 * A screen fragment opened through create, which stores the coupon id in the arguments; lifecycle
 * calls go to a ScreenViewDelegate.
 */
package app.core;

import android.os.Bundle;

/**
 * A coupon's detail screen; its arguments hold the coupon id.
 */
public final class CouponDetailFragment extends DelegatingFragment {

    /**
     * Kept argument-free because the system re-creates fragments with it; the coupon id comes back
     * from the arguments.
     */
    public CouponDetailFragment() {
        lifecycleDelegate = new ScreenViewDelegate("CouponDetail");
    }

    public static CouponDetailFragment create(int couponId) {
        Bundle args = new Bundle();
        args.putInt("com.nineyi.extra.couponId", couponId);
        CouponDetailFragment fragment = new CouponDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
