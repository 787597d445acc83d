/*
 * Sets up the SDK from the app id in the manifest metadata, which is stored in preferences. init
 * then fetches the app config asynchronously and, while the install is unreported, starts the
 * campaign tracking service. Until a config arrives, the AdMob id getters return the caller's
 * defaults. init must run first, because appUrl and hitScreen use the context it stores.
 */
package com.pelvedex.imotracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.pelvedex.imotracking.activity.TopChartActivity;
import com.pelvedex.imotracking.model.AppConfig;
import com.pelvedex.imotracking.model.BaseResponse;
import com.pelvedex.imotracking.model.Chart;
import com.pelvedex.imotracking.model.ChartListResponse;
import com.pelvedex.imotracking.model.ObjectResponse;
import com.pelvedex.imotracking.network.GsonRequest;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.service.CampaignTrackingService;
import com.pelvedex.imotracking.util.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Entry point of the SDK: keeps the app config fetched at init, reports screens and opens the top
 * charts.
 */
public class ImoTrackingSdk {
    private static final String META_APP_ID = "com.pelvedex.imotracking.APP_ID";
    /**
     * %d becomes the stored app id. With id 42 and path "/config", appUrl gives BASE_URL +
     * "/api/v1/publishers/apps/42/config".
     */
    private static final String APP_URL = RestClient.BASE_URL + "/api/v1/publishers/apps/%d";

    private static Context sContext;
    /**
     * volatile, so a config set in the response listener is seen by getters on any thread.
     */
    private static volatile AppConfig sAppConfig;

    /**
     * A concrete subclass gives Gson a class whose generic result type is resolved.
     */
    private static class AppConfigResponse extends ObjectResponse<AppConfig> {
    }

    private static String appUrl(String path) {
        return String.format(Locale.ENGLISH, APP_URL, PreferencesManager.getInstance(sContext).getAppId()) + path;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        PreferencesManager pm = PreferencesManager.getInstance(sContext);
        try {
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key reads as 0, and 0 is stored as the app id.
            pm.setAppId(info.metaData.getInt(META_APP_ID));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The error listener is null. A failed fetch leaves sAppConfig as it was, and the getters
        // keep returning defaults.
        GsonRequest<AppConfigResponse> request = new GsonRequest<>(appUrl("/config"), AppConfigResponse.class, new Response.Listener<AppConfigResponse>() {
            @Override
            public void onResponse(AppConfigResponse response) {
                if (response.getError() == BaseResponse.SUCCESS) {
                    sAppConfig = response.getResult();
                }
            }
        }, null);
        RestClient.getInstance(sContext).addToRequestQueue(request);

        // The service starts only while no install has been reported and the service is available.
        if (!pm.isReported() && CampaignTrackingService.isServiceAvailable(sContext)) {
            sContext.startService(new Intent(sContext, CampaignTrackingService.class));
        }
    }

    public static AppConfig getAppConfig() {
        return sAppConfig;
    }

    public static String getBannerAdmobId(Activity activity, String defaultId) {
        // A local copy means the null check, the empty check and the return all read the same
        // config, even if a response replaces it meanwhile.
        AppConfig config = sAppConfig;
        return config != null && !TextUtils.isEmpty(config.getBannerAdmobId()) ? config.getBannerAdmobId() : defaultId;
    }

    public static String getInterstitialAdmobId(Activity activity, String defaultId) {
        AppConfig config = sAppConfig;
        return config != null && !TextUtils.isEmpty(config.getInterstitialAdmobId()) ? config.getInterstitialAdmobId() : defaultId;
    }

    public static void showTopChart(final Context context, final int orientation) {
        GsonRequest<ChartListResponse> request = new GsonRequest<>(appUrl("/charts"), ChartListResponse.class, new Response.Listener<ChartListResponse>() {
            @Override
            public void onResponse(ChartListResponse response) {
                // The chart activity opens only for a successful, non-null chart list; otherwise
                // nothing is shown.
                if (response.getError() == BaseResponse.SUCCESS && response.getResult() != null) {
                    Intent intent = new Intent(context, TopChartActivity.class);
                    // The array is copied into an ArrayList because the parcelable extra needs
                    // one.
                    intent.putParcelableArrayListExtra(TopChartActivity.ARG_KEY_CHARTS, new ArrayList<Chart>(Arrays.asList(response.getResult())));
                    intent.putExtra(TopChartActivity.ARG_KEY_ORIENTATION, orientation);
                    context.startActivity(intent);
                }
            }
        }, null);
        RestClient.getInstance(context).addToRequestQueue(request);
    }

    public static void hitScreen(String screenName) {
        // With no listener, the answer is ignored.
        GsonRequest<BaseResponse> request = new GsonRequest<>(appUrl("/screens"), BaseResponse.class, null, null);
        try {
            // getParams returns the request's own map, so this put adds "name" to the POSTed form.
            request.getParams().put("name", screenName);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        RestClient.getInstance(sContext).addToRequestQueue(request);
    }
}
