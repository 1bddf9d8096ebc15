/*
 * Shows the signed-in user's profile page: avatar, display name, ID and signature, plus entries
 * that open other screens, order and address web pages, an upgrade check, a chat-history wipe or
 * logout. loadUserInfo fetches the profile through the logged-in hook, and loadData runs again
 * each time the page is unhidden or becomes visible after its first load. Clicks arrive through
 * the binding class and are routed by view id in onViewClicked or onJumpToWeb. Both return early
 * when there is no host activity or isUnsafe() is true. Clearing records runs off the main thread
 * and ends its loading dialog through an EventBus event that reaches onMessageEvent only because
 * initView registers the fragment.
 */
package com.midaza.okayle.ui.modules.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.develop.DebugAPI;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.mine.AccountSecurityActivity;
import com.midaza.okayle.ui.modules.mine.AuthenticationActivity;
import com.midaza.okayle.ui.modules.mine.CustomerServiceActivity;
import com.midaza.okayle.ui.modules.mine.FeedbackActivity;
import com.midaza.okayle.ui.modules.mine.HelpCenterActivity;
import com.midaza.okayle.ui.modules.mine.LanguageSettingActivity;
import com.midaza.okayle.ui.modules.mine.PersonalDataActivity;
import com.midaza.okayle.ui.modules.payment.MyWalletActivity;
import com.midaza.okayle.ui.modules.web.X5WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.ConfigManager;
import app.network.api.ShopApi;
import app.module.core.ui.modules.web.WebParams;

public class MineFragment extends BaseNeedLoginFragment {

    @BindView(R.id.mine_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.mine_iv_avatar)
    public ImageView mIvAvatar;

    @BindView(R.id.mine_tv_self_name)
    public TextView mTvSelfName;

    @BindView(R.id.mine_tv_self_id)
    public TextView mTvSelfID;

    @BindView(R.id.mine_tv_self_sign)
    public TextView mTvSign;

    /**
     * Wallet, QR share and clear-records rows: initView shows or hides all three together,
     * depending on the config control switch.
     */
    @BindView(R.id.mine_ll_wallet)
    public View mWallet;

    @BindView(R.id.mine_ll_share)
    public View mShareQrCode;

    @BindView(R.id.mine_ll_record)
    public View mClearRecords;

    public MineFragment() {
        super(R.layout.fragment_mine_ex);
    }

    /**
     * The arguments bundle is empty and nothing reads it back in this class.
     */
    public static MineFragment newInstance() {
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragments swapped with hide/show get no new onResume, so becoming unhidden is where the page
     * reruns loadData to refresh the profile.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @OnClick({R.id.mine_iv_avatar, R.id.mine_ll_wallet, R.id.mine_ll_record, R.id.mine_more_identification, R.id.mine_ll_share, R.id.mine_ll_security, R.id.mine_ll_language, R.id.mine_ll_contact_us,
            R.id.mine_ll_feedback, R.id.mine_ll_update, R.id.mine_ll_help, R.id.mine_btn_logout, R.id.mine_profile_layout})
    public void onViewClicked(View view) {
        // Clicks are dropped when there is no host activity or isUnsafe() reports true, so no
        // screen is started from a page without a live host.
        if (getHostActivity() != null && !isUnsafe()) {
            switch (view.getId()) {
                case R.id.mine_iv_avatar:
                    PersonalDataActivity.launch(getHostActivity());
                    break;
                case R.id.mine_ll_wallet:
                    MyWalletActivity.start(getHostActivity());
                    break;
                case R.id.mine_ll_share:
                    RouteDistributor.navigateToQRCode(getHostActivity(), 1, null);
                    break;
                case R.id.mine_ll_language:
                    LanguageSettingActivity.launch(getHostActivity());
                    break;
                case R.id.mine_ll_feedback:
                    FeedbackActivity.launch(getHostActivity());
                    break;
                case R.id.mine_ll_update:
                    checkUpgrade();
                    break;
                case R.id.mine_ll_security:
                    AccountSecurityActivity.start(getHostActivity());
                    break;
                case R.id.mine_ll_record:
                    clearChatRecords();
                    break;
                case R.id.mine_ll_contact_us:
                    CustomerServiceActivity.start(getHostActivity());
                    break;
                case R.id.mine_ll_help:
                    HelpCenterActivity.launch(getHostActivity());
                    break;
                case R.id.mine_more_identification:
                    AuthenticationActivity.start(getHostActivity());
                    break;
                // The success toast is shown as soon as logout returns, with no check on any
                // outcome from it.
                case R.id.mine_btn_logout:
                    LoginManagerKit.instance().logout(getHostActivity());
                    ToastUtil.toastLongMessage(R.string.msg_logout_success);
                    break;
                // Any id not matched above is ignored.
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.mine_more_address, R.id.mine_order_check_all, R.id.mine_order_tv_unpaid, R.id.mine_order_tv_undelivered, R.id.mine_order_tv_unreceived, R.id.mine_order_tv_received})
    public void onJumpToWeb(View view) {
        if (getHostActivity() != null && !isUnsafe()) {
            String url;
            // The index passed to buildOrderPageUrl comes from the tapped entry: 0 for the
            // all-orders link, then 1, 2 and 3 for the undelivered, unreceived and received tabs.
            switch (view.getId()) {
                case R.id.mine_order_check_all:
                    url = ShopApi.buildOrderPageUrl(0);
                    break;
                case R.id.mine_order_tv_undelivered:
                    url = ShopApi.buildOrderPageUrl(1);
                    break;
                case R.id.mine_order_tv_unreceived:
                    url = ShopApi.buildOrderPageUrl(2);
                    break;
                case R.id.mine_order_tv_received:
                    url = ShopApi.buildOrderPageUrl(3);
                    break;
                case R.id.mine_more_address:
                    url = ShopApi.buildAddressPageUrl();
                    break;
                // Ids without a case return here, before any web page is started.
                default:
                    return;
            }
            // Every page opened from here gets the same params with the flag set, so only the URL
            // differs from entry to entry.
            WebParams webParams = WebParams.create()
                .setFlag(true);
            X5WebActivity.start(getHostActivity(), url, webParams);
        }
    }

    @Override
    public void initView(@NonNull View view) {
        // The back icon is hidden. The debug icon opens the developer API screen, and the right
        // title action opens profile editing, the same screen as tapping the avatar.
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        mTitleBar.setDebugIcon(R.drawable.vd_ic_info_white);
        mTitleBar.setOnDebugListener(v -> DebugAPI.actualDebugAPI(getHostActivity()));
        mTitleBar.setOnRightClickListener(v -> PersonalDataActivity.launch(getHostActivity()));
        // With the control switch on, the wallet, share and clear-records rows are all hidden, and
        // with it off all three show. They never change one at a time.
        boolean isIm = ConfigManager.getInstance().isControlSwitchOn();
        int vis = isIm ? View.GONE : View.VISIBLE;
        mWallet.setVisibility(vis);
        mShareQrCode.setVisibility(vis);
        mClearRecords.setVisibility(vis);
        // This registration lets onMessageEvent receive the stop-loading event from
        // clearChatRecords. It happens on each initView run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void tryLazyLoad(boolean isVisibleToUser) {
        // After the first load, becoming visible to the user reruns loadData directly. Before
        // that, or when not visible, the base class decides what to do.
        if (isVisibleToUser && isVisible() && hasLoaded()) {
            loadData();
        } else {
            super.tryLazyLoad(isVisibleToUser);
        }
    }

    @Override
    public void loadLoggedInData() {
        loadUserInfo();
    }

    private void clearChatRecords() {
        // The dialog is shown on the calling thread before the worker is queued, so the
        // stop-loading event cannot arrive before the dialog exists.
        showLoading();
        ThreadHelper.INST.execute(() -> {
            // The conversations are cleared on the ThreadHelper pool, off the main thread. The
            // stop-loading event is posted only after clearConversations returns.
            ConversationManagerKit.getInstance().clearConversations();
            MessageEventHelper.onStopLoading();
        });
    }

    /**
     * clearChatRecords sends the stop-loading event from its worker thread once the records are
     * gone; the host's loading dialog comes down here (not through hideLoading, which would post
     * the same event again, without end).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Only a TXBaseActivity host exposes hideLoading, so with any other host, or none, the
        // event is ignored.
        if (event.getWhat() == MessageEventHelper.EVENT_STOP_LOADING && getHostActivity() instanceof TXBaseActivity) {
            ((TXBaseActivity) getHostActivity()).hideLoading();
        }
    }

    private void loadUserInfo() {
        // The callback may run after the page is gone, and showUserInfo checks for that before
        // touching any view.
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo model) {
                showUserInfo(model);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure only a toast appears, and the profile values already on screen stay
                // in place.
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    private void checkUpgrade() {
        if (isUnsafe()) {
            return;
        }
        // The "checking" toast appears before the check starts. ConfigManager receives the host
        // activity and true and does everything after that.
        ToastUtil.toastLongMessage(R.string.msg_check_upgrade);
        ConfigManager.getInstance().checkUpgrade(getHostActivity(), true);
    }

    private void showUserInfo(UserInfo user) {
        // This guards the late callback from loadUserInfo: getString throws on a detached
        // fragment, and Glide refuses an activity that is already destroyed.
        if (isDetached() || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        // The avatar URL is loaded with a circle crop into mIvAvatar, and Glide ties the request
        // to the host activity's lifecycle.
        Glide.with(getHostActivity())
            .load(user.avatarUrl)
            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
            .into(mIvAvatar);
        mTvSelfName.getPaint().setFakeBoldText(true);
        // When the nickname is null or empty, the user code is shown instead. For example,
        // nickname "" with userCode "A1" displays "A1".
        String info = TextUtils.isEmpty(user.nickname) ? user.userCode : user.nickname;
        mTvSelfName.setText(info);
        // The ID line always shows the user code through the profile_id format string, whatever
        // the nickname is.
        String format = this.getString(R.string.profile_id, user.userCode);
        mTvSelfID.setText(format);
        // A null or empty signature is shown as the localized "none" text inside the same
        // signature format, so the line never ends blank.
        if (TextUtils.isEmpty(user.signature)) {
            String none = this.getString(R.string.none);
            mTvSign.setText(this.getString(R.string.self_signature_format, none));
        } else {
            mTvSign.setText(this.getString(R.string.self_signature_format, user.signature));
        }
    }
}
