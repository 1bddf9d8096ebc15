/*
 * Shows a shop category page in an X5 web view once the user is logged in. initView hides the
 * title bar's left icon and installs a web client, a chrome client and a JavaScript bridge, and
 * both clients share mWebListener. loadLoggedInData loads ShopApi.buildCategoryPageUrl().
 * mWebListener drives the progress bar and, each time a page finishes, sends event 5 saying
 * whether the url has left the category page. A back key press first moves back through the web
 * history and only falls back to the base handling when there is none.
 */
package com.midaza.okayle.ui.modules.home;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.midaza.okayle.R;
import com.ycbjie.webviewlib.view.X5WebView;

import app.network.api.ShopApi;
import com.ycbjie.webviewlib.base.X5WebChromeClient;
import com.ycbjie.webviewlib.base.X5WebViewClient;
import com.ycbjie.webviewlib.client.JsX5WebViewClient;
import com.ycbjie.webviewlib.inter.InterWebListener;
import teldano.util.Logger;

public class ClassifyFragment extends BaseNeedLoginFragment {

    @BindView(R.id.web_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.web_pbar)
    public ProgressBar mProgressBar;
    @BindView(R.id.webview)
    public X5WebView mWebView;
    @BindView(R.id.web_root_view)
    public ViewGroup mRoot;

    /**
     * Both the web client and the chrome client report to this one listener, so progress and
     * page-finish callbacks from either one act on the same progress bar.
     */
    public InterWebListener mWebListener = new InterWebListener() {
        @Override
        public void startProgress(int newProgress)
        {
            // At 100 or more the bar is hidden; below that it is made visible if needed and set to
            // the value, so 40 shows the bar at 40.
            if(newProgress >= 100){
                mProgressBar.setVisibility(View.INVISIBLE);
            }else{
                if(mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onPageFinished(String url)
        {
            Logger.info(url);

            //url 不是分类页时为 true
            MessageEventHelper.sendEvent(5,
                    !StringUtil.containsIgnoreCase(url, "/pages/tabbar/fenlei/fenlei"));
        }

        @Override
        public void hindProgressBar()
        {
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showErrorView(int errorMode)
        {
            // Codes other than these four are ignored without logging.
            switch(errorMode){
                case 1001:
                    Logger.error("ErrorMode = NO_NET");
                    break;
                case 1002:
                    Logger.error("ErrorMode = STATE_404");
                    break;
                case 1003:
                    Logger.error("ErrorMode = RECEIVED_ERROR");
                    break;
                case 1004:
                    Logger.error("ErrorMode = SSL_ERROR");
                    break;
            }
        }

        @Override
        public void showTitle(String file)
        {

        }
    };


    public ClassifyFragment()
    {
        super(R.layout.fragment_classify);
    }

    public static ClassifyFragment newInstance()
    {
        Bundle args = new Bundle();
        ClassifyFragment fragment = new ClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(@NonNull View v)
    {
        mTitleBar.getLeftIcon().setVisibility(View.GONE);

        initWebView();
    }

    @Override
    public void loadLoggedInData()
    {
        // Reached through loadData only when the login check passes.
        mWebView.loadUrl(ShopApi.buildCategoryPageUrl());
    }

    private void initWebView()
    {
        //设置WebViewClient
        X5WebViewClient webViewClient = new JsX5WebViewClient(mWebView, getHostActivity()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                // Any url containing the marker host is consumed here and not loaded; all other
                // urls go to the parent client.
                if(url.contains("www.back.com")){
                    return true;
                }else{
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest)
            {
                // The same check for the request-based overload, so both forms of the callback
                // treat the marker host alike.
                if(webResourceRequest.getUrl().toString().contains("www.back.com")){
                    return true;
                }else{
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
            }
        };
        webViewClient.setWebListener(mWebListener);
        mWebView.setWebViewClient(webViewClient);

        //设置WebChromeClient
        X5WebChromeClient chromeClient = new X5WebChromeClient(mWebView, getHostActivity());
        chromeClient.setWebListener(mWebListener);
        mWebView.setWebChromeClient(chromeClient);

        //设置java与js交互
        mWebView.addJavascriptInterface(new JsBridge(), "android");

    }

    public final class JsBridge
    {
        @JavascriptInterface
        public void invoke(String json)
        {
            Log.i("=====json=onError==", json + "==");
            // A payload that contains the marker host triggers backward(); any other payload is
            // only logged.
            if(json.contains("www.back.com")) backward();
        }
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event)
    {
        // Only a back key-down is taken, and only when mWebView.pageCanGoBack() is true; the result of pageGoBack() is
        // returned. Everything else goes to the base handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.pageCanGoBack()){
            return mWebView.pageGoBack();
        }
        return super.onKeyPressed(keyCode, event);
    }

}
