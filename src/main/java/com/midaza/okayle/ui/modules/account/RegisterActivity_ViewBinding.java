/*
 * Binds RegisterActivity's views in the ButterKnife style. The constructor assigns seven view
 * fields and attaches debounced listeners to six views, and every listener forwards the clicked
 * view to onViewClicked, which chooses its action by id. The checkbox, get-code button and
 * agreements text are both fields and click targets. Back-to-login, forgot-password and submit are
 * click-only. unbind nulls the fields and detaches all six listeners, and a second unbind throws.
 */
package com.midaza.okayle.ui.modules.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public RegisterActivity activity;
    /**
     * These six views are kept only so unbind can remove their click listeners.
     */
    public View passwordShownView;
    public View getCodeView;
    public View agreementsView;
    public View goLoginView;
    public View forgetPwdView;
    public View submitView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity activity) {
        // Without an explicit root, the decor view is searched, covering the whole window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity activity, View source) {
        this.activity = activity;
        
        // One local variable is reused for each clickable view in turn; each value is copied to
        // its own field before being overwritten.
        View view;

        // findRequiredViewAsType throws if the id is absent or has another type, and the quoted
        // text names the field in the error.
        activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.register_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        
        activity.mEtPhone = Utils.findRequiredViewAsType(source, R.id.register_et_phone, "field 'mEtPhone'", EditText.class);
        activity.mEtVerify = Utils.findRequiredViewAsType(source, R.id.register_et_verify, "field 'mEtVerify'", EditText.class);
        activity.mEtPassword = Utils.findRequiredViewAsType(source, R.id.register_et_password, "field 'mEtPassword'", EditText.class);
        // The checkbox is found once and then used both as the mCbPasswordShown field and as a
        // click source.
        view = Utils.findRequiredView(source, R.id.register_cb_password_shown, "field 'mCbPasswordShown' and method 'onViewClicked'");
        activity.mCbPasswordShown = Utils.castView(view, R.id.register_cb_password_shown, "field 'mCbPasswordShown'", CheckBox.class);
        passwordShownView = view;
        // The debounced listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v through lets the shared switch in onViewClicked tell the views apart
                // by id.
                activity.onViewClicked(v);
            }
        });
        
        view = Utils.findRequiredView(source, R.id.register_get_code, "field 'mGetCode' and method 'onViewClicked'");
        activity.mGetCode = Utils.castView(view, R.id.register_get_code, "field 'mGetCode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_user_agreements, "field 'mTvAgreements' and method 'onViewClicked'");
        activity.mTvAgreements = Utils.castView(view, R.id.tv_user_agreements, "field 'mTvAgreements'", TextView.class);
        agreementsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });


        // Click-only views are not stored in activity fields, only in this binder for unbinding.
        view = Utils.findRequiredView(source, R.id.register_go_login, "method 'onViewClicked'");
        goLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.register_forget_pwd, "method 'onViewClicked'");
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        // The submit button also goes through onViewClicked, where validation happens before
        // registration.
        view = Utils.findRequiredView(source, R.id.register_btn_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity activity = this.activity;
        // This guard throws on a second call instead of failing on the nulled view fields below.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // All seven fields the constructor assigned are cleared so the activity no longer holds
        // the views.
        activity.mTitleBar = null;
        activity.mEtPhone = null;
        activity.mEtVerify = null;
        activity.mEtPassword = null;
        activity.mCbPasswordShown = null;
        activity.mGetCode = null;
        activity.mTvAgreements = null;

        // Each listener is removed before its reference is dropped, breaking the link from the
        // view back to the activity.
        passwordShownView.setOnClickListener(null);
        passwordShownView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        agreementsView.setOnClickListener(null);
        agreementsView = null;
        goLoginView.setOnClickListener(null);
        goLoginView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
