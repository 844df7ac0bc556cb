/*
 * A screen fragment for store locations, built by create with the shop id; its lifecycle goes to a
 * ScreenViewDelegate named "LocationList".
 */
package app.core;

import android.os.Bundle;

/**
 * A shop's store locations; its arguments hold the shop id.
 */
public final class LocationListFragment extends DelegatingFragment {

    /**
     * The system re-creates fragments through this constructor, so the shop id must come from the
     * arguments.
     */
    public LocationListFragment() {
        lifecycleDelegate = new ScreenViewDelegate("LocationList");
    }

    public static LocationListFragment create(int shopId) {
        Bundle args = new Bundle();
        args.putInt("com.nineyi.extra.shopId", shopId);
        LocationListFragment fragment = new LocationListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
