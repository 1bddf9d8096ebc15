/*
 * Connects the title bar, radio group and both language buttons of LanguageSettingActivity to
 * their layout views, and clears those fields on unbind. The single-argument constructor searches
 * the activity's window decor view.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  public LanguageSettingActivity target;

  @UiThread
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails right away if the id is missing or the view has another type, so a layout
    // change shows up when the activity binds, not later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.language_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mLanguageGroup = Utils.findRequiredViewAsType(source, R.id.language_group, "field 'mLanguageGroup'", RadioGroup.class);
    target.mRbChinese = Utils.findRequiredViewAsType(source, R.id.rb_language_zh, "field 'mRbChinese'", RadioButton.class);
    target.mRbEnglish = Utils.findRequiredViewAsType(source, R.id.rb_language_en, "field 'mRbEnglish'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSettingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views after unbinding.
    target.mTitleBar = null;
    target.mLanguageGroup = null;
    target.mRbChinese = null;
    target.mRbEnglish = null;
  }
}
