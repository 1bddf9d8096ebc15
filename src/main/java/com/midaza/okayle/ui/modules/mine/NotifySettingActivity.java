/*
 * Shows notification settings in two ways, depending on the running Android version. On API 26 and
 * above, two rows open the system settings for a notification channel, one for messages and one
 * for calls. On older versions, two switches read and write the sound and vibration flags in
 * NotifyPreferences. After each change they call NotificationHelper's init again.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.common.notify.NotifyPreferences;
import app.notify.NotificationHelper;

/**
 * 通知设置页面
 * 包含音效、震动以及Android 8.0以上的通道设置
 */
public class NotifySettingActivity extends BaseActivity {

    public NotifySettingActivity() {
        super(R.layout.activity_notify_settings);
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 以上，点击跳转到通道设置界面
            initNewMessageAndCallSettings();
        } else {
            // Android 8.0 以下，设置音效、震动开关
            initSoundAndVibrateSettings();
        }
    }

    /**
     * Each switch first shows the stored value, then gets a listener; the pressed check below
     * stops updates that were not made by touch from writing preferences.
     */
    private void initSoundAndVibrateSettings() {
        LineControllerView soundSwitch = findViewById(R.id.notify_settings_sound_on);
        LineControllerView vibrateSwitch = findViewById(R.id.notify_settings_vibrate_on);
        soundSwitch.setChecked(NotifyPreferences.isSoundOn());
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a touch-driven change passes this check, so a later programmatic setChecked
            // does not write the preference or re-run init.
            if (!buttonView.isPressed()) {
                return;
            }

            // The preference is saved before init runs again, so init sees the new value.
            NotifyPreferences.setSoundOn(isChecked);
            NotificationHelper.getInstance().init(this);
        });

        vibrateSwitch.setChecked(NotifyPreferences.isVibrateOn());
        vibrateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }

            NotifyPreferences.setVibrateOn(isChecked);
            NotificationHelper.getInstance().init(this);
        });
    }

    /**
     * Called only from the API 26+ branch of initView, which satisfies the RequiresApi limit.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initNewMessageAndCallSettings() {
        ViewGroup appMessageLayout = findViewById(R.id.notify_settings_new_message);
        appMessageLayout.setOnClickListener(view -> {
            // The boolean picks the channel: false for the new-message row, true for the audio and
            // video call row.
            NotificationHelper.getInstance().openChannelSettings(this, false);
        });

        ViewGroup callLayout = findViewById(R.id.notify_settings_av_call);
        callLayout.setOnClickListener(view -> {
            NotificationHelper.getInstance().openChannelSettings(this, true);
        });
    }

    /**
     * Plain launcher with no extras; the page needs no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotifySettingActivity.class);
        context.startActivity(intent);
    }
}
