/*
 * POSTs a request for one page of a chart's ads and parses the answer into AdListResponse.
 */
package com.pelvedex.imotracking.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.pelvedex.imotracking.model.AdListResponse;

import java.util.Locale;

public class TopChartApi extends GsonRequest<AdListResponse> {
    private static final String URL = RestClient.BASE_URL + "/api/v1/publishers/apps/%d/charts/%s/ads";

    /**
     * Throws AuthFailureError because getParams declares it.
     */
    public TopChartApi(int publisherAppId, String chartKey, int pageSize, int pageIndex, Response.Listener<AdListResponse> listener, Response.ErrorListener errorListener) throws AuthFailureError {
        super(String.format(Locale.ENGLISH, URL, publisherAppId, chartKey), AdListResponse.class, listener, errorListener);
        // Paging goes as form params, not in the URL. For example, pageSize 20 with pageIndex 2
        // sends "20" and "2".
        getParams().put("pageSize", String.valueOf(pageSize));
        getParams().put("pageIndex", String.valueOf(pageIndex));
    }
}
