/*
 * Connects MineFragment to its inflated layout. The constructor finds each view by id, stores the
 * ones the fragment declares as fields, and attaches a click listener that forwards to
 * onViewClicked or onJumpToWeb. Each view given a listener is also kept in a field of this class,
 * so unbind can remove the listener after the fragment's own fields are cleared. unbind undoes the
 * constructor: it nulls the target and its view fields and detaches every listener, and a second
 * call throws.
 */
package com.midaza.okayle.ui.modules.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

/**
 * One instance serves one fragment view and stays bound until unbind is called.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and that is how a repeated unbind is detected.
     */
    public MineFragment target;

    /**
     * This field and those below hold the views only so unbind can remove their click listeners,
     * separately from the fragment's own fields.
     */
    public View avatarView;

    public View walletView;

    public View shareView;

    public View recordView;

    public View orderCheckAllView;

    public View orderUnpaidView;

    public View orderUndeliveredView;

    public View orderUnreceivedView;

    public View orderReceivedView;

    public View addressView;

    public View languageView;

    public View contactUsView;

    public View feedbackView;

    public View updateView;

    public View securityView;

    public View profileLayoutView;

    public View logoutView;

    public View helpView;

    public View identificationView;
    /**
     * Must run on the UI thread with the inflated layout as source. Any id missing from source
     * makes the lookup throw, with the quoted description naming the field or method that needed
     * it.
     */
    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // The title bar gets only a field assignment and no listener, so this class keeps no copy
        // of it.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mine_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        View view;
        // The avatar is both a fragment field and a click source, so one lookup serves both, and
        // castView then checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.mine_iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.mine_iv_avatar, "field 'mIvAvatar'", ImageView.class);
        avatarView = view;
        // DebouncingOnClickListener shares one flag across all these listeners: after a click,
        // further clicks on any bound view are dropped until a post to the main thread resets the
        // flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The name, ID and signature text views are plain field bindings with no click handling.
        target.mTvSelfName = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_name, "field 'mTvSelfName'", TextView.class);
        target.mTvSelfID = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_id, "field 'mTvSelfID'", TextView.class);
        target.mTvSign = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_sign, "field 'mTvSign'", TextView.class);
        // The wallet, share and record rows are declared as plain View on the fragment, so they
        // are assigned without a cast.
        view = Utils.findRequiredView(source, R.id.mine_ll_wallet, "field 'mWallet' and method 'onViewClicked'");
        target.mWallet = view;
        walletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_share, "field 'mShareQrCode' and method 'onViewClicked'");
        target.mShareQrCode = view;
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_record, "field 'mClearRecords' and method 'onViewClicked'");
        target.mClearRecords = view;
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Order and address entries have no fragment field: the lookup only attaches the web-page
        // listener, and the description names just the method.
        view = Utils.findRequiredView(source, R.id.mine_order_check_all, "method 'onJumpToWeb'");
        orderCheckAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumpToWeb(view);
            }
        });
        // The unpaid tab forwards to onJumpToWeb like the other order entries, and that method's
        // switch decides what it opens.
        view = Utils.findRequiredView(source, R.id.mine_order_tv_unpaid, "method 'onJumpToWeb'");
        orderUnpaidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumpToWeb(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_order_tv_undelivered, "method 'onJumpToWeb'");
        orderUndeliveredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumpToWeb(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_order_tv_unreceived, "method 'onJumpToWeb'");
        orderUnreceivedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumpToWeb(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_order_tv_received, "method 'onJumpToWeb'");
        orderReceivedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumpToWeb(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_more_address, "method 'onJumpToWeb'");
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumpToWeb(view);
            }
        });
        // The remaining rows all forward to onViewClicked, which picks the action by the id of the
        // tapped view.
        view = Utils.findRequiredView(source, R.id.mine_ll_language, "method 'onViewClicked'");
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_contact_us, "method 'onViewClicked'");
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_feedback, "method 'onViewClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_update, "method 'onViewClicked'");
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_security, "method 'onViewClicked'");
        securityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The profile layout and the avatar both forward to onViewClicked, each passing its own
        // view and therefore its own id.
        view = Utils.findRequiredView(source, R.id.mine_profile_layout, "method 'onViewClicked'");
        profileLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The logout button uses the same shared debounce flag, so a quick second tap is not
        // delivered twice.
        view = Utils.findRequiredView(source, R.id.mine_btn_logout, "method 'onViewClicked'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_help, "method 'onViewClicked'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_more_identification, "method 'onViewClicked'");
        identificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MineFragment target = this.target;
        // target doubles as the bound marker: null means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later call to unbind fail at the check above.
        this.target = null;

        // These lines drop the fragment's references to views of the layout that is being torn
        // down.
        target.mTitleBar = null;
        target.mIvAvatar = null;
        target.mTvSelfName = null;
        target.mTvSelfID = null;
        target.mTvSign = null;
        target.mWallet = null;
        target.mShareQrCode = null;
        target.mClearRecords = null;

        // Listeners are removed through this class's own copies, because the fragment fields are
        // already null and most of these views never had a fragment field.
        avatarView.setOnClickListener(null);
        avatarView = null;
        walletView.setOnClickListener(null);
        walletView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        orderCheckAllView.setOnClickListener(null);
        orderCheckAllView = null;
        orderUnpaidView.setOnClickListener(null);
        orderUnpaidView = null;
        orderUndeliveredView.setOnClickListener(null);
        orderUndeliveredView = null;
        orderUnreceivedView.setOnClickListener(null);
        orderUnreceivedView = null;
        orderReceivedView.setOnClickListener(null);
        orderReceivedView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        languageView.setOnClickListener(null);
        languageView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        securityView.setOnClickListener(null);
        securityView = null;
        profileLayoutView.setOnClickListener(null);
        profileLayoutView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        // After the last listener is removed, this binder holds no view and no target, and a
        // further unbind throws.
        identificationView.setOnClickListener(null);
        identificationView = null;
    }
}
