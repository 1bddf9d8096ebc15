/*
 * Hosts a web page in an X5 WebView, opened through start or startForResult with a URL and
 * WebParams passed as intent extras. initView reads both extras and closes the screen if either is
 * missing. It then sets up the title bar and optional menu, and wires the web client, chrome
 * client, JS bridge and page load. webCallback is shared by both clients to drive the progress bar
 * and the page title. A navigation to a URL containing the back marker closes the activity, and so
 * does a matching call from page script. Back presses step through web history before finishing.
 */
package com.midaza.okayle.ui.modules.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.develop.DebugTools;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.ycbjie.webviewlib.view.X5WebView;

import app.web.menu.WebMenuHelper;
import app.module.core.ui.modules.web.WebParams;
import teldano.util.Logger;
import com.ycbjie.webviewlib.base.X5WebChromeClient;
import com.ycbjie.webviewlib.client.JsX5WebViewClient;
import com.ycbjie.webviewlib.inter.InterWebListener;

public class X5WebActivity extends BaseActivity {

  /**
   * The "extra_data" and "extra_extra" keys must match what initView reads. Params travel as a
   * Serializable extra.
   */
  public static void start(Context context, String url, WebParams params) {
    Intent intent = new Intent(context, X5WebActivity.class);
    intent.putExtra("extra_data", url);
    intent.putExtra("extra_extra", params);
    context.startActivity(intent);
  }

  public static void startForResult(Activity context, String url, WebParams params) {
    Intent intent = new Intent(context, X5WebActivity.class);
    intent.putExtra("extra_data", url);
    intent.putExtra("extra_extra", params);
    // The caller receives the result under request code 258.
    context.startActivityForResult(intent, 258);
  }

  @BindView(R.id.webview)
  public X5WebView mWebView;

  @BindView(R.id.web_root_view)
  public ViewGroup mRoot;

  @BindView(R.id.web_title_bar)
  public TitleBarLayout mTitleBar;

  @BindView(R.id.web_pbar)
  public ProgressBar mProgressBar;

  public WebMenuHelper menu;
  public WebParams extraParams;
  /**
   * Both the web client and the chrome client report to this one listener. It reads extraParams
   * and bound views, so it relies on initView having run first.
   */
  public InterWebListener webCallback = new InterWebListener() {
    private void setTitle(String title) {
      if (extraParams.isTitleHidden()) {
        return;
      }
      mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
    }

    /**
     * 加载进度回调,达到100时隐藏进度条
     */
    @Override
    public void startProgress(int progress) {
      // At 100 or more the bar is hidden; below that it is shown if needed and set, so 60 shows
      // the bar at 60.
      if (progress >= 100) {
        mProgressBar.setVisibility(View.INVISIBLE);
      } else {
        if (mProgressBar.getVisibility() != View.VISIBLE) {
          mProgressBar.setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress(progress);
      }
    }

    @Override
    public void hindProgressBar() {
      //隐藏进度条
      mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载出错时记录错误类型
     */
    @Override
    public void showErrorView(int errorMode) {
      // Errors are only logged, with no error view shown; codes without a case are ignored.
      switch (errorMode){
        case 1002:
          Log.w(TAG, "showErrorView, ErrorMode = STATE_404");
          break;
        case 1003:
          Log.w(TAG, "showErrorView, ErrorMode = RECEIVED_ERROR");
          break;
        case 1004:
          Log.w(TAG, "showErrorView, ErrorMode = SSL_ERROR");
          break;
        case 1001:
          Log.w(TAG, "showErrorView, ErrorMode = NO_NET");
          break;
      }
    }

    /**
     * 页面标题回调,标题栏未隐藏时显示
     */
    @Override
    public void showTitle(String title) {
      setTitle(title);
    }
  };

  public X5WebActivity() {
    super(R.layout.layout_x5_web);
  }

  @Override
  public void initView() {
    String url = getIntent().getStringExtra("extra_data");
    extraParams = (WebParams) getIntent().getSerializableExtra("extra_extra");
    // Returning right after finish keeps the title bar and web view setup from running without a
    // URL or params.
    if (TextUtils.isEmpty(url) || extraParams == null) {
      finish();
      return;
    }
    initTitleBar();
    initWebView(url);
  }

  private void initTitleBar() {
    if (extraParams.isTitleHidden()) {
      mTitleBar.setVisibility(View.GONE);
    } else {
      mTitleBar.setOnLeftClickListener(view -> onBackPressed());
    }

    menu = new WebMenuHelper(this);
    // Development mode turns the menu on even when the params disable it; otherwise the right icon
    // is hidden.
    boolean isMenuEnabled = extraParams.isMenuEnabled() || DebugTools.isDevelopMode();
    if (!isMenuEnabled) {
      mTitleBar.getRightIcon().setVisibility(View.GONE);
      return;
    }
    mTitleBar.setRightIcon(R.drawable.vd_ic_menu);
    mTitleBar.setOnRightClickListener(view -> {
      if (menu.isShowing()) {
        menu.dismiss();
      } else {
        // The current page URL is set each time the menu opens, so it reflects navigation done
        // since the last open.
        menu.setUrl(mWebView.getUrl());
        menu.show();
      }
    });
  }

  private void initWebView(String url) {
    // Both overloads are overridden because the WebView may call either the string form or the
    // request form, depending on the platform level.
    JsX5WebViewClient webClient = new JsX5WebViewClient(mWebView, this) {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("www.back.com")) {
          X5WebActivity.this.finish();
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request.getUrl().toString().contains("www.back.com")) {
          X5WebActivity.this.finish();
          return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
      }
    };
    webClient.setWebListener(webCallback);
    mWebView.setWebViewClient(webClient);

    X5WebChromeClient webChromeClient = new X5WebChromeClient(mWebView, this);
    webChromeClient.setWebListener(webCallback);
    mWebView.setWebChromeClient(webChromeClient);

    // The bridge object is exposed to page script under the name given by the params.
    mWebView.addJavascriptInterface(new JsInterface(), extraParams.getJsInterfaceName());
    if (extraParams.isHtmlContent()) {
      // In HTML mode the "url" extra holds markup, loaded as text/html with no base URL.
      mWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
    } else {
      mWebView.loadUrl(url);
    }
  }

  @Override
  public void onBackPressed() {
    // The title bar's left button also routes here, so it steps back through web history before
    // closing.
    if (mWebView.pageCanGoBack()) {
      mWebView.pageGoBack();
    } else {
      finish();
    }
  }

  @Override
  public void onDestroy() {
    if (mWebView != null) {
      // The WebView is destroyed before the superclass teardown.
      mWebView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Check if the key event was the Back button and if there's history
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      if (mWebView.pageCanGoBack()) {
        // Returns pageGoBack's own result rather than always consuming the key.
        return mWebView.pageGoBack();
      }
      finish();
      return true;
    }
    // If it wasn't the Back key, bubble up to the default system behavior
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mWebView != null) {
      // Script resumes with the activity and stops in onStop, pairing the two callbacks.
      mWebView.resumeJavaScript();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mWebView != null) {
      mWebView.stopJavaScript();
    }
  }

  public final class JsInterface {

    @JavascriptInterface
    public void clickOnbackPage(String content) {
      Logger.log("content: " + content);
      // Only the exact string "1" closes the page; any other content is just logged.
      if ("1".equals(content)) {
        X5WebActivity.this.finish();
      }
    }

    @JavascriptInterface
    public void invoke(String value) {
      Logger.log(value);
      // The value must not be null, since contains is called on it.
      if (value.contains("www.back.com")) {
        X5WebActivity.this.finish();
      }
    }
  }
}
