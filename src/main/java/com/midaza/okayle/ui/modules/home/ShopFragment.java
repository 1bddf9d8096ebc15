/*
 * Opens the shop page. Each time initView runs or the fragment is unhidden, loadShopUrl builds the
 * shop address from the API base URL, adds the current user token as its "token" parameter, and
 * starts X5WebActivity for a result. The two web client fields only log the current URL.
 */
package com.midaza.okayle.ui.modules.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.api.ApiURL;
import com.dalnoza.rxhttp.utils.HttpUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseFragment;
import com.midaza.okayle.ui.modules.web.X5WebActivity;

import app.module.core.ui.modules.web.WebParams;

import java.util.HashMap;

public class ShopFragment extends BaseFragment {

    public AgentWeb agentWeb;

    /**
     * Logs the page URL on each progress update and does nothing else.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d("===mWebChromeClient11==", "===" + view.getUrl());
        }
    };
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("===mWebViewClient22==", "===" + view.getUrl());
        }


    };
    public ShopFragment() {
        super(R.layout.layout_container);
    }


    public static ShopFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is unhidden, loadShopUrl runs again and starts X5WebActivity with
        // a freshly built URL.
        if (!hidden) {
            loadShopUrl();
        }
    }

    @Override
    public void initView(@NonNull View view) {
        loadShopUrl();
    }

    private void loadShopUrl() {
        // The token is read anew on every call, so the next URL uses whatever token AccountManager
        // holds at that moment. A null token is put into the map as is.
        String userToken = AccountManager.instance().getUserToken();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", userToken);
        String shopURL = HttpUtil.createUrlFromParams(ApiURL.getBaseURL(), "/shop/index.html#", hashMap);
        X5WebActivity.startForResult(getHostActivity(), shopURL, WebParams.create());
    }
}
