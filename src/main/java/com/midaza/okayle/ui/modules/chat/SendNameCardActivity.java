/*
 * Lets the user pick one contact and send it as a business card to the chat given in the Intent.
 * start() copies the ChatInfo type and id into extras, and initView reads them back and loads the
 * contact list in single-select mode. It also tracks the current choice in selectedContact. The
 * right title button passes that choice to sendCard, which calls CustomAPI.sendBusinessCard. The
 * search link opens a search screen for the same chat.
 */
package com.midaza.okayle.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

public class SendNameCardActivity extends BaseActivity {

  public static void start(Activity activity, ChatInfo info) {
    Intent intent = new Intent(activity, SendNameCardActivity.class);
    intent.putExtra("extra_type_int", info.getType());
    intent.putExtra("extra_id", info.getId());
    activity.startActivity(intent);
  }

  @BindView(R.id.send_card_title_bar)
  public TitleBarLayout mTitleBar;

  @BindView(R.id.send_card_contact_list)
  public ContactListView mListView;

  /**
   * Holds 1 until initView runs and whenever the Intent has no type extra; onViewClicked maps it
   * to the search mode argument.
   */
  public int type = 1;
  public String extraId;
  public ContactItemBean selectedContact;

  public SendNameCardActivity() {
    super(R.layout.activity_send_name_card);
  }

  @Override
  public void initView() {
    type = getIntent().getIntExtra("extra_type_int", 1);
    // Read with getStringExtra, so extraId is null unless the extra was stored as a String.
    extraId = getIntent().getStringExtra("extra_id");

    mTitleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
    mTitleBar.getRightTitle().setTextColor(ThemeManager.getPrimaryColor());
    // The lambda reads selectedContact when the button is clicked, so it sends whatever is
    // selected at that moment, or null if the choice was cleared.
    mTitleBar.setOnRightClickListener(v -> sendCard(selectedContact));
    mTitleBar.setOnLeftClickListener(v -> finish());

    mListView.loadDataSource(1);
    mListView.getAdapter().setSingleSelectMode(true);
    // A selection writes selectedContact; deselecting that same contact clears it.
    mListView.getAdapter().setOnSelectChangedListener(
        (bean, selected) -> {
          if (selected) {
            selectedContact = bean;
          } else if (selectedContact == bean) {
            selectedContact = null;
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code REQUEST_CODE_SEARCH returning RESULT_OK closes this screen as well.
    if (requestCode == RouteConstants.REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
      finish();
    }
  }

  private void sendCard(ContactItemBean bean) {
    // With no contact selected, no request is made and only a toast is shown.
    if (bean == null) {
      ToastUtil.toastShortMessage(R.string.msg_network_error);
      return;
    }
    CustomAPI.sendBusinessCard(
        bean.getId(), extraId, type,
        new SimpleCallBack<StringResult>() {
          @Override
          public void onError(ApiException e) {
            super.onError(e);
            hideLoading();
            ToastUtil.toastLongMessage(R.string.action_failed);
          }

          @Override
          public void onSuccess(StringResult result) {
            super.onSuccess(result);
            hideLoading();
            ToastUtil.toastLongMessage(result.msg);
            // The server message is toasted in every case, but the screen closes only when the
            // result reports success, so the user can try again after a failure.
            if (result.isSuccess()) {
              finish();
            }
          }
        });
  }

  @OnClick({R.id.send_card_tv_search})
  public void onViewClicked(View view) {
    // The third argument is 1 when type is 1 and 2 for any other type; extraId carries the target
    // chat through to the search screen.
    RouteDistributor.navigateToSearch(this, 3, type != 1 ? 2 : 1, extraId);
  }
}
