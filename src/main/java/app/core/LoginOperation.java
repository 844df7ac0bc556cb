/*
 * Posts the member's cell phone, password and guid, taken from the request's extras, to the login
 * endpoint and turns the JSON answer into a result bundle. The return code comes from the whole
 * answer, while the AUTH and uAUTH strings and the favorites come from its Data object. A bundle
 * that has a return code but no cookies means the answer had no Data.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nineyi.data.model.ReturnCode;
import com.nineyi.data.model.TraceSalePage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Logs a member in with cell phone and password. On success the bundle also holds the AUTH and
 * uAUTH cookie values and the member's favorites.
 */
public final class LoginOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {
        // An extra that is absent is sent as a pair with a null value, because nothing here checks
        // the values.
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("cellPhone", request.getString("com.nineyi.extra.cellPhone")));
        pairs.add(new BasicNameValuePair("password", request.getString("com.nineyi.extra.password")));
        pairs.add(new BasicNameValuePair("guid", request.getString("com.nineyi.extra.guid")));

        NetworkConnection conn = new NetworkConnection(context, "https://webapi.shop.example/webapi/Login/");
        conn.setParameters(pairs);
        conn.setMethod(NetworkConnection.Method.POST);
        // Gson returns null for a null or empty body, and the check below turns that into an empty
        // bundle.
        JsonObject answer = JsonHolder.gson.fromJson(conn.execute().body, JsonObject.class);

        Bundle bundle = new Bundle();
        if (answer == null) {
            return bundle;
        }
        // ReturnCode is read from the top-level answer, not from Data, so it is present whenever
        // any answer was parsed.
        bundle.putParcelable("com.nineyi.extra.returnCode", JsonHolder.gson.fromJson(answer, ReturnCode.class));
        JsonObject data = answer.getAsJsonObject("Data");
        if (data != null) {
            bundle.putString("com.nineyi.extra.auth", data.get("AUTH").getAsString());
            bundle.putString("com.nineyi.extra.uauth", data.get("uAUTH").getAsString());
            // The TypeToken subclass keeps the element type, which Gson needs in order to build
            // TraceSalePage items.
            ArrayList<TraceSalePage> favorites = JsonHolder.gson.fromJson(data.get("TraceSalePageList"),
                    new TypeToken<ArrayList<TraceSalePage>>() {}.getType());
            bundle.putParcelableArrayList("com.nineyi.extra.traceSalePageList", favorites);
        }
        return bundle;
    }
}
