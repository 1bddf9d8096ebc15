/*
 * Shows the wallet recharge screen: a grid of recharge amounts from the server, a choice between
 * two payment methods, the current balance and an optional payment instruction text. initView
 * starts both network loads, and their callbacks pass results to the static applyParams and
 * applyConfig helpers, which build the adapter or fill in the instruction. The balance is reloaded
 * on every onResume. The recharge button first checks that an amount and a payment method are
 * picked; in develop mode it then requests an order and opens the pay-password screen with that
 * order's id. A matching activity result clears both choices.
 */
package com.midaza.okayle.ui.modules.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.develop.DebugTools;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.RechargeParam;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.mine.ModifyPayPassActivity;
import com.midaza.okayle.ui.widget.GridSpaceItemDecoration;

import app.systembar.SystemBarConfig;
import app.insets.ColorResolver;
import app.insets.ViewGroupExtensionsKt;
import app.network.api.WalletApi;
import app.config.ConfigManager;
import app.text.render.TextRenderer;

import java.util.List;

public class RechargeActivity extends BaseActivity {

  /**
   * Shared by the layout manager and the spacing decoration, so the decoration computes gaps for
   * the same number of columns the grid lays out.
   */
  public static final int GRID_SPAN_COUNT = 3;

  @BindView(R.id.recharge_titlebar)
  public TitleBarLayout mTitleBarLayout;
  @BindView(R.id.tv_wallet_recharge_money)
  public TextView mTvMoney;
  @BindView(R.id.recharge_recycler_view)
  public RecyclerView mRecyclerView;
  @BindView(R.id.tv_wallet_recharge_card)
  public TextView mTvCard;
  @BindView(R.id.recharge_tv_instruction)
  public TextView mTvInstruction;
  @BindView(R.id.recharge_ll_placeholder)
  public LinearLayout mLlPlaceholder;
  @BindView(R.id.recharge_payment_group)
  public RadioGroup mPaymentGroup;
  @BindView(R.id.recharge_payment_alipay)
  public RadioButton mAlipayButton;
  @BindView(R.id.recharge_payment_wechat)
  public RadioButton mWechatButton;

  /**
   * Stays null until the recharge list loads with at least one entry, which is why the click
   * handler and onActivityResult check it before use.
   */
  public RechargeAdapter rechargeAdapter;

  public RechargeActivity() {
    super(R.layout.activity_recharge);
  }

  @Override
  public void initView() {
    GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);

    mRecyclerView.setLayoutManager(layoutManager);
    int horizontalSpace = ColorResolver.getDimensionPixelSize(R.dimen.dp_14);
    int verticalSpace = ColorResolver.getDimensionPixelSize(R.dimen.dp_18);

    GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(GRID_SPAN_COUNT, horizontalSpace, verticalSpace);
    ViewGroupExtensionsKt.setItemDecoration(mRecyclerView, decoration);

    loadRechargeParams();

    loadInstruction();
  }

  @Override
  public void onActivityResult(
          int requestCode,
          int resultCode,
          @Nullable Intent data
  ) {
    super.onActivityResult(requestCode, resultCode, data);

    // A missing Intent also ends here, even when the result is RESULT_OK.
    if (data == null || resultCode != Activity.RESULT_OK) {
      return;
    }

    // For request code 516, both the chosen amount and the payment method are reset, so the next
    // recharge starts from an empty selection.
    if (requestCode == 516) {
      if (rechargeAdapter != null) {
        rechargeAdapter.clearSelection();
      }

      mPaymentGroup.clearCheck();
    }
  }

  @Override
  public void onNavigationConfigured(
          @NonNull SystemBarConfig config
  ) {
    config.setMode(0);
  }

  @Override
  public void onResume() {
    super.onResume();

    showLoading();

    // Shows the server's balance when the user info loads; on error it falls back to the balance
    // AccountManager already holds, so the field is filled either way.
    AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
      @Override
      public void onSuccess(UserInfo data) {
        hideLoading();

        mTvMoney.setText(StringUtil.transformMoney(data.money));
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        hideLoading();

        mTvMoney.setText(StringUtil.transformMoney(AccountManager.instance().getMoney()));
      }
    });
  }

  @Override
  public void onStatusConfigured(
          @NonNull SystemBarConfig config
  ) {
    config.setMode(0);
  }

  @OnClick(R.id.wallet_recharge_btn)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.recharge_ll_select_card:
        MyBankCardActivity.start(this, true, -1);

        break;
      case R.id.wallet_recharge_btn: {
        RechargeParam consult = null;

        if (rechargeAdapter != null) {
          consult = rechargeAdapter.getSelectedParam();
        }

        // getCheckedRadioButtonId returns -1 when no radio button in the group is checked, which
        // the second check below relies on.
        int id = mPaymentGroup.getCheckedRadioButtonId();

        // The checks run in order: a missing amount is reported before a missing payment method.
        // Only when both are present does the mode decide what happens.
        if (consult == null) {
          ToastUtil.toastShortMessage(R.string.msg_hint_select_order);
        } else if (id == -1) {
          ToastUtil.toastShortMessage(R.string.msg_hint_select_payment);
        } else if (DebugTools.isDevelopMode()) {
          // The recharge request is only sent in develop mode.
          submitRecharge(consult);
        } else {
          // Outside develop mode no request is sent; only a long toast with a fixed message
          // appears.
          ToastUtil.toastLongMessage("发起充值");
        }

        break;
      }
      default:
        break;
    }
  }

  private void setupAdapter(List<RechargeParam> data) {
    rechargeAdapter = new RechargeAdapter(data);

    mRecyclerView.setAdapter(rechargeAdapter);
  }

  private void loadRechargeParams() {
    // Both callback paths below call hideLoading, so this indicator is always dismissed.
    showLoading();

    WalletApi.listRechargeParams(new SimpleCallBack<ListResult<RechargeParam>>() {
      @Override
      public void onError(ApiException e) {
        super.onError(e);

        hideLoading();

        ToastUtil.toastLongMessage(R.string.msg_network_error);
      }

      @Override
      public void onSuccess(ListResult<RechargeParam> data) {
        super.onSuccess(data);

        hideLoading();

        // A failed result or an empty list shows the server's message and builds no adapter, so a
        // later button press gets the select-order hint.
        if (!data.isSuccess() || data.data.size() <= 0) {
          ToastUtil.toastLongMessage(data.msg);
          return;
        }

        // Passes the enclosing activity explicitly because this code runs inside the anonymous
        // callback.
        applyParams(RechargeActivity.this, data.data);
      }
    });
  }

  private void loadInstruction() {
    showLoading();

    ConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
      @Override
      public void onSuccess(ConfigInfo data) {
        hideLoading();

        applyConfig(RechargeActivity.this, data);
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        hideLoading();

        // On a config load error the placeholder takes the instruction's place, the same as when
        // no instruction text arrives.
        mTvInstruction.setVisibility(View.GONE);
        mLlPlaceholder.setVisibility(View.VISIBLE);
      }
    });
  }

  private void showInstruction(ConfigInfo config) {
    // Exactly one of the instruction text and the placeholder ends up visible. The placeholder is
    // shown when the config or its payment instruction is null or empty, and the text otherwise.
    if (config == null
            || TextUtils.isEmpty(config.instrPay)) {
      mTvInstruction.setVisibility(View.GONE);
      mLlPlaceholder.setVisibility(View.VISIBLE);

      return;
    }

    mTvInstruction.setVisibility(View.VISIBLE);
    mLlPlaceholder.setVisibility(View.GONE);

    TextRenderer.from(config.instrPay)
            .into(mTvInstruction);
  }

  private void submitRecharge(RechargeParam param) {
    // 1 = Alipay, 2 = WeChat Pay
    int bankId;
    int paymentId = mPaymentGroup.getCheckedRadioButtonId();

    // The checked id is compared with the two buttons' own ids. Any other value returns before a
    // loading indicator is shown, so nothing is left to hide.
    if (paymentId == mAlipayButton.getId()) {
      bankId = 1;
    } else if (paymentId == mWechatButton.getId()) {
      bankId = 2;
    } else {
      return;
    }

    showLoading();

    WalletApi.confirmRecharge(bankId, param.getId(), new SimpleCallBack<StringResult>() {
      @Override
      public void onError(ApiException e) {
        super.onError(e);

        hideLoading();

        ToastUtil.toastLongMessage(R.string.msg_network_error);
      }

      @Override
      public void onSuccess(StringResult data) {
        super.onSuccess(data);

        hideLoading();

        if (!data.isSuccess()) {
          ToastUtil.toastLongMessage(data.msg);
          return;
        }

        // The order id is read from the response's custom info under the key orderid and passed on
        // to the pay-password screen.
        String orderId = data.getCustomInfo("orderid");

        startPayPassVerify(RechargeActivity.this, orderId);
      }
    });
  }

  private void openPayPassVerify(String orderId) {
    // Opens the pay-password activity through its startForResult helper, passing along the order
    // id.
    ModifyPayPassActivity.startForResult(this, 2, orderId);
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, RechargeActivity.class);

    context.startActivity(intent);
  }

  /**
   * These three static helpers let the anonymous callbacks call the private instance methods on a
   * given activity.
   */
  public static void applyConfig(RechargeActivity activity, ConfigInfo config) {
    activity.showInstruction(config);
  }

  public static void applyParams(RechargeActivity activity, List<RechargeParam> params) {
    activity.setupAdapter(params);
  }

  public static void startPayPassVerify(RechargeActivity activity, String orderId) {
    activity.openPayPassVerify(orderId);
  }
}
