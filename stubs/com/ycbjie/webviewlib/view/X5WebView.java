package com.ycbjie.webviewlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for YCWebView's {@code com.ycbjie.webviewlib.view.X5WebView} (not served by Maven Central), over the served
 * X5 web view: scripts on, back navigation, and scripts paused while the page is not shown.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    /** Turns page scripts back on when the page shows again. */
    public void resumeJavaScript() {
        getSettings().setJavaScriptEnabled(true);
    }

    /** Turns page scripts off while the page is not shown, so they stop running in the background. */
    public void stopJavaScript() {
        getSettings().setJavaScriptEnabled(false);
    }
}
