/*
 * Plain reply model: a return code and message, plus a nested holder for an untyped profile list.
 */
package com.nineyi.data.model;

/**
 * Server reply holding the app's push notification profiles.
 */
public class NotifyProfileReturnCode {

    public String ReturnCode;
    public String Message;
    public ProfileData Data;

    /** The push profile list inside the reply. */
    public static final class ProfileData {
        public java.util.ArrayList<Object> APPPushProfileList;
    }
}
