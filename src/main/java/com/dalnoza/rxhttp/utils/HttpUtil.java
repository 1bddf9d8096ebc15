/*
 * Builds query URLs from a base, a path and params, form-encoding each key and value as UTF-8.
 */
package com.dalnoza.rxhttp.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * base + path, then the params as an encoded query string ({@code ?k=v&k=v}); a null value is
     * sent empty.
     */
    public static String createUrlFromParams(String baseUrl, String path, Map<String, String> params) {
        StringBuilder url = new StringBuilder(baseUrl).append(path);
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Example: a base ending in /s, the path list and {q: "a b", n: null} give
            // /s/list?q=a+b&n=. With no params, no question mark is added.
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
