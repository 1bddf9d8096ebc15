/*
 * Shows the user agreement or the privacy policy under a title passed in the arguments. If the
 * extra_extra argument holds content, that content is loaded straight into the text view.
 * Otherwise the server config is fetched, and the title decides which of its two texts to load.
 * Without arguments the view is left unset.
 */
package com.midaza.okayle.ui.modules.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseFragment;

import app.content.loader.ContentLoader;
import app.config.ConfigManager;

/** 用户协议及隐私政策 */
@Route(path = "/app/fragment/agreements")
public class AgreementsFragment extends BaseFragment {
  @BindView(R.id.agreements_title_bar) public TitleBarLayout mTitleBar;
  @BindView(R.id.agreements_tv_content) public TextView mTvContent;

  /**
   * Read in onCreate so initView can use it; null when the fragment was opened without arguments.
   */
  public Bundle mArguments;
  /**
   * Kept as a field because the later config reply compares against it.
   */
  public String mTitle;

  public AgreementsFragment() {
    super(R.layout.fragment_agreements);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mArguments = getArguments();
  }

  @Override
  public void initView(@NonNull View view) {
    if(mArguments == null) {
      return;
    }
    
    mTitle = mArguments.getString("extra_title", "");
    String mExtra = mArguments.getString("extra_extra", "");
    mTitleBar.setTitle(mTitle, ITitleBarLayout.POSITION.RIGHT);

    // An empty or missing extra falls back to the server texts.
    if(!TextUtils.isEmpty(mExtra)) {
      ContentLoader.load(mExtra).into(mTvContent);
    }else{
      requestAgreementContent();
    }

  }

  private void requestAgreementContent(){
    ConfigManager.getInstance().fetchServerConfig(new UIKitCallBackImpl<ConfigInfo>(){
      @Override
      public void onSuccess(ConfigInfo configInfo) {
        // A reply that comes after the page is left has no view to fill.
        if (!isLoadReady()) {
          return;
        }
        // Matching is by exact text against the string resources, so a title equal to neither
        // leaves the content empty.
        if(TextUtils.equals(mTitle, getString(R.string.title_user_agreement))){
          ContentLoader.load(configInfo.protocol).into(mTvContent);
        }else if (TextUtils.equals(mTitle, getString(R.string.title_privacy_policy))){
          ContentLoader.load(configInfo.privacy).into(mTvContent);
        }
      }
    });
  }

}
