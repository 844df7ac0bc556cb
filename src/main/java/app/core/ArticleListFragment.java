/*
 * A screen fragment opened through create, whose lifecycle calls go to a ScreenViewDelegate named
 * "ArticleList".
 */
package app.core;

import android.os.Bundle;

/**
 * A shop's article, video or album list; its arguments hold the shop id, kind and title.
 */
public final class ArticleListFragment extends DelegatingFragment {

    /**
     * The system re-creates fragments through this no-argument constructor, so the delegate is set
     * here and the screen's data must come from the arguments.
     */
    public ArticleListFragment() {
        lifecycleDelegate = new ScreenViewDelegate("ArticleList");
    }

    public static ArticleListFragment create(int shopId, ItemType type, boolean loadHomeButton, String title) {
        Bundle args = new Bundle();
        args.putInt("com.nineyi.extra.shopId", shopId);
        // Stored with putSerializable, so ItemType has to be Serializable.
        args.putSerializable("com.nineyi.extra.itemType", type);
        args.putBoolean("com.nineyi.extra.loadHomeBtn", loadHomeButton);
        args.putString("com.nineyi.shop.title", title);
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
