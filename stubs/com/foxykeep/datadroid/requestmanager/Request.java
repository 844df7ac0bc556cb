// Stand-in for DataDroid's Request: a request type, a memory-cache flag and a Bundle of extras
// (the real library is not available here).
package com.foxykeep.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Request implements Parcelable {

    private final int requestType;
    private boolean memoryCacheEnabled;
    private final Bundle extras;

    public Request(final int requestType) {
        this(requestType, false, new Bundle());
    }

    private Request(final int requestType, final boolean memoryCacheEnabled, final Bundle extras) {
        this.requestType = requestType;
        this.memoryCacheEnabled = memoryCacheEnabled;
        this.extras = extras;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setMemoryCacheEnabled(final boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    public void put(final String key, final String value) {
        extras.putString(key, value);
    }

    public void put(final String key, final int value) {
        extras.putInt(key, value);
    }

    public void put(final String key, final Parcelable value) {
        extras.putParcelable(key, value);
    }

    public String getString(final String key) {
        return extras.getString(key);
    }

    public int getInt(final String key) {
        return extras.getInt(key);
    }

    public <T extends Parcelable> T getParcelable(final String key) {
        return extras.getParcelable(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(requestType);
        dest.writeInt(memoryCacheEnabled ? 1 : 0);
        dest.writeBundle(extras);
    }

    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
        @Override
        public Request createFromParcel(final Parcel in) {
            return new Request(in.readInt(), in.readInt() == 1,
                    in.readBundle(Request.class.getClassLoader()));
        }

        @Override
        public Request[] newArray(final int size) {
            return new Request[size];
        }
    };
}
