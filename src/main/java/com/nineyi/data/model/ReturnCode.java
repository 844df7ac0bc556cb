/*
 * Parceled as JSON; MainActivity reads one from the check request's result bundle and logs its
 * Message.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * A server return code with its message.
 */
public class ReturnCode extends JsonParcelable {

    public static final Parcelable.Creator<ReturnCode> CREATOR = creator(ReturnCode.class);

    public String ReturnCode;
    public String Message;
}
