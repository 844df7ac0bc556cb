/*
 * Turns a coupon list body into a one-entry bundle, logging parse failures and storing null for
 * them instead of throwing.
 */
package app.core;

import android.os.Bundle;

import com.google.gson.JsonParseException;
import com.nineyi.data.model.php.PhpCouponList;

/**
 * Parses a coupon list answer into a bundle.
 */
public final class PhpResponseParser {

    private PhpResponseParser() {}

    /**
     * Puts the coupon list parsed from body under key. A null, empty or malformed body puts null.
     */
    public static Bundle parse(String body, String key) {
        PhpCouponList list;
        // Only JsonParseException and its subclasses are caught; any other exception goes to the
        // caller.
        try {
            list = JsonHolder.gson.fromJson(body, new CouponListTypeToken().getType());
        } catch (JsonParseException e) {
            FeatureToggle.log("unreadable coupon list: " + e.getMessage());
            list = null;
        }
        Bundle bundle = new Bundle();
        // The key is put even when list is null, so containsKey is true for every result and
        // callers must check the value itself.
        bundle.putParcelable(key, list);
        return bundle;
    }
}
