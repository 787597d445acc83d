package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OAuth scope; zzaoh returns the scope string.
 */
public final class Scope {
    private final String mScopeUri;

    public Scope(String scopeUri) {
        mScopeUri = scopeUri;
    }

    public String zzaoh() {
        return mScopeUri;
    }
}
