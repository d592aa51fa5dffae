/*
 * Runs one blocking request per call through HttpURLConnection with 10-second connect and read
 * timeouts, and reads the whole body as UTF-8. httpPost sends its body as JSON; GET and DELETE
 * send none. Errors and non-200 statuses are logged through CMLog, only in debug mode, and
 * collapse to the empty string, so an error looks the same as an empty 200 answer. Android forbids
 * network access on the main thread, so these must be called from another thread.
 */
package com.ixvotec.smssdk.utils;

import com.ixvotec.loginUtil.CMLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls of the account SDK; each returns the answer's body, or "" when the call
 * fails or the answer is not 200.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public static String httpPost(String url, String body) {
        return request("POST", url, body);
    }

    public static String httpGet(String url) {
        return request("GET", url, null);
    }

    public static String httpDelete(String url) {
        return request("DELETE", url, null);
    }

    private static String request(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method);
            // A null body means no output stream is opened, so GET and DELETE send headers only.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Example: a 404 returns "" without reading the error body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                CMLog.d(TAG, method + " " + url + " -> " + conn.getResponseCode());
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // Bytes are collected in 4096-byte chunks until end of stream and decoded only
                // once at the end, so a multi-byte UTF-8 character split across chunks stays
                // intact.
                while ((len = in.read(buffer)) != -1) {
                    result.write(buffer, 0, len);
                }
                return result.toString("UTF-8");
            }
        } catch (Exception e) {
            CMLog.d(TAG, method + " " + url + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                // Disconnect runs in finally, so success, a non-200 status and an exception all
                // release the connection.
                conn.disconnect();
            }
        }
    }
}
