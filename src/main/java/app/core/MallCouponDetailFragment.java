/*
 * Reports a MallCouponDetail screen view on each resume, and create builds the fragment with its
 * coupon id in the arguments.
 */
package app.core;

import android.os.Bundle;

/**
 * A mall coupon's detail screen; its arguments hold the coupon id.
 */
public final class MallCouponDetailFragment extends DelegatingFragment {

    public MallCouponDetailFragment() {
        lifecycleDelegate = new ScreenViewDelegate("MallCouponDetail");
    }

    /**
     * The id is stored as an int, and a fragment made with the plain constructor has no arguments
     * at all.
     */
    public static MallCouponDetailFragment create(int couponId) {
        Bundle args = new Bundle();
        args.putInt("com.nineyi.extra.couponId", couponId);
        MallCouponDetailFragment fragment = new MallCouponDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
