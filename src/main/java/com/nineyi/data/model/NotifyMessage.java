/*
 * Push payload parceled as JSON; MainActivity reads it from the launch intent and passes it to
 * AppNavigator.handleNotifyMessage.
 */
package com.nineyi.data.model;

import android.os.Parcelable;

/**
 * A push message: what kind of screen it opens and that screen's parameter.
 */
public class NotifyMessage extends JsonParcelable {

    public static final Parcelable.Creator<NotifyMessage> CREATOR = creator(NotifyMessage.class);

    public String TargetType;
    public String CustomField1;
}
