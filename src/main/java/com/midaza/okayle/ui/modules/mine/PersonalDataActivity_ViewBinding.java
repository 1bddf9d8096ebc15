/*
 * Binds PersonalDataActivity's views and click handlers the way Butter Knife does for its
 * @BindView fields and @OnClick method. The constructor finds each view by id, assigns it to the
 * activity's public fields and routes clicks on five views to onViewClicked; unbind reverses all
 * of this. The five clickable views are kept in fields only so unbind can detach their listeners.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which clears it and uses null to detect a second call.
     */
    public PersonalDataActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    public View avatarView;
    public View authView;
    public View avatarLayoutView;
    public View nickView;
    public View signView;

    @UiThread
    public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout; the content view must already be set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequired lookups throw IllegalStateException naming the field when an
        // id is missing, so a layout that drops a view fails here rather than leaving a null
        // field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.personal_data_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        // The avatar view is both a bound field and a click source, so it is looked up once and
        // then cast to its field type.
        avatarView = Utils.findRequiredView(source, R.id.personal_data_iv_avatar, "field 'mAvatar' and method 'onViewClicked'");
        target.mAvatar = Utils.castView(avatarView, R.id.personal_data_iv_avatar, "field 'mAvatar'", SimpleDraweeView.class);
        // DebouncingOnClickListener drops repeat clicks that arrive before the first has been
        // handled, so a double tap starts the picker once.
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mNickContent = Utils.findRequiredViewAsType(source, R.id.personal_data_nick_content, "field 'mNickContent'", EditText.class);
        target.mSignContent = Utils.findRequiredViewAsType(source, R.id.personal_data_sign_content, "field 'mSignContent'", EditText.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.personal_data_sign_number, "field 'mTvNumber'", TextView.class);
        target.mIdView = Utils.findRequiredViewAsType(source, R.id.personal_data_id_view, "field 'mIdView'", LineControllerView.class);
        authView = Utils.findRequiredView(source, R.id.personal_data_auth_view, "field 'mAuthView' and method 'onViewClicked'");
        target.mAuthView = Utils.castView(authView, R.id.personal_data_auth_view, "field 'mAuthView'", LineControllerView.class);
        authView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.personal_data_user_phone, "field 'mPhoneView'", LineControllerView.class);
        avatarLayoutView = Utils.findRequiredView(source, R.id.personal_data_avatar_layout, "method 'onViewClicked'");
        avatarLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The nickname and signature rows open the one-field editor; one listener serves both.
        View.OnClickListener editorClick = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        nickView = Utils.findRequiredView(source, R.id.personal_data_nick_view, "method 'onViewClicked'");
        nickView.setOnClickListener(editorClick);
        signView = Utils.findRequiredView(source, R.id.personal_data_sign_view, "method 'onViewClicked'");
        signView.setOnClickListener(editorClick);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalDataActivity target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mAvatar = null;
        target.mNickContent = null;
        target.mSignContent = null;
        target.mTvNumber = null;
        target.mIdView = null;
        target.mAuthView = null;
        target.mPhoneView = null;

        // Clearing each listener drops its reference to target, so the views no longer keep the
        // finished activity reachable.
        avatarView.setOnClickListener(null);
        avatarView = null;
        authView.setOnClickListener(null);
        authView = null;
        avatarLayoutView.setOnClickListener(null);
        avatarLayoutView = null;
        nickView.setOnClickListener(null);
        nickView = null;
        signView.setOnClickListener(null);
        signView = null;
    }
}
