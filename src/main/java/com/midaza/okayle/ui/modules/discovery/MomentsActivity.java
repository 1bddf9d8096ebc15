/*
 * Screen that hosts one moments list fragment for the user id passed by start. The fragment is
 * created only when the container is empty.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.systembar.SystemBarConfig;

public class MomentsActivity extends BaseActivity {

    public MomentsActivity() {
        super(R.layout.layout_container);
    }

    /**
     * The user id goes into the intent under the same key that initView reads.
     */
    public static void start(Context context, String userID) {
        final Intent starter = new Intent(context, MomentsActivity.class);
        starter.putExtra("extra_user_id", userID);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        // After the activity is recreated, the fragment manager restores the earlier fragment into
        // this container, so adding another one would stack two lists.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        final MomentsFragment fragment = MomentsFragment.newInstance(getIntent().getStringExtra("extra_user_id"));
        // commitAllowingStateLoss commits even if the activity's state has already been saved,
        // rather than throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }
}
