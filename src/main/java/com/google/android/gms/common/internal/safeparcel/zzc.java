/*
 * Converts SafeParcelable objects to and from marshalled byte arrays and stores them in, or reads
 * them from, Intent byte-array extras. Writing obtains a Parcel, lets the object write itself,
 * marshals the bytes and recycles the parcel. Reading unmarshals the bytes and rewinds to position
 * 0 so the creator reads from the start, then builds the object and recycles the parcel. An absent
 * extra yields null.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zzab;

public final class zzc {
    public static <T extends SafeParcelable> T zza(Intent intent, String extras, Parcelable.Creator<T> creator) {
        byte[] input = intent.getByteArrayExtra(extras);
        if (input == null) {
            return null;
        }
        return zza(input, creator);
    }

    public static <T extends SafeParcelable> T zza(byte[] data, Parcelable.Creator<T> creator) {
        zzab.zzaa(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    public static <T extends SafeParcelable> void zza(T parcelable, Intent intent, String intentKey) {
        intent.putExtra(intentKey, zza(parcelable));
    }

    public static <T extends SafeParcelable> byte[] zza(T parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
