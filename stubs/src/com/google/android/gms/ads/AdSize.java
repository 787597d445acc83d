package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner sizes, in dp; -1 is the full width and -2 an automatic height.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50, "BANNER");
    public static final AdSize SMART_BANNER = new AdSize(-1, -2, "SMART_BANNER");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "MEDIUM_RECTANGLE");

    private final int mWidth;
    private final int mHeight;
    private final String mName;

    private AdSize(int width, int height, String name) {
        mWidth = width;
        mHeight = height;
        mName = name;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mName;
    }
}
