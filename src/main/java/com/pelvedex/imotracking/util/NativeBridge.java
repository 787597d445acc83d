package com.pelvedex.imotracking.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signatures that the ad server checks: a SHA-256 hex digest of the signed text, the
 * device id and the timestamp.
 */
public class NativeBridge {

    public static String liteHash(String data, String deviceId, String timestamp) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((data + "|" + deviceId + "|" + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the install report's ids under the app's package name.
     */
    public static String fullHash(Context context, String advertiserAppId, String adId, String publisherId,
                                  String publisherAppId, String impressionId, String adClickId, String deviceId,
                                  String installTimestamp) {
        String data = context.getPackageName() + "|" + advertiserAppId + "|" + adId + "|" + publisherId + "|"
                + publisherAppId + "|" + impressionId + "|" + adClickId;
        return liteHash(data, deviceId, installTimestamp);
    }
}
