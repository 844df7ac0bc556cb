/*
 * Parcelable JSON model whose only field nests an ECouponDetail, serialized together in one
 * string.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * Wrapper holding one e-coupon's detail.
 */
public class ECouponIncludeDetail extends JsonParcelable {

    public static final Parcelable.Creator<ECouponIncludeDetail> CREATOR = creator(ECouponIncludeDetail.class);

    public ECouponDetail ECouponDetail_2;
}
