/*
 * Adds one sale-page product SKU to the shopping cart through a web API and hands back the
 * server's return code. execute reads four string extras from the request, sends them as POST form
 * fields to the insert-item endpoint, parses the JSON reply with the shared Gson into a
 * ReturnCode, and puts that in a Bundle.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.nineyi.data.model.ReturnCode;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class InsertCartItemOperation implements RequestService.Operation {

    public InsertCartItemOperation() {}

    @Override
    public final Bundle execute(final Context context, final Request request) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        String shopId = request.getString("com.nineyi.extra.shopId");
        params.add(new BasicNameValuePair("shopId", shopId));

        String salePageId = request.getString("com.nineyi.extra.salePageId");
        params.add(new BasicNameValuePair("salePageId", salePageId));

        String saleProductSkuId = request.getString("com.nineyi.extra.saleProductSKUId");
        params.add(new BasicNameValuePair("saleProductSKUId", saleProductSkuId));

        String qty = request.getString("com.nineyi.extra.qty");
        params.add(new BasicNameValuePair("qty", qty));

        NetworkConnection connection = new NetworkConnection(context, "https://webapi.shop.example/webapi/ShoppingCartV2/InsertItem/");
        connection.setParameters(params);
        connection.setMethod(NetworkConnection.Method.POST);
        String response = connection.execute().body;
        // The whole body is parsed in one step; Gson yields null for an empty body, and that null
        // is what the Bundle then carries.
        ReturnCode returnCode = JsonHolder.gson.fromJson(response, ReturnCode.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.nineyi.extra.returnCode", returnCode);
        return bundle;
    }
}
