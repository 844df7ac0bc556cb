/*
 * Sale page model parceled through JsonParcelable's JSON string. The nested SkuInfo travels inside
 * that same JSON and exposes MaxQuantity both as a field and through getMaxQuantity.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * A sale page with the SKU chosen on it.
 */
public class SalePageData extends JsonParcelable {

    public static final Parcelable.Creator<SalePageData> CREATOR = creator(SalePageData.class);

    public int SalePageId;
    public String Title;
    public int Price;
    public SkuInfo SkuInfo_2;

    /** One SKU of a sale page. */
    public static final class SkuInfo {
        public int SaleProductSKUId;
        public String OptionText;
        public int MaxQuantity;

        public int getMaxQuantity() {
            return MaxQuantity;
        }
    }
}
