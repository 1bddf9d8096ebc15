package com.ycbjie.webviewlib.client;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.base.X5WebViewClient;

/**
 * Stand-in for YCWebView's {@code com.ycbjie.webviewlib.client.JsX5WebViewClient} (not served by Maven Central): the
 * client the app extends. The app talks to pages through addJavascriptInterface, so this adds nothing to
 * X5WebViewClient.
 */
public class JsX5WebViewClient extends X5WebViewClient {

    public JsX5WebViewClient(WebView webView, Context context) {
        super(webView, context);
    }
}
