/*
 * Binds PersonalNickSignActivity's title bar and input field from the window's decor view or a
 * given root, and routes debounced clicks on the submit view to onClick. unbind clears those
 * fields and the listener, and it throws if called a second time.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class PersonalNickSignActivity_ViewBinding implements Unbinder {
    public PersonalNickSignActivity target;

    public View submitView;

    @UiThread
    public PersonalNickSignActivity_ViewBinding(PersonalNickSignActivity target) {
        // Searches the whole activity layout, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalNickSignActivity_ViewBinding(final PersonalNickSignActivity target, View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.nick_sign_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_nick_sign, "field 'mEtInput'", EditText.class);
        // The submit view is stored only so unbind can remove its listener; onClick takes no view
        // argument.
        submitView = Utils.findRequiredView(source, R.id.nick_sign_submit, "method 'onClick'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalNickSignActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.mEtInput = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
