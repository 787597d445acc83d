/*
 * Fails fast with a NullPointerException and returns the argument, so a check can sit inline in an
 * assignment.
 */
package com.google.android.gms.common.internal;

/**
 * Null checks that return the checked value.
 */
public final class zzab {
    public static <T> T zzaa(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T zzb(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf makes a null message read "null".
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
