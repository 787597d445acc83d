/*
 * Holds a chart's name and key. showTopChart passes charts as parcelable extras to the chart
 * activity.
 */
package com.pelvedex.imotracking.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Chart implements Parcelable {
    /**
     * Android uses CREATOR to rebuild charts and chart arrays from a Parcel.
     */
    public static final Parcelable.Creator<Chart> CREATOR = new Parcelable.Creator<Chart>() {
        @Override
        public Chart createFromParcel(Parcel in) {
            return new Chart(in);
        }

        @Override
        public Chart[] newArray(int size) {
            return new Chart[size];
        }
    };
    private String name;
    private String key;

    public Chart() {
    }

    /**
     * Reads name then key, the same order writeToParcel uses.
     */
    protected Chart(Parcel in) {
        name = in.readString();
        key = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(key);
    }
}
