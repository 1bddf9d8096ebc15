/*
 * Binds LoginVerifyActivity's views in the ButterKnife style. The constructor looks up each view
 * by id under a root view, stores it in the activity's fields, and attaches debounced click
 * listeners that call onVerifyClick and onCommit. unbind reverses this by nulling the fields and
 * removing both listeners. A second unbind throws.
 */
package com.midaza.okayle.ui.modules.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class LoginVerifyActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; null means the bindings are already cleared.
     */
    public LoginVerifyActivity activity;
    /**
     * The clicked views are kept only so unbind can detach their listeners.
     */
    public View getCodeView;
    public View submitView;

    @UiThread
    public LoginVerifyActivity_ViewBinding(LoginVerifyActivity activity) {
        // Without an explicit root, lookups search the whole window through the decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public LoginVerifyActivity_ViewBinding(LoginVerifyActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.verify_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        activity.mEtPhone = Utils.findRequiredViewAsType(source, R.id.verify_et_phone, "field 'mEtPhone'", EditText.class);
        activity.mEtVerify = Utils.findRequiredViewAsType(source, R.id.verify_et_verify, "field 'mEtVerify'", EditText.class);
        // One lookup serves both the mGetCode field and its click handler, so the same view is
        // cast and also given a listener.
        View view = Utils.findRequiredView(source, R.id.verify_get_code, "field 'mGetCode' and method 'onVerifyClick'");
        activity.mGetCode = Utils.castView(view, R.id.verify_get_code, "field 'mGetCode'", TextView.class);
        this.getCodeView = view;
        // DebouncingOnClickListener ignores rapid repeated taps, so one quick double tap does not
        // send two SMS requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onVerifyClick();
            }
        });
        // The submit button is not stored in a field and is only wired to onCommit.
        view = Utils.findRequiredView(source, R.id.verify_btn_submit, "method 'onCommit'");
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onCommit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginVerifyActivity activity = this.activity;
        // This guard makes a second unbind fail fast instead of dereferencing the nulled views
        // below.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mTitleBar = null;
        activity.mEtPhone = null;
        activity.mEtVerify = null;
        activity.mGetCode = null;
        // Removing the listeners drops the views' references to the activity through the anonymous
        // classes.
        this.getCodeView.setOnClickListener(null);
        this.getCodeView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
