/*
 * Feeds a sticky-header grid with sale page cells and a single header image. getView inflates or
 * recycles a cell and fills the picture, title, price and favourite checkbox from the
 * SalePageShort at that position; getHeaderView does the same for the header picture. Favourite
 * marks come from each item's IsFav, which refreshFavoriteStates recomputes from the
 * FavoriteManager preferences before redrawing the grid.
 */
package app.core;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineyi.NineYiApp;
import com.nineyi.data.model.SalePageShort;
import com.nineyi.shop.s001029.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

/**
 * This adapter is used to display a list of salepages with a header image and a favorite
 * checkbox for each item.
 *
 */
public final class SalePageListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Filled by callers. getCount, getItem and getView all index into it, so changes to it must be
     * followed by notifyDataSetChanged.
     */
    ArrayList<SalePageShort> salePages;

    /**
     * When this is null, the header picture is left untouched rather than hidden.
     */
    String headerImageUrl;

    private final String logTag = SalePageListAdapter.class.getSimpleName();

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private LayoutInflater inflater;

    private View.OnClickListener favoriteClickListener;

    private FavoriteManager favoriteManager;

    public SalePageListAdapter(final FragmentActivity activity, final ItemClickListener clickListener) {

        inflater = LayoutInflater.from(activity);
        salePages = new ArrayList<SalePageShort>();
        // The listener is attached to every favourite checkbox. Each checkbox's tag later holds
        // the bound SalePageShort for that listener to read.
        favoriteClickListener = clickListener;
        favoriteManager = new FavoriteManager(activity);
    }

    @Override
    public final int getCount() {
        return this.salePages.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.salePages.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    /**
     * Every item reports header id 0, so the whole grid sits under one header.
     */
    @Override
    public final long getHeaderId(final int i) {
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        ItemViewHolder holder;
        View retView;

        if (convertView == null) {

            retView = inflater.inflate(R.layout.salepage_list_small_item, parent, false);

            holder = new ItemViewHolder();
            holder.picture = (ImageView) retView.findViewById(R.id.salepage_list_small_item_pic);
            holder.title = (TextView) retView.findViewById(R.id.salepage_list_small_item_title);
            holder.price = (TextView) retView.findViewById(R.id.salepage_list_small_item_price);
            holder.favoriteCheck = (CheckBox) retView.findViewById(R.id.salepage_list_small_fav_chkbox);
            holder.favoriteCheck.setVisibility(View.VISIBLE);
            // Done only on inflation, because recycled cells keep their listener and visibility.
            holder.favoriteCheck.setOnClickListener(favoriteClickListener);
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (ItemViewHolder)retView.getTag();
        }

        final SalePageShort salePage = this.salePages.get(position);
        imageLoader.displayImage("http:" + salePage.PicUrl, holder.picture);
        holder.title.setText(salePage.Title);
        // The price is formatted, passed to fitWidth with width 6, and prefixed with the dollar
        // sign resource.
        holder.price.setText(NineYiApp.getInstance()
                .getString(R.string.dollar_sign) + PriceFormatter.fitWidth(PriceFormatter.formatPrice(salePage.Price), 6));
        // Retagged on every bind, because a recycled checkbox would otherwise still point at the
        // item it showed before.
        holder.favoriteCheck.setTag(salePage);

        // Both states are set explicitly so that a recycled checkbox never keeps an earlier item's
        // check.
        if (salePage.IsFav) {
            holder.favoriteCheck.setChecked(true);
        } else {
            holder.favoriteCheck.setChecked(false);
        }

        return retView;
    }

    @Override
    public final View getHeaderView(final int i, final View convertView, final ViewGroup viewGroup) {

        HeaderViewHolder holder;

        View retView;

        if (convertView == null) {

            retView = inflater.inflate(R.layout.salepage_list_header, viewGroup, false);

            holder = new HeaderViewHolder();
            holder.picture = (ImageView) retView.findViewById(R.id.pic);
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (HeaderViewHolder)retView.getTag();
        }

        if (this.headerImageUrl != null) {
            holder.picture.setVisibility(View.VISIBLE);

            imageLoader.displayImage("http:" + this.headerImageUrl, holder.picture);
        }

        return retView;
    }

    /**
     * This class defines a holder for adapter list header view.
     *
     */
    public static class HeaderViewHolder {

        ImageView picture;
    }

    /**
     * This class defines a holder for list item view.
     *
     */
    public static class ItemViewHolder {

        ImageView picture;
        TextView title;
        TextView price;
        CheckBox favoriteCheck;
    }

    public final void refreshFavoriteStates() {

        for (SalePageShort sp : salePages) {
            // Keys are the SalePageId as a decimal string, the same form FavoriteManager writes,
            // so an id of 42 counts as a favourite when the key "42" exists.
            sp.IsFav = favoriteManager.preferences.contains(String.valueOf(sp.SalePageId));
        }

        // Redraws the grid so that getView applies the new IsFav values to the checkboxes.
        notifyDataSetChanged();
    }
}
