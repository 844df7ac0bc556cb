/*
 * Picks the endpoint and parameter names from the request type, copies each parameter from the
 * request extras, sends a GET and unpacks Data into a bundle. Types 300 and 401 have their own
 * endpoints, and every other type is sent as a shop ranking.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nineyi.data.model.SalePageShort;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Reads a sale page list: a category (300), a keyword search (401) or a shop ranking. The bundle
 * holds the list and the header image, and is empty when there is no answer.
 */
public final class SalePageListOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        String url;
        String[] keys;
        // For example, a 300 request with categoryId 12 sends categoryId=12 followed by orderBy,
        // startIndex and maxCount, in that order.
        if (request.getRequestType() == 300) {
            url = "https://webapi.shop.example/webapi/SalePage/GetByCategory/";
            keys = new String[] { "categoryId", "orderBy", "startIndex", "maxCount" };
        } else if (request.getRequestType() == 401) {
            url = "https://webapi.shop.example/webapi/SalePage/Search/";
            keys = new String[] { "keyword", "shopId", "orderBy", "startIndex", "maxCount" };
        } else {
            url = "https://webapi.shop.example/webapi/SalePage/GetShopRanking/";
            keys = new String[] { "shopId", "period", "count" };
        }
        // Each parameter is the request extra named com.nineyi.extra.<parameter>.
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        for (String key : keys) {
            // A missing extra becomes a pair with a null value. Values are read with getString, so
            // callers must put them as strings.
            pairs.add(new BasicNameValuePair(key, request.getString("com.nineyi.extra." + key)));
        }

        NetworkConnection conn = new NetworkConnection(context, url);
        conn.setParameters(pairs);
        conn.setMethod(NetworkConnection.Method.GET);
        // Gson returns null for a null or empty body, which leads to the empty bundle below.
        JsonObject answer = JsonHolder.gson.fromJson(conn.execute().body, JsonObject.class);

        Bundle bundle = new Bundle();
        if (answer == null || !answer.has("Data")) {
            return bundle;
        }
        JsonObject data = answer.getAsJsonObject("Data");
        // The TypeToken keeps the element type so that Gson builds SalePageShort items.
        ArrayList<SalePageShort> salePages = JsonHolder.gson.fromJson(data.get("SalePageList"),
                new TypeToken<ArrayList<SalePageShort>>() {}.getType());
        bundle.putParcelableArrayList("com.nineyi.extra.salePageList", salePages);
        JsonElement header = data.get("HeaderImageUrl");
        // A missing HeaderImageUrl is stored as null, so the key is present whenever the list is.
        bundle.putString("com.nineyi.extra.headerImageUrl", header == null ? null : header.getAsString());
        return bundle;
    }
}
