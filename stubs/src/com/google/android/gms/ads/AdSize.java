/*
 * Unlike AdMob's sizes, these carry no width or height.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner sizes, known by their names.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize("BANNER");
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE");

    private final String mName;

    private AdSize(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
