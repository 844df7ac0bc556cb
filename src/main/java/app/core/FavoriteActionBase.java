package app.core;

import android.view.View;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nineyi.NineYiApp;
import com.nineyi.data.model.apiparams.SalePageItemValues;

/**
 * This class defines some operations related to favorite feature.
 *
 */
public abstract class FavoriteActionBase {

    /**
     * Typed as FavoriteListener. SalePageFavoriteHandler assigns a RequestHost to it.
     */
    protected FavoriteListener favoriteListener;

    protected FavoriteManager favoriteManager;

    /**
     * This method is used to check the given {@code view} associates with a salepage that had been
     * added as a favorite or not.
     *
     * @param view this parameter can be any kinds of view implementation so long as it returns a salepage id.
     *
     * @return true if the salepage in {@code view} is a favorite, false otherwise.
     */
    public abstract boolean isFavorite(final View view);

    /**
     * This method is used to obtain a salepage id from the given {@code view}
     *
     * @param view this parameter can be any kinds of view implementation so long as it returns a salepage id.
     *
     * @return a salepage id from the given {@code view}.
     */
    public abstract Integer getSalePageId(final View view);

    /**
     * This method is used to toggle favorite states of the given {@code view}.
     *
     * @param view this parameter can be any kinds of view implementation so long as it returns a salepage id.
     */
    public final void toggleFavorite(final View view) {

        // Must not be null: both branches turn it into a request, and intValue() would throw.
        Integer salePageId = getSalePageId(view);

        // Called exactly once. SalePageFavoriteHandler flips the holder's state on every call, so
        // a second call would undo the first.
        if (isFavorite(view)) {
            // An existing favorite gets a type 803 request, which FavoriteManager answers by dropping
            // the id. A new one gets a type 800 request, which FavoriteManager answers by storing it.
            favoriteListener.fireRequest(AppNavigator.buildRemoveFavoriteRequest(salePageId.intValue(), 1029));
        } else {

            SalePageItemValues pageItemValue = new SalePageItemValues();
            pageItemValue.salePageId = String.valueOf(salePageId);
            pageItemValue.shopId = "1029";

            Request request = new Request(800);
            // Memory caching is enabled.
            request.setMemoryCacheEnabled(true);
            // Sent under "salePageItem". The result FavoriteManager reads is keyed
            // "traceSalePageItem".
            request.put("com.nineyi.extra.salePageItem", pageItemValue);

            favoriteListener.fireRequest(request);
        }
    }

    /**
     * This class defines a handler that can perform favorite actions on salepage related views.
     *
     */
    public static final class SalePageFavoriteHandler extends FavoriteActionBase {

        /**
         * FavoriteManager is built from the application context, not from the host.
         */
        public SalePageFavoriteHandler(final RequestHost host) {
            this.favoriteListener = host;
            this.favoriteManager = new FavoriteManager(NineYiApp.getAppContext());
        }

        /**
         * Get salepage id from {@code FavoriteItemViewHolder}.
         *
         * @param view a view that contains a {@code FavoriteItemViewHolder} object as a tag.
         *
         * @return salepage id.
         */
        @Override
        public final Integer getSalePageId(final View view) {

            // The view's tag must be a FavoriteListAdapter.FavoriteItemViewHolder, or the cast
            // throws ClassCastException.
            FavoriteListAdapter.FavoriteItemViewHolder holder = (FavoriteListAdapter.FavoriteItemViewHolder) view.getTag();
            return holder.getSalePageId();
        }

        /**
         * This method first toggles favorite state in {@code FavoriteItemViewHolder} and then returns the
         * previous state of the favorite item.
         *
         *
         * @param view a view that contains a {@code FavoriteItemViewHolder} object as a tag.
         *
         * @return true if the salepage in {@code view} had been added before performing toggle, false otherwise.
         */
        @Override
        public final boolean isFavorite(final View view) {

            FavoriteListAdapter.FavoriteItemViewHolder holder = (FavoriteListAdapter.FavoriteItemViewHolder) view.getTag();
            boolean isFavorite = holder.isFavorite();
            // The holder shows the new state before any request is sent. Nothing here restores it
            // if the request fails.
            holder.setFavorite(!isFavorite);
            return isFavorite;
        }
    }
}
