/*
 * Links the bind-card screen's views to BindCardActivity fields and sends taps on the submit
 * button to onSubmitClicked. The constructor finds each required view under a root view and
 * attaches a debouncing click listener. unbind may run only once; it clears the fields and
 * detaches that listener so the view no longer holds the activity.
 */
package com.midaza.okayle.ui.modules.payment;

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

public class BindCardActivity_ViewBinding implements Unbinder {
    public BindCardActivity target;

    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    public View submitView;

    @UiThread
    public BindCardActivity_ViewBinding(BindCardActivity target) {
        // When no other view is given, the decor view is the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindCardActivity_ViewBinding(BindCardActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, and names the
        // field in the error.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.bind_card_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.bind_card_et_name, "field 'mEtName'", EditText.class);
        target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.bind_card_et_id_number, "field 'mEtIdNumber'", EditText.class);
        target.mEtCardnum = Utils.findRequiredViewAsType(source, R.id.bind_card_et_cardnum, "field 'mEtCardnum'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.bind_card_et_phone, "field 'mEtPhone'", EditText.class);
        // The submit view is found once and then cast and stored, because both the field and the
        // listener need it.
        View view = Utils.findRequiredView(source, R.id.bind_card_submit, "field 'mSubmit' and method 'onSubmitClicked'");
        target.mSubmit = Utils.castView(view, R.id.bind_card_submit, "field 'mSubmit'", TextView.class);
        submitView = view;
        // DebouncingOnClickListener ignores further clicks until the first one has been handled,
        // so a quick double tap does not submit or delete twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindCardActivity target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.mEtName = null;
        target.mEtIdNumber = null;
        target.mEtCardnum = null;
        target.mEtPhone = null;
        target.mSubmit = null;

        // Removing the listener drops the reference that the anonymous listener holds to the
        // activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
