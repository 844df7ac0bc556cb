/*
 * Shows a shop's sale page ranking. onActivityCreated sets the title and fires a ranking request
 * built from the arguments, and onRequestFinished replaces the adapter's items with the answer.
 * Row favorite checkboxes call the favorite handler, and any hub event redraws the rows. The
 * arguments bundle is also handed to the adapter as its params.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.foxykeep.datadroid.requestmanager.Request;
import com.nineyi.data.model.SalePageShort;
import com.nineyi.shop.s001029.R;

import java.util.ArrayList;

/**
 * A shop's sale page ranking (period, shop id, count and title from its arguments), listed with
 * favorite checkboxes.
 */
public final class RequestHost extends BaseFragment implements FavoriteListener, EventHub.Subscriber {

    private ClassViewAdapter<SalePageShort> adapter;

    public static RequestHost create(Bundle args) {
        RequestHost fragment = new RequestHost();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        adapter = new ClassViewAdapter<SalePageShort>(getActivity(), SalePageShort.class);
        // Rows get the whole arguments bundle as params, the same one the ranking request is built
        // from.
        adapter.params = getArguments();
        final FavoriteActionBase.SalePageFavoriteHandler handler = new FavoriteActionBase.SalePageFavoriteHandler(this);
        // The tapped checkbox's view is passed to the handler, which toggles that sale page's
        // favorite.
        adapter.callback = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.toggleFavorite(v);
            }
        };
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        AppNavigator.setActionBarTitle((SherlockFragmentActivity) getActivity(), args.getString("com.nineyi.shop.title"));
        Request request = new Request(AppRequestService.SHOP_RANKING);
        // Ints are turned into strings because SalePageListOperation's ranking branch reads
        // shopId, period and count back with getString under com.nineyi.extra.
        request.put("com.nineyi.extra.shopId", String.valueOf(args.getInt("com.nineyi.hotsaleranking.shopid")));
        request.put("com.nineyi.extra.period", args.getString("com.nineyi.hotsaleranking.period"));
        request.put("com.nineyi.extra.count", String.valueOf(args.getInt("com.nineyi.hotsaleranking.count")));
        fireRequest(request);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        super.onRequestFinished(request, resultData);
        // A bundle without the list, such as the empty one a failed answer gives, keeps the rows
        // already shown.
        if (request.getRequestType() == AppRequestService.SHOP_RANKING && resultData.containsKey("com.nineyi.extra.salePageList")) {
            ArrayList<SalePageShort> salePages = resultData.getParcelableArrayList("com.nineyi.extra.salePageList");
            // Items are replaced wholesale, not appended to.
            adapter.items.clear();
            adapter.items.addAll(salePages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows read the stored favorites when bound, so a redraw shows the new states.
     */
    @Override
    public void onEvent(String event) {
        // The event text is ignored, so every event redraws the rows.
        adapter.notifyDataSetChanged();
    }
}
