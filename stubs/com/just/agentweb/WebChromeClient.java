package com.just.agentweb;

/**
 * Stand-in for AgentWeb's {@code com.just.agentweb.WebChromeClient} (not served by Maven Central): the chrome client
 * of a plain {@link android.webkit.WebView}.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
