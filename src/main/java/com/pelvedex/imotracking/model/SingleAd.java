/*
 * Extends Ad with skip time, duration and orientation, which travel through a Parcel after Ad's
 * fields; the times are stored in seconds and returned in milliseconds.
 */
package com.pelvedex.imotracking.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleAd extends Ad {
    public static final Parcelable.Creator<SingleAd> CREATOR = new Parcelable.Creator<SingleAd>() {
        @Override
        public SingleAd createFromParcel(Parcel in) {
            return new SingleAd(in);
        }

        @Override
        public SingleAd[] newArray(int size) {
            return new SingleAd[size];
        }
    };
    // 0: Landscape
    //
    // 1: Portrait
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    private int skipTime;
    private int duration;
    private int orientation;

    public SingleAd() {
    }

    /**
     * Reads skipTime, duration and orientation in the same order writeToParcel writes them, after
     * Ad's own fields.
     */
    public SingleAd(Parcel in) {
        super(in);
        skipTime = in.readInt();
        duration = in.readInt();
        orientation = in.readInt();
    }

    /**
     * Stored in seconds, returned in milliseconds: a stored 15 gives 15000, while the raw seconds
     * value is what gets parcelled.
     */
    public int getDuration() {
        return duration * 1000;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The same conversion applies here, so a stored 5 gives 5000 ms.
     */
    public int getSkipTime() {
        return skipTime * 1000;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(skipTime);
        dest.writeInt(duration);
        dest.writeInt(orientation);
    }
}
