/*
 * Toggles a sale page's favorite state, reading the SalePageShort stored as each view's tag.
 */
package app.core;

import android.view.View;

import com.nineyi.NineYiApp;
import com.nineyi.data.model.SalePageShort;

public final class SalePageFavToggle extends FavoriteActionBase {

    public SalePageFavToggle(FavoriteListener listener) {
        favoriteListener = listener;
        favoriteManager = new FavoriteManager(NineYiApp.getAppContext());
    }

    @Override
    public final Integer getSalePageId(View v) {
        return ((SalePageShort) v.getTag()).SalePageId;
    }

    // Flips the page's favorite flag and returns its previous value.
    @Override
    public final boolean isFavorite(View v) {
        // Since the flag is flipped on each call, calling twice for one view restores it; the
        // view's tag must be a SalePageShort.
        SalePageShort salePageShort = (SalePageShort) v.getTag();
        boolean wasFavorite = salePageShort.IsFav;
        salePageShort.IsFav = !wasFavorite;
        return wasFavorite;
    }
}
