/*
 * Fetches the user's coupon list for one shop with a GET whose path ends in the shop id taken from
 * the request. It logs the raw body through FeatureToggle.log and lets PhpResponseParser turn it
 * into the returned Bundle under the couponMyLIST extra key.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

public final class CouponMyListOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {

        // NetworkConnection [Start]
        final String url = "https://api.shop.example/o2o/api/coupon/my/"
                + request.getString("com.nineyi.extra.mylist.shopId");
        NetworkConnection conn = new NetworkConnection(context ,url);
        conn.setMethod(NetworkConnection.Method.GET);

        // Parse response
        final NetworkConnection.ConnectionResult result = conn.execute();
        FeatureToggle.log(result.body);

        return PhpResponseParser.parse(result.body, "com.nineyi.extra.php.couponMyLIST");
    }
}
