/*
 * Volley request for one ad of a given type for a publisher app, parsed into a SingleAdResponse.
 * The three constructors build the same URL and differ only in the optional parameter they put
 * into getParams: none, adSize, or countImpression.
 */
package com.pelvedex.imotracking.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.pelvedex.imotracking.model.SingleAdResponse;

import java.util.Locale;

public class SingleAdApi extends GsonRequest<SingleAdResponse> {
    /**
     * Takes publisherAppId and then type; for example, 12 and 3 give ".../apps/12/ads/types/3".
     * Locale.ENGLISH keeps the digits ASCII.
     */
    private static final String URL = RestClient.BASE_URL + "/api/v1/publishers/apps/%d/ads/types/%d";

    public SingleAdApi(int publisherAppId, int type, int adSize, Response.Listener<SingleAdResponse> listener, Response.ErrorListener errorListener) {
        super(String.format(Locale.ENGLISH, URL, publisherAppId, type), SingleAdResponse.class, listener, errorListener);

        try {
            // If getParams throws, the error is only printed and the request is built without
            // adSize.
            getParams().put("adSize", String.valueOf(adSize));
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
    }

    public SingleAdApi(int publisherAppId, int type, Response.Listener<SingleAdResponse> listener, Response.ErrorListener errorListener) {
        super(String.format(Locale.ENGLISH, URL, publisherAppId, type), SingleAdResponse.class, listener, errorListener);
    }

    public SingleAdApi(int publisherAppId, int type, boolean countImpression, Response.Listener<SingleAdResponse> listener, Response.ErrorListener errorListener) {
        super(String.format(Locale.ENGLISH, URL, publisherAppId, type), SingleAdResponse.class, listener, errorListener);

        try {
            // The boolean is sent as the text "true" or "false".
            getParams().put("countImpression", String.valueOf(countImpression));
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
    }
}
