/*
 * Coupon list reply parceled through JsonParcelable. The nested Coupon entries are plain classes
 * serialized inside the same JSON string, and a missing data array parses to null.
 */
package com.nineyi.data.model.php;

import android.os.Parcelable;

import com.nineyi.data.model.JsonParcelable;

/**
 * A coupon list reply: its status and the coupons.
 */
public class PhpCouponList extends JsonParcelable {

    public static final Parcelable.Creator<PhpCouponList> CREATOR = creator(PhpCouponList.class);

    public String status;
    public java.util.ArrayList<Coupon> data;

    /** One coupon in the list. */
    public static final class Coupon {
        public int id;
        public String name;
        public int shopId;
        public boolean taken;
    }
}
