/*
 * A screen fragment for the ranking, built by create with a period number and the home button flag
 * in its arguments; its lifecycle goes to a ScreenViewDelegate.
 */
package app.core;

import android.os.Bundle;

/**
 * The mall's hot sale ranking; its arguments hold the period (0 daily, 1 weekly).
 */
public final class HotSaleRankingFragment extends DelegatingFragment {

    /** Ranking periods, by their lower-case link names. */
    public enum Period {
        /**
         * daily has ordinal 0 and weekly 1; reordering the constants changes both ordinals.
         */
        daily,
        weekly
    }

    public HotSaleRankingFragment() {
        lifecycleDelegate = new ScreenViewDelegate("HotSaleRanking");
    }

    public static HotSaleRankingFragment create(int period, boolean loadHomeButton) {
        Bundle args = new Bundle();
        // The period is stored as a plain int, with no range check.
        args.putInt("com.nineyi.hotsaleranking.period", period);
        args.putBoolean("com.nineyi.extra.loadHomeBtn", loadHomeButton);
        HotSaleRankingFragment fragment = new HotSaleRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
