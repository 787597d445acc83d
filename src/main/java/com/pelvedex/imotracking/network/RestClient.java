/*
 * Keeps one app-wide Volley queue and signs each request before enqueuing it. The first
 * getInstance call builds the client with fixed device headers, and addToRequestQueue then adds
 * those headers, a timestamp and a signature to each request. The signature covers the body and
 * the URL path, so both must be final before the request is added.
 */
package com.pelvedex.imotracking.network;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelvedex.imotracking.util.ImoUtil;
import com.pelvedex.imotracking.util.NativeBridge;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RestClient {
    public static final String BASE_URL = "https://adserver.example:8081";
    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile RestClient sInstance;
    private Context mContext;
    private RequestQueue mRequestQueue;
    private Map<String, String> mHeaders;

    private RestClient(Context context) {
        this.mContext = context;
        getRequestQueue();

        mHeaders = new HashMap<>();
        // These headers are computed once, when the client is built, and are reused for every
        // request.
        mHeaders.put("a", ImoUtil.getDeviceId(context));
        mHeaders.put("p", "1");
        mHeaders.put("c", Base64.encodeToString(ImoUtil.getDeviceInfo(mContext).getBytes(), Base64.NO_WRAP));
    }

    public static RestClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RestClient.class) {
                if (sInstance == null) {
                    // Stores the application context, so the long-lived singleton never holds on
                    // to an Activity.
                    sInstance = new RestClient(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        try {
            Map<String, String> headers = req.getHeaders();
            headers.putAll(mHeaders);
            // The signed text is the UTF-8 body followed by the URL with BASE_URL stripped; for
            // example, an empty body and the URL BASE_URL + "/api/v1/x" give "/api/v1/x".
            StringBuilder sb = new StringBuilder();
            byte[] body = req.getBody();
            if (body != null) {
                sb.append(new String(req.getBody(), "utf-8"));
            }
            sb.append(req.getUrl().replaceFirst(RestClient.BASE_URL, ""));

            String timestamp = String.valueOf(System.currentTimeMillis());
            String deviceId = mHeaders.get("a");
            // The same timestamp is signed and then sent as header t, so the two always match.
            String signature = NativeBridge.liteHash(sb.toString(), deviceId, timestamp);
            req.getHeaders().put("t", timestamp);
            req.getHeaders().put("s", signature);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        getRequestQueue().add(req);
    }
}
