/*
 * POSTs an install report for an advertiser app. The caller builds the JSON body and picks the
 * response class.
 */
package com.pelvedex.imotracking.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Sends the install report as a JSON body.
 */
public class ReportInstallApi<T> extends GsonRequest<T> {
    private static final String URL = RestClient.BASE_URL + "/api/v1/apps/%d/installs";
    private final JsonObject mBody;

    public ReportInstallApi(int advertiserAppId, JsonObject body, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(String.format(Locale.ENGLISH, URL, advertiserAppId), clazz, listener, errorListener);
        mBody = body;
    }

    /**
     * This override replaces Volley's body built from getParams, so only the JSON is sent.
     */
    @Override
    public byte[] getBody() {
        return mBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        // Matches the UTF-8 bytes that getBody produces.
        return "application/json; charset=utf-8";
    }
}
