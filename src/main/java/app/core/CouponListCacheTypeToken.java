package app.core;

import com.google.gson.reflect.TypeToken;
import com.nineyi.data.model.php.PhpCouponList;

/**
 * This class defines the return type of getting coupon list used in Gson deserialization.
 *
 */
public final class CouponListCacheTypeToken extends TypeToken<PhpCouponList> {

}
