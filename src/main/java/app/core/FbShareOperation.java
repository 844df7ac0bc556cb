/*
 * Runs inside the request service: it reads the shop id, text and guid from the request, posts
 * them as parameters, parses the reply, and returns it under the return code key that
 * InputDialogFragment reads.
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
 * Posts a text to share on the shop's Facebook page and returns the server's ReturnCode.
 */
public final class FbShareOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        // Read with getString, so the shop id must be put into the request as a string.
        pairs.add(new BasicNameValuePair("shopId", request.getString("com.nineyi.extra.shopId")));
        pairs.add(new BasicNameValuePair("text", request.getString("com.nineyi.extra.post.text")));
        pairs.add(new BasicNameValuePair("guid", request.getString("com.nineyi.extra.guid")));

        NetworkConnection conn = new NetworkConnection(context, "https://webapi.shop.example/webapi/Share/Facebook/");
        conn.setParameters(pairs);
        conn.setMethod(NetworkConnection.Method.POST);
        // The reply body is parsed by the shared Gson; an empty body parses to null, and the
        // answer then shows no toast.
        ReturnCode returnCode = JsonHolder.gson.fromJson(conn.execute().body, ReturnCode.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.nineyi.extra.returnCode", returnCode);
        return bundle;
    }
}
