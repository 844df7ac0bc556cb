/*
 * Ids are kept as strings. FavoritesTest shows a salePageId of "0512" being stored by
 * FavoriteManager under the key "512".
 */
package com.nineyi.data.model.apiparams;

import android.os.Parcelable;

import com.nineyi.data.model.JsonParcelable;

/**
 * Sale page and shop ids, as strings, for a favorite request.
 */
public class SalePageItemValues extends JsonParcelable {

    public static final Parcelable.Creator<SalePageItemValues> CREATOR = creator(SalePageItemValues.class);

    public String salePageId;
    public String shopId;
}
