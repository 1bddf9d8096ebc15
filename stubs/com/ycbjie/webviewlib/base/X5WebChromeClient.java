package com.ycbjie.webviewlib.base;

import android.content.Context;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.inter.InterWebListener;

/**
 * Stand-in for YCWebView's {@code com.ycbjie.webviewlib.base.X5WebChromeClient} (not served by Maven Central), over
 * the served X5 web view: reports load progress and page titles to the listener.
 */
public class X5WebChromeClient extends WebChromeClient {

    private InterWebListener webListener;

    public X5WebChromeClient(WebView webView, Context context) {
    }

    public void setWebListener(InterWebListener listener) {
        this.webListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webListener != null) {
            webListener.startProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webListener != null) {
            webListener.showTitle(title);
        }
    }
}
