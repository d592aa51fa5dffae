/*
 * Signs a URL's method, path and query with a secret key. Query pairs are sorted as whole
 * "name=value" strings before joining, so the signature does not depend on their order in the URL.
 * Any failure, such as a malformed URL, returns the empty string.
 */
package com.ixvotec.loginUtil;

import android.net.Uri;
import android.util.Base64;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * URL signature: HMAC-SHA1 with the secret key over "METHOD&amp;encoded path&amp;encoded sorted query",
 * in URL-safe Base64.
 */
public class SignUtil {

    public enum EHttpMethod {
        POST, PUT, DELETE, GET
    }

    public static String parseUrl(EHttpMethod method, String secretKey, String url) {
        try {
            URL target = new URL(url);
            String query = target.getQuery() == null ? "" : target.getQuery();
            String[] params = query.isEmpty() ? new String[0] : query.split("&");
            Arrays.sort(params);
            // Example: POST to /v1/x?b=2&a=1 signs POST&%2Fv1%2Fx&a%3D1%26b%3D2, because
            // Uri.encode escapes slash, equals sign and ampersand.
            String source = method.name() + "&" + Uri.encode(target.getPath()) + "&" + Uri.encode(String.join("&", params));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] sig = mac.doFinal(source.getBytes(StandardCharsets.UTF_8));
            // URL_SAFE with NO_PADDING and NO_WRAP gives a single line with no plus, slash or
            // equals characters, which can go into a URL as is.
            return Base64.encodeToString(sig, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            CMLog.d("SignUtil", "parseUrl failed: " + e);
            return "";
        }
    }
}
