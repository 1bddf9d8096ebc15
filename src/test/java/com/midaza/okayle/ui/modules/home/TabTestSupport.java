package com.midaza.okayle.ui.modules.home;

import android.view.View;
import android.view.ViewGroup;

/** What the tab tests share: the web view under X5. */
public final class TabTestSupport {
    private TabTestSupport() {
    }

    /** The system web view that the X5 view runs over when its own core is absent. */
    public static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
