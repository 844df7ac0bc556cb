/*
 * Takes one coupon by POSTing to a path that ends in the coupon id from the request, with no other
 * parameters. It then decodes the reply as a PhpCouponStatus and returns it in a Bundle.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.nineyi.data.model.php.PhpCouponStatus;

import java.lang.reflect.Type;

/**
 * This Operation sends out a {@code NetworkConnection.Method.POST} request.
 *
 * The CouponTakeOperation will send a post request to take a specific coupon.
 */
public final class CouponTakeOperation implements RequestService.Operation {

    @Override
    public final Bundle execute(Context context, Request request) {

        final String url = "https://api.shop.example/o2o/api/coupon/take/"
                + request.getString("com.nineyi.data.operation.coupon.take.couponId");
        NetworkConnection conn = new NetworkConnection(context ,url);
        conn.setMethod(NetworkConnection.Method.POST);

        NetworkConnection.ConnectionResult result = conn.execute();
        FeatureToggle.log("operation:" + result.body);

        // The type comes from CouponStatusTypeToken, so Gson decodes through that token's declared
        // type. When the body is null, fromJson returns null and the Bundle holds null under the
        // take key.
        Type type = new CouponStatusTypeToken().getType();
        PhpCouponStatus couponStatus = JsonHolder.gson.fromJson(result.body, type);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.nineyi.extra.php.coupon.take", couponStatus);

        return bundle;
    }
}
