/*
 * Connects AccountSecurityActivity to its layout: it finds the three row groups and two line views
 * by id, assigns them to the activity's fields, and routes clicks on four views to onViewClicked.
 * Each clickable view is kept in a field so that unbind can detach its listener. The
 * notification-settings view has only a click handler and no activity field.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.midaza.okayle.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  public AccountSecurityActivity target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  public View modifyPwdView;
  public View modifyPaypassView;
  public View settingPaypassView;
  public View notifSettingsView;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Searches the whole window, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.security_modify_password, "field 'mModifyPwd' and method 'onViewClicked'");
    target.mModifyPwd = Utils.castView(view, R.id.security_modify_password, "field 'mModifyPwd'", ViewGroup.class);
    modifyPwdView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_modify_paypass, "field 'mModifyPaypass' and method 'onViewClicked'");
    target.mModifyPaypass = Utils.castView(view, R.id.security_modify_paypass, "field 'mModifyPaypass'", ViewGroup.class);
    modifyPaypassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_setting_paypass, "field 'mSettingPaypass' and method 'onViewClicked'");
    target.mSettingPaypass = Utils.castView(view, R.id.security_setting_paypass, "field 'mSettingPaypass'", ViewGroup.class);
    settingPaypassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mBindWechat = Utils.findRequiredViewAsType(source, R.id.security_bind_wechat, "field 'mBindWechat'", LineControllerView.class);
    target.mBindAlipay = Utils.findRequiredViewAsType(source, R.id.security_bind_alipay, "field 'mBindAlipay'", LineControllerView.class);
    // A click binding only; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.security_notif_settings, "method 'onViewClicked'");
    notifSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModifyPwd = null;
    target.mModifyPaypass = null;
    target.mSettingPaypass = null;
    target.mBindWechat = null;
    target.mBindAlipay = null;

    // Removing the listeners stops clicks from reaching an activity that has been unbound.
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    modifyPaypassView.setOnClickListener(null);
    modifyPaypassView = null;
    settingPaypassView.setOnClickListener(null);
    settingPaypassView = null;
    notifSettingsView.setOnClickListener(null);
    notifSettingsView = null;
  }
}
