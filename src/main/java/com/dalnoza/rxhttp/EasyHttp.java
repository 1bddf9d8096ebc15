/*
 * Holds one process-wide configuration that is filled in by setters chained on getInstance(). The
 * base URL, the shared headers and the shared params are read back through getters. The OkHttp
 * client is built lazily from the three timeouts and then cached. Each timeout setter drops the
 * cached client, so the next getOkHttpClient() builds a new one with the new values. A client
 * already handed out keeps its old timeouts, because OkHttpClient is immutable, so timeouts should
 * be set before the client is first fetched.
 */
package com.dalnoza.rxhttp;

import android.app.Application;

import com.dalnoza.rxhttp.cache.converter.SerializableDiskConverter;
import com.dalnoza.rxhttp.model.HttpHeaders;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.request.PostRequest;
import com.dalnoza.rxhttp.utils.HttpLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client: the base URL, the common headers and params sent with every request, and
 * the settings of the OkHttp client that carries them. Requests start at {@link #post(String)}.
 */
public final class EasyHttp {
    /**
     * Created on first use by getInstance(), under the class lock.
     */
    private static EasyHttp sInstance;
    private static Application sContext;

    private String baseUrl;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();
    /**
     * In milliseconds; each of the three timeouts defaults to 10 s.
     */
    private long readTimeOut = 10_000;
    private long writeTimeOut = 10_000;
    private long connectTimeout = 10_000;
    /**
     * Null until getOkHttpClient() builds it, and set back to null by every timeout setter.
     */
    private OkHttpClient okHttpClient;

    // Set by the app and kept as set: no part of this client reads them.
    private String debugSubTag;
    private boolean encryptRequest;
    private boolean encryptResponse;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    private SerializableDiskConverter cacheDiskConverter;
    private long cacheMaxSize;
    private int cacheVersion;
    private boolean certificates;
    private final List<String> blockingList = new ArrayList<>();

    private EasyHttp() {
    }

    public static void init(Application app) {
        sContext = app;
    }

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized EasyHttp getInstance() {
        if (sInstance == null) {
            sInstance = new EasyHttp();
        }
        return sInstance;
    }

    /**
     * Null until setBaseUrl has been called.
     */
    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public static PostRequest post(String path) {
        return new PostRequest(path);
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public EasyHttp debug(String tag) {
        // Sets HttpLog's static tag and turns on its debug output for the whole process.
        HttpLog.tag = tag;
        HttpLog.allowD = true;
        return this;
    }

    public EasyHttp debug(String tag, String subTag) {
        // Only stored; the logging itself uses the main tag that debug(tag) sets.
        debugSubTag = subTag;
        return debug(tag);
    }

    public EasyHttp setEncrypt(boolean request, boolean response) {
        encryptRequest = request;
        encryptResponse = response;
        return this;
    }

    public EasyHttp setReadTimeOut(long millis) {
        readTimeOut = millis;
        // Dropping the cached client makes the new timeout take effect at the next
        // getOkHttpClient().
        okHttpClient = null;
        return this;
    }

    public EasyHttp setWriteTimeOut(long millis) {
        writeTimeOut = millis;
        okHttpClient = null;
        return this;
    }

    public EasyHttp setConnectTimeout(long millis) {
        connectTimeout = millis;
        okHttpClient = null;
        return this;
    }

    public EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public EasyHttp setRetryDelay(int millis) {
        retryDelay = millis;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        cacheDiskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        cacheMaxSize = maxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        cacheVersion = version;
        return this;
    }

    public EasyHttp setCertificates() {
        certificates = true;
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        // Merges into the existing map: a header with a name that is already present is
        // overwritten, and the others are kept.
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public EasyHttp addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    public EasyHttp addToBlockingList(String path) {
        // Duplicates are kept; the list only grows.
        blockingList.add(path);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        // Returns the shared object itself, so any change made through it affects every later use
        // of the common headers.
        return commonHeaders;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        // Example: after setReadTimeOut(30_000), this builds a client with a 30 s read timeout and
        // 10 s write and connect timeouts; the instance lock means concurrent first calls build
        // only one client.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
