/*
 * Coupon data parceled through JsonParcelable as one JSON string; CREATOR lets it travel in
 * intents and bundles.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * An e-coupon: its id, shop, picture and discount.
 */
public class ECouponDetail extends JsonParcelable {

    public static final Parcelable.Creator<ECouponDetail> CREATOR = creator(ECouponDetail.class);

    public int Id;
    public String ShopName;
    public String ImgUrl;
    public int DiscountPrice;
}
