package com.google.example.games.basegameutils;

import android.os.Bundle;

import com.cytelor.marmalade.LoaderActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for BaseGameUtils' BaseGameActivity: the engine's activity holding the sign-in client,
 * which reports each sign-in result to onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends LoaderActivity {
    private GoogleApiClient mClient;

    /**
     * The stand-in's client serves every API, whichever are requested.
     */
    protected void setRequestedClients(int requestedClients) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClient = new GoogleApiClient(this);
    }

    protected GoogleApiClient getApiClient() {
        return mClient;
    }

    protected boolean isSignedIn() {
        return mClient.isConnected();
    }

    protected void beginUserInitiatedSignIn() {
        if (mClient.connect()) {
            onSignInSucceeded();
        } else {
            onSignInFailed();
        }
    }

    protected void signOut() {
        mClient.disconnect();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
