/*
 * Sends a favorite add or remove as a POST and reports the server's answer. Request type 800 takes
 * the add path, and every other type takes the remove path. The add path reads a
 * SalePageItemValues extra and returns the parsed Data. The remove path reads salePageId and
 * shopId strings and returns Data's salePageId.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.JsonObject;
import com.nineyi.data.model.apiparams.SalePageItemValues;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Adds (800) or removes (803) a favorite sale page on the server. The bundle holds the answer
 * under the keys FavoriteManager reads, and is empty when the server refused.
 */
public final class TraceSalePageOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        boolean add = request.getRequestType() == 800;
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        if (add) {
            // The salePageItem extra must be present for an add; its salePageId and shopId are
            // sent as given.
            SalePageItemValues values = request.getParcelable("com.nineyi.extra.salePageItem");
            pairs.add(new BasicNameValuePair("salePageId", values.salePageId));
            pairs.add(new BasicNameValuePair("shopId", values.shopId));
        } else {
            pairs.add(new BasicNameValuePair("salePageId", request.getString("com.nineyi.extra.salePageId")));
            pairs.add(new BasicNameValuePair("shopId", request.getString("com.nineyi.extra.shopId")));
        }

        NetworkConnection conn = new NetworkConnection(context, "https://webapi.shop.example/webapi/TraceSalePage/"
                + (add ? "Insert/" : "Delete/"));
        conn.setParameters(pairs);
        conn.setMethod(NetworkConnection.Method.POST);
        JsonObject answer = JsonHolder.gson.fromJson(conn.execute().body, JsonObject.class);

        Bundle bundle = new Bundle();
        // Gson parses a null or empty body to null, which, like an answer without Data, gives the
        // empty bundle.
        if (answer == null || !answer.has("Data")) {
            return bundle;
        }
        if (add) {
            bundle.putParcelable("com.nineyi.extra.traceSalePageItem",
                    JsonHolder.gson.fromJson(answer.get("Data"), SalePageItemValues.class));
        } else {
            bundle.putString("com.nineyi.extra.traceSalePageId",
                    answer.getAsJsonObject("Data").get("salePageId").getAsString());
        }
        return bundle;
    }
}
