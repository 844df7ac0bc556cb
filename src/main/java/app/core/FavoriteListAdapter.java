/*
 * Holds a row binder for sale page lists with a favorite checkbox. createView inflates the row and
 * keeps its views; bind then fills them from a SalePageShort and the stored favorites, and hands
 * the checkbox the caller's click listener. That listener receives the checkbox, reads this holder
 * back from its tag, and uses getSalePageId, isFavorite and setFavorite to flip the state.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineyi.data.model.SalePageShort;
import com.nineyi.shop.s001029.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of a favorite-aware sale page list.
 */
public final class FavoriteListAdapter {

    /**
     * Never instantiated; only the nested holder is used.
     */
    private FavoriteListAdapter() {}

    /**
     * Binds a SalePageShort to a row with a favorite checkbox. The checkbox carries this holder
     * as its tag, so a tap on it finds the sale page.
     */
    public static final class FavoriteItemViewHolder implements ViewBinder {

        private ImageView picture;
        private TextView title;
        private TextView price;
        private CheckBox favoriteCheck;
        /**
         * Null until bind runs, so getSalePageId, isFavorite and setFavorite must come after the
         * first bind.
         */
        private SalePageShort salePage;

        @Override
        public View createView(Context context) {
            // Inflated with no parent, so the root layout attributes of the row are not applied
            // from a parent.
            View view = LayoutInflater.from(context).inflate(R.layout.salepage_list_small_item, null);
            picture = (ImageView) view.findViewById(R.id.salepage_list_small_item_pic);
            title = (TextView) view.findViewById(R.id.salepage_list_small_item_title);
            price = (TextView) view.findViewById(R.id.salepage_list_small_item_price);
            favoriteCheck = (CheckBox) view.findViewById(R.id.salepage_list_small_fav_chkbox);
            favoriteCheck.setVisibility(View.VISIBLE);
            // The tag lets a click handler get from the tapped checkbox back to this holder and
            // its sale page.
            favoriteCheck.setTag(this);
            return view;
        }

        /**
         * The favorite state comes from the stored favorites, not from the item.
         */
        @Override
        public void bind(Context context, Bundle params, Object item, View.OnClickListener callback) {
            salePage = (SalePageShort) item;
            ImageLoader.getInstance().displayImage("http:" + salePage.PicUrl, picture);
            title.setText(salePage.Title);
            price.setText(context.getString(R.string.dollar_sign) + PriceFormatter.format(salePage.Price));
            // The stored favorites are keyed by the id as text: SalePageId 123 counts as favorite
            // when key "123" exists. This overwrites the item's own IsFav.
            setFavorite(new FavoriteManager(context).preferences.contains(String.valueOf(salePage.SalePageId)));
            // Set on every bind, because the same row may now show another sale page.
            favoriteCheck.setOnClickListener(callback);
        }

        public Integer getSalePageId() {
            return salePage.SalePageId;
        }

        public boolean isFavorite() {
            return salePage.IsFav;
        }

        public void setFavorite(boolean favorite) {
            // The model and the checkbox change together, so isFavorite reports the state last set
            // here.
            salePage.IsFav = favorite;
            favoriteCheck.setChecked(favorite);
        }
    }
}
