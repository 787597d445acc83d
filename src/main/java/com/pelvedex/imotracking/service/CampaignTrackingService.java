/*
 * Reports an install to the ad server on the IntentService worker thread. It parses the stored
 * referrer into parameters, drops sign1 when the install is old or the device is an emulator, and
 * adds the package, installer, timestamp and a natively computed sign2. The result is posted as
 * JSON for the advertiser app id kept in preferences, through RestClient's shared queue, and the
 * thread blocks on a RequestFuture. It makes at most two attempts of 10 seconds each, and only a
 * non-null response marks the install as reported.
 */
package com.pelvedex.imotracking.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.JsonObject;
import com.pelvedex.imotracking.model.BaseResponse;
import com.pelvedex.imotracking.network.ReportInstallApi;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.util.ImoUtil;
import com.pelvedex.imotracking.util.NativeBridge;
import com.pelvedex.imotracking.util.PreferencesManager;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CampaignTrackingService extends IntentService {
    private static final String TAG = CampaignTrackingService.class.getSimpleName();
    /**
     * The first five keys are read from the parsed referrer; any that are absent become empty
     * strings before hashing.
     */
    private static final String EXTRAS_IMPRESSION_ID = "impressionId";
    private static final String EXTRAS_AD_CLICK_ID = "adClickId";
    private static final String EXTRAS_AD_ID = "adId";
    private static final String EXTRAS_CLICK_ID = "clickId";
    private static final String EXTRAS_PUB_ID = "publisherId";
    private static final String EXTRAS_PUBLISHER_APP_ID = "publisherAppId";
    /**
     * These keys are written into the report by the service itself.
     */
    private static final String EXTRAS_INSTALLER_PACKAGE_NAME = "installerPackageName";
    private static final String EXTRAS_INSTALL_TIMESTAMP = "installTimestamp";
    private static final String EXTRAS_PACKAGE_NAME = "packageBundle";
    /**
     * sign1 may come in with the referrer and passes through unless removed below, while sign2 is
     * always computed here.
     */
    private static final String EXTRA_SIGN1 = "sign1";
    private static final String EXTRA_SIGN2 = "sign2";

    public CampaignTrackingService() {
        // The name is handed to IntentService, which uses it for its worker thread.
        super(TAG);
    }

    /**
     * Compares each declared service name with this class's canonical name. It returns false when
     * the package has no services, when the lookup fails, or when nothing matches.
     */
    public static boolean isServiceAvailable(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            // Null when the manifest declares no services.
            if (packageInfo.services == null) {
                return false;
            }

            for (ServiceInfo service : packageInfo.services) {
                if (service.name.equals(CampaignTrackingService.class.getCanonicalName())) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context appContext = this.getApplicationContext();
        PreferencesManager prefManager = PreferencesManager.getInstance(appContext);
        String referrer = prefManager.getReferrer();
        Calendar installedTime = ImoUtil.getAppInstalledTime(appContext, appContext.getPackageName());
        // Milliseconds elapsed between the app's install time and now.
        long diff = Calendar.getInstance().getTimeInMillis() - installedTime.getTimeInMillis();

        Map<String, String> paramsMap = ImoUtil.getHashMapFromQuery(referrer);

        // A null parse result is replaced with an empty map, so the report still carries the
        // fields added below.
        if (paramsMap == null) {
            paramsMap = new LinkedHashMap<>();
        }

        // This number comes back as text and is parsed again with Integer.parseInt for the request
        // URL.
        String advertiserAppId = String.valueOf(prefManager.getAppId());
        String adId = paramsMap.get(EXTRAS_AD_ID);
        if (adId == null) {
            adId = "";
        }

        String publisherId = paramsMap.get(EXTRAS_PUB_ID);
        if (publisherId == null) {
            publisherId = "";
        }

        String publisherAppId = paramsMap.get(EXTRAS_PUBLISHER_APP_ID);
        if (publisherAppId == null) {
            publisherAppId = "";
        }

        String impressionId = paramsMap.get(EXTRAS_IMPRESSION_ID);
        if (impressionId == null) {
            impressionId = "";
        }

        String adClickId = paramsMap.get(EXTRAS_AD_CLICK_ID);
        if (adClickId == null) {
            adClickId = "";
        }

        String deviceId = ImoUtil.getDeviceId(this);
        // One value serves both as a hash input for sign2 and as the sent installTimestamp, so the
        // two agree.
        String installTimestamp = String.valueOf(System.currentTimeMillis());

        // Disregard sign1 if it's 1 hour since the installation or on an emulator.
        if (diff > 3600000 || ImoUtil.isRunningOnEmulator(this)) {
            // An install 90 minutes ago gives diff = 5,400,000, which exceeds 3,600,000, so sign1
            // is removed.
            paramsMap.remove(EXTRA_SIGN1);
        }

        // Calculate a new sign2.
        String sign2 = NativeBridge.fullHash(appContext,
            advertiserAppId,
            adId,
            publisherId,
            publisherAppId,
            impressionId,
            adClickId,
            deviceId,
            installTimestamp);

        // Append other params.
        paramsMap.put(EXTRAS_PACKAGE_NAME, getPackageName());
        // These are set after sign2 is computed, so they are not hash inputs, and put replaces any
        // same-named key that came from the referrer.
        paramsMap.put(EXTRAS_INSTALLER_PACKAGE_NAME, ImoUtil.getPackageInstaller(this));
        paramsMap.put(EXTRAS_INSTALL_TIMESTAMP, installTimestamp);
        paramsMap.put(EXTRA_SIGN2, sign2);

        // Each entry becomes a string property of the JSON body.
        JsonObject jsonObj = new JsonObject();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            jsonObj.addProperty(entry.getKey(), entry.getValue());
        }

        RequestFuture<BaseResponse> future;
        // The loop makes at most two attempts and ends early on the first non-null response.
        int tries = 0;

        // Send the installation report.
        while (tries < 2) {
            ++tries;
            // A fresh future is made for each attempt, because each request completes its own
            // listener.
            future = RequestFuture.newFuture();

            ReportInstallApi reportInstallApi = new ReportInstallApi(
                Integer.parseInt(advertiserAppId),
                jsonObj,
                BaseResponse.class,
                future,
                future);

            try {
                RestClient.getInstance(this).addToRequestQueue(reportInstallApi);
                // Waits up to 10 seconds. A timeout, an interruption or an error response raised
                // as ExecutionException is printed and leads to the next attempt; after the
                // second, the install stays unreported.
                BaseResponse response = future.get(10, TimeUnit.SECONDS);
                // Any non-null response counts as success, whatever its error code.
                if (response != null) {
                    // Done.
                    prefManager.markAsReported();
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }
    }
}
