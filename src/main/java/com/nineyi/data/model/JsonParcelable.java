/*
 * Subclasses get parceling from this class. writeToParcel serializes the whole object with the
 * shared Gson into one string, and the Creator built by creator reads that string and parses it
 * back into the given class. Each subclass must declare its own static CREATOR built with
 * creator(OwnClass.class), since Android looks that field up on the concrete class.
 */
package com.nineyi.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

import app.core.JsonHolder;

/**
 * Base for Parcelable models: the whole object travels through the parcel as one JSON string.
 */
public abstract class JsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonHolder.gson.toJson(this));
    }

    /**
     * Builds a Creator that parses the JSON string written by writeToParcel back into type.
     */
    public static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                String json = source.readString();
                return JsonHolder.gson.fromJson(json, type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
