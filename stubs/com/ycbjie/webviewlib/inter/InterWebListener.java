package com.ycbjie.webviewlib.inter;

/**
 * Stand-in for YCWebView's {@code com.ycbjie.webviewlib.inter.InterWebListener} (not served by Maven Central): what
 * the web view clients tell the page host while a page loads.
 */
public interface InterWebListener {

    /** A load failed; the type is one of the X5WebViewClient error codes. */
    void showErrorView(int type);

    void showTitle(String title);

    void startProgress(int newProgress);

    /** A page finished loading. */
    default void onPageFinished(String url) {
    }

    void hindProgressBar();
}
