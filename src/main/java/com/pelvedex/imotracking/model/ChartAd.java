/*
 * Extends Ad with a chart rank and rating, which travel through a Parcel after Ad's own fields.
 */
package com.pelvedex.imotracking.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartAd extends Ad {
    public static final Parcelable.Creator<ChartAd> CREATOR = new Parcelable.Creator<ChartAd>() {
        @Override
        public ChartAd createFromParcel(Parcel in) {
            return new ChartAd(in);
        }

        @Override
        public ChartAd[] newArray(int size) {
            return new ChartAd[size];
        }
    };
    private int rank;
    private float rating;

    public ChartAd() {
    }

    /**
     * Reads rank and then rating after super, matching the order writeToParcel writes them;
     * changing one order without the other swaps or corrupts the values.
     */
    protected ChartAd(Parcel in) {
        super(in);
        rank = in.readInt();
        rating = in.readFloat();
    }

    /**
     * Rank 3 with name "Foo" gives "3. Foo"; the default locale formats the number.
     */
    public String getNameWithRank() {
        return String.format("%d. %s", rank, getName());
    }

    public float getRating() {
        return rating;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(rank);
        dest.writeFloat(rating);
    }
}
