/*
 * Turns web view load events into listener calls: a finished page hides the progress bar, then
 * reports its URL; a failed load shows an error view typed NO_NET when no network is active, else
 * RECEIVED_ERROR; a main-frame 404 gives STATE_404, and any SSL error gives SSL_ERROR.
 */
package com.ycbjie.webviewlib.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ycbjie.webviewlib.inter.InterWebListener;

/**
 * Stand-in for YCWebView's {@code com.ycbjie.webviewlib.base.X5WebViewClient} (not served by Maven Central), over the
 * served X5 web view: reports page end and load errors to the listener.
 */
public class X5WebViewClient extends WebViewClient {

    public static final int NO_NET = 1001;
    public static final int STATE_404 = 1002;
    public static final int RECEIVED_ERROR = 1003;
    public static final int SSL_ERROR = 1004;

    private final Context context;
    private InterWebListener webListener;

    public X5WebViewClient(WebView webView, Context context) {
        this.context = context;
    }

    public void setWebListener(InterWebListener listener) {
        this.webListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webListener != null) {
            webListener.hindProgressBar();
            webListener.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showError(isConnected() ? RECEIVED_ERROR : NO_NET);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            showError(isConnected() ? RECEIVED_ERROR : NO_NET);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        if (request.isForMainFrame() && response.getStatusCode() == 404) {
            showError(STATE_404);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        showError(SSL_ERROR);
    }

    private void showError(int type) {
        if (webListener != null) {
            webListener.showErrorView(type);
        }
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
