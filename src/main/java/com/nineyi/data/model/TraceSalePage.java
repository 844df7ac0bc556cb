/*
 * Parceled as JSON; FavoritesTest builds these to feed FavoriteManager.replaceFavorites.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * A sale page the user follows as a favorite.
 */
public class TraceSalePage extends JsonParcelable {

    public static final Parcelable.Creator<TraceSalePage> CREATOR = creator(TraceSalePage.class);

    public int SalePageId;
}
