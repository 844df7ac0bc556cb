/*
 * Loads one page of sale pages into a sticky-header grid. A keyword in the arguments means a
 * search; otherwise the category id is used. Results of request types 300 and 401 replace the
 * adapter's list and header image. Taps reaching onClick go to the favorite toggle, and hub events
 * refresh the shown favorite states.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nineyi.data.model.SalePageShort;
import com.nineyi.shop.s001029.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

/**
 * A grid of sale pages: a category's, or those a keyword finds. A tap on a favorite checkbox
 * toggles that favorite.
 */
public final class SalePageCategoryFragment extends BaseFragment implements ItemClickListener, FavoriteListener, EventHub.Subscriber {

    private SalePageListAdapter adapter;

    private SalePageFavToggle favToggle;

    /**
     * A null keyword selects the category request in onActivityCreated. categoryType, listMode and
     * loadHomeButton are stored but never read by this class.
     */
    public static SalePageCategoryFragment create(String keyword, int categoryId, CategoryType categoryType,
            ListMode listMode, OrderBy orderBy, boolean loadHomeButton) {
        Bundle args = new Bundle();
        args.putString("com.nineyi.extra.keyword", keyword);
        args.putInt("com.nineyi.extra.categoryId", categoryId);
        args.putSerializable("com.nineyi.extra.categoryType", categoryType);
        args.putSerializable("com.nineyi.extra.listMode", listMode);
        args.putSerializable("com.nineyi.extra.orderBy", orderBy);
        args.putBoolean("com.nineyi.extra.loadHomeBtn", loadHomeButton);
        SalePageCategoryFragment fragment = new SalePageCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A keyword search, in the mall or in shop shopId.
     */
    public static SalePageCategoryFragment create(String keyword, CategoryType categoryType, int shopId) {
        // Sets category id 0, a null list mode and order, and no home button. The shop id is then
        // added to the same bundle, which getArguments returns.
        SalePageCategoryFragment fragment = create(keyword, 0, categoryType, null, null, false);
        fragment.getArguments().putInt("com.nineyi.extra.shopId", shopId);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) inflater.inflate(R.layout.fragment_salepage_category, container, false);
        // The adapter is handed this fragment as its ItemClickListener, and onClick passes the
        // tapped view on to the favorite toggle.
        adapter = new SalePageListAdapter(getActivity(), this);
        favToggle = new SalePageFavToggle(this);
        grid.setAdapter(adapter);
        return grid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        String keyword = args.getString("com.nineyi.extra.keyword");
        OrderBy orderBy = (OrderBy) args.getSerializable("com.nineyi.extra.orderBy");
        if (keyword != null) {
            // Always asks for the first 40 results from index 0. Without a shopId argument getInt
            // gives 0, and orderBy is null when the keyword create was used.
            fireRequest(AppNavigator.buildSearchRequest(keyword, orderBy, args.getInt("com.nineyi.extra.shopId"), 0, 40));
        } else {
            fireRequest(AppNavigator.buildCategoryProductsRequest(args.getInt("com.nineyi.extra.categoryId"), orderBy, 0, 40));
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        super.onRequestFinished(request, resultData);
        // Both answer types carry the same keys. A bundle that lacks the list leaves the grid as
        // it is.
        if ((request.getRequestType() == 300 || request.getRequestType() == 401)
                && resultData.containsKey("com.nineyi.extra.salePageList")) {
            ArrayList<SalePageShort> salePages = resultData.getParcelableArrayList("com.nineyi.extra.salePageList");
            adapter.salePages.clear();
            adapter.salePages.addAll(salePages);
            // The header image url is null when the answer had none.
            adapter.headerImageUrl = resultData.getString("com.nineyi.extra.headerImageUrl");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        favToggle.toggleFavorite(v);
    }

    @Override
    public void onEvent(String event) {
        // Any event refreshes only the favorite states; the list itself is not reloaded.
        adapter.refreshFavoriteStates();
    }
}
