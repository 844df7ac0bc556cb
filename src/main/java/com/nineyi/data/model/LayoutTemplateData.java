/*
 * A home-layout item passed between screens as a Parcelable through JsonParcelable's JSON string.
 * The nested PicturePath and TargetInfo are plain classes that ride inside that same JSON rather
 * than being Parcelables themselves.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * One item of a home-page layout block: its title, price, picture and link target.
 */
public class LayoutTemplateData extends JsonParcelable {

    public static final Parcelable.Creator<LayoutTemplateData> CREATOR = creator(LayoutTemplateData.class);

    public String Title;
    public int Price;
    public int PicHeight;
    public String DisplayDef;
    public String Link;
    public PicturePath PicturePath_2;
    public TargetInfo TargetInfo_2;

    /** Where the item's picture is. */
    public static final class PicturePath {
        public String FullUrl;
    }

    /** What opening the item leads to. */
    public static final class TargetInfo {
        public String TargetType;
        public String TargetId;
        public String TargetProperty;
    }
}
