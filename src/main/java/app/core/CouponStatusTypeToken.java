package app.core;

import com.google.gson.reflect.TypeToken;
import com.nineyi.data.model.php.PhpCouponStatus;

/**
 * This class defines the return type of taking a coupon used in Gson deserialization.
 */
public final class CouponStatusTypeToken extends TypeToken<PhpCouponStatus> {

}
