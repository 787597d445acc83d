package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' pending result; the stand-in calls finish at once, so await
 * returns the result.
 */
public final class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }
}
