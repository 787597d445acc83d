/*
 * Base ad model carried between components as a Parcelable. The Parcel constructor must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.pelvedex.imotracking.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields shared by the single ads and the chart ads; subclasses write theirs after these.
 */
public abstract class Ad implements Parcelable {
    private int id;
    private String name;
    private String imageUrl;
    private String trackingUrl;

    public Ad() {
    }

    /**
     * Order is int id, then name, image URL and tracking URL. Subclasses call this first and then
     * read their own fields.
     */
    protected Ad(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        trackingUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    /**
     * Subclasses call this first so their fields follow these four.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(trackingUrl);
    }
}
