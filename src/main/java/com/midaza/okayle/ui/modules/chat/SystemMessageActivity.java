/*
 * Shows one system message full screen: start() passes a title and an HTML fragment as extras,
 * initView puts the title in the title bar, and loadContent wraps the fragment in a page and loads
 * it into the WebView.
 */
package com.midaza.okayle.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.system_message_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.system_message_webview)
    public WebView mWebView;

    public SystemMessageActivity() {
        super(R.layout.activity_sys_message);
    }

    /**
     * The viewport meta fits the page to the device width, and the img rule scales images down to
     * that width while keeping their proportions.
     */
    private String buildHtml(String message) {
        String html = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + " <style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head><body>" + message + "</body></html>";
        return html;
    }

    private void loadContent(String content) {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // With a WebViewClient set, followed links open inside this WebView instead of handing off
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.requestFocus();

        // Loaded as inline data with no base URL, so the page is built only from the given
        // fragment.
        mWebView.loadDataWithBaseURL(null, buildHtml(content), "text/html", "UTF-8", null);
    }

    @Override
    public void initView() {
        // Both extras are null when the activity is started without start().
        String title = getIntent().getStringExtra("extra_title");
        String content = getIntent().getStringExtra("extra_data");

        mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        loadContent(content);
    }

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_data", content);
        context.startActivity(intent);
    }
}
