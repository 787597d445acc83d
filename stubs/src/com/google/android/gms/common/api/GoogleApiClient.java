package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Stand-in for Google Play services' sign-in client: connecting succeeds when Play services are on
 * the device and it has a Google account.
 */
public class GoogleApiClient {
    private final Context mContext;
    private boolean mConnected;

    public GoogleApiClient(Context context) {
        mContext = context;
    }

    public boolean connect() {
        mConnected = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS
                && AccountManager.get(mContext).getAccountsByType("com.google").length > 0;
        return mConnected;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
