/*
 * Lets the user choose between Chinese and English. initView checks the radio button for the
 * current app locale before it attaches the listener, so that first check runs no change logic.
 * Picking a different language shows a confirm action in the title bar. Confirming sends the
 * language to the server first, and the app locale is applied and MainActivity restarted only once
 * the server reports success.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.language.Language;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.MainActivity;

import java.util.Locale;

/**
 * 切换语言
 * <p>
 * 中文
 * 英文
 */
public class LanguageSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.language_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.language_group)
    public RadioGroup mLanguageGroup;

    @BindView(R.id.rb_language_zh)
    public RadioButton mRbChinese;
    @BindView(R.id.rb_language_en)
    public RadioButton mRbEnglish;

    /**
     * Read once in initView; the comparison in onCheckedChanged uses it.
     */
    public Locale currentLocale;

    /**
     * The server's message is shown whether or not the change succeeded, and the local switch
     * happens only on success.
     */
    @SuppressWarnings("RedundantSuppression")
    private void syncServerLanguage(final Locale locale) {
        showLoading();
        MultiLanguageManager.changeServerLanguage(locale, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    changeLocale(locale);
                }
            }
        });
    }

    /**
     * Applies the locale to the app, pushes the resulting configuration to the Application, then
     * starts MainActivity so its screens load again with the new language.
     */
    private void changeLocale(final Locale locale) {
        Context context = MultiLanguageManager.changeAppLanguage(this, locale, true);
        getApplication().onConfigurationChanged(context.getResources().getConfiguration());
        MainActivity.start(this, null);
    }

    public LanguageSettingActivity() {
        super(R.layout.activity_language_setting);
    }

    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, LanguageSettingActivity.class));
    }

    /**
     * Check language type.
     */
    private void checkCurrentLanguage() {
        // Only "zh" and "en" match a button; any other language code leaves no button checked.
        final String responseText = currentLocale.getLanguage();
        switch (responseText) {
            case "zh":
                mRbChinese.setChecked(true);
                break;
            case "en":
                mRbEnglish.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        currentLocale = MultiLanguageManager.getAppLocale(this);
        checkCurrentLanguage();
        mLanguageGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Maps the checked button to a Locale; the "other" button throws.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Locale locale = null;
        switch (checkedId) {
            case R.id.rb_language_en:
                locale = Language.ENGLISH;
                break;
            case R.id.rb_language_zh:
                locale = Language.CHINESE_S;
                break;
            case R.id.rb_language_other:
                throw new RuntimeException("UNSUPPORTED Language Type!");
        }

        // 未识别的选项对应 locale 为 null，不做处理
        if (locale != null) {
            // Compares Locale instances by identity, not equals(), so it depends on getAppLocale
            // returning the same instance as the Language constants.
            if (locale != currentLocale) {
                mTitleBar.setTitle(R.string.confirm, ITitleBarLayout.POSITION.RIGHT);
                // locale is reassigned above and so is not effectively final; this copy is what
                // lets the lambda capture it.
                Locale finalLocale = locale;
                mTitleBar.setOnRightClickListener((v) -> {
                    // 同步新语言到服务器
                    syncServerLanguage(finalLocale);
                });
            } else {
                // Choosing the current language again hides the confirm action.
                mTitleBar.getRightTitle().setVisibility(View.GONE);
            }
        }
    }
}
