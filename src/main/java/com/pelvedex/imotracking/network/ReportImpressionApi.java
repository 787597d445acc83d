/*
 * A POST that reports one ad impression for a publisher app.
 */
package com.pelvedex.imotracking.network;

import com.android.volley.Response;

import java.util.Locale;

public class ReportImpressionApi extends GsonRequest<ReportImpressionResponse> {
    /**
     * With publisher app 3 and ad 21, the path ends in "/apps/3/ads/21/impressions".
     */
    private static final String URL = RestClient.BASE_URL + "/api/v1/publishers/apps/%d/ads/%d/impressions";

    public ReportImpressionApi(int publisherAppId, int adId, Response.Listener<ReportImpressionResponse> listener, Response.ErrorListener errorListener) {
        super(String.format(Locale.ENGLISH, URL, publisherAppId, adId), ReportImpressionResponse.class, listener, errorListener);
    }
}
