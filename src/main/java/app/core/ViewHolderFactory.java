/*
 * Maps an item class to its row binder, and only SalePageShort is supported.
 */
package app.core;

import com.nineyi.data.model.SalePageShort;

/**
 * Gives the ViewBinder for a list's item class.
 */
public final class ViewHolderFactory {

    private ViewHolderFactory() {}

    public static ViewBinder create(Class<?> itemClass) {
        // The class is compared by identity, so a subclass of SalePageShort is rejected; each call
        // returns a new binder.
        if (itemClass == SalePageShort.class) {
            return new FavoriteListAdapter.FavoriteItemViewHolder();
        }
        throw new IllegalArgumentException("no view binder for " + itemClass);
    }
}
