/*
 * Reply to one coupon request, parceled as a single JSON string; a missing couponId parses to 0.
 */
package com.nineyi.data.model.php;

import android.os.Parcelable;

import com.nineyi.data.model.JsonParcelable;

/**
 * Reply to taking a coupon: its status, the coupon and a message.
 */
public class PhpCouponStatus extends JsonParcelable {

    public static final Parcelable.Creator<PhpCouponStatus> CREATOR = creator(PhpCouponStatus.class);

    public String status;
    public int couponId;
    public String message;
}
