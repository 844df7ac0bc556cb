/*
 * A block's layout type plus its item list; when parceled, the whole list is serialized inside
 * this object's single JSON string.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * One home-page block: its layout type and the items it shows.
 */
public class LayoutTemplateDataShort extends JsonParcelable {

    public static final Parcelable.Creator<LayoutTemplateDataShort> CREATOR = creator(LayoutTemplateDataShort.class);

    public String LayoutType;
    public java.util.ArrayList<LayoutTemplateData> LayoutTemplateData_2;
}
