package com.just.agentweb;

/**
 * Stand-in for AgentWeb's {@code com.just.agentweb.WebViewClient} (not served by Maven Central): the client of a
 * plain {@link android.webkit.WebView}.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
