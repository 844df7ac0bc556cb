/*
 * Plain, non-Parcelable request body holding an untyped list of push profiles.
 */
package com.nineyi.data.model;

/**
 * Push notification profiles sent back to the server.
 */
public class NotifyProfileInputData {

    public java.util.ArrayList<Object> appPushProfileDataEntites;
}
