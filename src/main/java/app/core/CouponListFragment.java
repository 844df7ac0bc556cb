/*
 * A screen fragment whose lifecycle calls go to a ScreenViewDelegate named "CouponList".
 */
package app.core;

/**
 * The coupon list screen.
 */
public final class CouponListFragment extends DelegatingFragment {

    public CouponListFragment() {
        lifecycleDelegate = new ScreenViewDelegate("CouponList");
    }
}
