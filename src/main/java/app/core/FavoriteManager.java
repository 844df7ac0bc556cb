package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nineyi.data.model.TraceSalePage;
import com.nineyi.data.model.apiparams.SalePageItemValues;
import com.nineyi.shop.s001029.R;

import java.util.ArrayList;

/**
 * This is a manager that keeps favorite items in a local xml file. All favorite items in this
 * class are using SalePageId as key and Integer as value.
 *
 */
public final class FavoriteManager {

    /**
     * Holds the context only for toasts and string lookups.
     */
    private Context context;

    /**
     * Keys are sale page ids as strings and values are the same ids as ints, e.g. "512" -> 512.
     */
    public SharedPreferences preferences;

    public FavoriteManager(Context context) {

        this.context = context;
        preferences = context.getSharedPreferences("FavoritePreference", Context.MODE_PRIVATE);
    }


    /**
     * Handles only request types 800 (store the id) and 803 (drop it). Other types are ignored
     * without a toast or event.
     */
    public final void handleFavoriteResult(final Request request, final Bundle resultData) {

        switch (request.getRequestType()) {

            case 800: {

                final SalePageItemValues pageItemValues = resultData.getParcelable("com.nineyi.extra.traceSalePageItem");
                // A non-numeric id throws NumberFormatException. Going through int normalises the
                // key, so "0512" is stored under "512".
                final int salePageId = Integer.valueOf(pageItemValues.salePageId);

                // apply() writes asynchronously, so the toast and event are sent before the write
                // reaches disk.
                preferences.edit().putInt(String.valueOf(salePageId), salePageId).apply();

                FeatureToggle.showToast(context, context.getString(R.string.toast_favorite_add_success));

                // broadcast update event
                EventHub.getInstance().post("onTraceItemAddOrRemoveSuccess");

                break;
            }
            case 803: {

                final String salePageIdStr = resultData.getString("com.nineyi.extra.traceSalePageId");
                final int salePageId = Integer.valueOf(salePageIdStr);

                // Removing an id that was never stored is a no-op, but the toast and event still
                // follow.
                preferences.edit().remove(String.valueOf(salePageId)).apply();

                FeatureToggle.showToast(context, context.getString(R.string.toast_favorite_cancel));

                // broadcast update event
                EventHub.getInstance().post("onTraceItemAddOrRemoveSuccess");

                break;
            }
        }
    }

    /**
     * This method replaces local favorite records with {@code salePageList}. Any items in local favorite
     * list that don't exist in {@code salePageList} will be removed.
     *
     * @param salePageList this parameter contains the favorite items to keep.
     */
    public final void replaceFavorites(final ArrayList salePageList) {

        // A single editor is used, so listeners see one change. On apply, clear() takes effect
        // before the puts.
        SharedPreferences.Editor editor = preferences.edit();

        // An empty list removes every stored favorite.
        editor.clear();
        // Unchecked cast. An element that is not a TraceSalePage throws ClassCastException before
        // apply(), so nothing is written. Duplicate ids collapse into one key.
        for (TraceSalePage salePage: ((ArrayList<TraceSalePage>)salePageList)) {
            editor.putInt(String.valueOf(salePage.SalePageId), salePage.SalePageId);
        }
        editor.apply();
    }
}
