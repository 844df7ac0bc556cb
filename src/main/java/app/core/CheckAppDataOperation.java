/*
 * Posts the request's GUID and shop id, plus a fixed platform value, to the app-notification check
 * endpoint and returns the decoded reply. The DataDroid request service calls execute, which
 * builds the parameter list, runs the connection, decodes the body with the shared JsonHolder.gson
 * into a ReturnCode and returns it in a Bundle under the returnCode extra key.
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

/**
 * This Operation sends out a {@code NetworkConnection.Method.POST} request.
 *
 * This operation will handle AppNotification webapi service.
 *
 */
public final class CheckAppDataOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(final Context context, final Request request) {

        // Parameter [Start]
        final ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

        pairs.add(new BasicNameValuePair("GUID", request
                .getString("com.nineyi.extra.guid")));
        pairs.add(new BasicNameValuePair("shopID", request
                .getString("com.nineyi.extra.shopId")));
        // The platform value is the constant Android; only GUID and shopID vary per request.
        pairs.add(new BasicNameValuePair("platformID",
                "Android"));

        // NetworkConnection [Start]
        final String url = "https://webapi.shop.example/webapi/APPNotification/CheckAPPData/";
        final NetworkConnection conn = new NetworkConnection(context, url);
        conn.setParameters(pairs);
        conn.setMethod(NetworkConnection.Method.POST);

        // The connection runs synchronously and returns the whole response, so this method blocks
        // until the reply has arrived.
        final NetworkConnection.ConnectionResult result = conn.execute();
        final String json = result.body;
        // If the body is null, Gson returns null, and the Bundle then carries a null returnCode.
        final ReturnCode returnCode = JsonHolder.gson.fromJson(json, ReturnCode.class);

        final Bundle bundle = new Bundle();
        bundle.putParcelable("com.nineyi.extra.returnCode", returnCode);
        return bundle;
    }
}
