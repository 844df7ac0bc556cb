/*
 * List-row sale page parceled as one JSON string; IsFav stays false when the JSON leaves it out.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * A sale page as shown in a list, with its favorite flag.
 */
public class SalePageShort extends JsonParcelable {

    public static final Parcelable.Creator<SalePageShort> CREATOR = creator(SalePageShort.class);

    public int SalePageId;
    public String Title;
    public int Price;
    public String PicUrl;
    public boolean IsFav;
}
