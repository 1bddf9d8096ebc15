/*
 * Base screen for the app's activities. It passes a layout id to the parent activity, drops saved
 * fragment state before super.onCreate, binds ButterKnife fields and then calls the subclass's
 * initView, so bound views are ready inside initView. Both onBackPressed and a back key-down go
 * through onBackward, so a subclass can override back behaviour in one place. It also offers
 * shortcuts that open login for a result and start the main screen in a new task.
 */
package com.midaza.okayle.components.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.midaza.okayle.ui.modules.MainActivity;
import com.midaza.okayle.ui.modules.account.LoginActivity;

public abstract class BaseActivity extends TXBaseActivity {

    /**
     * Runtime permission names shared by callers: storage write and phone-state read.
     */
    public static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public BaseActivity(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public void openLogin() {
        loginWithExtras(null);
    }

    /**
     * With null extras the login intent is sent without any extras.
     */
    public void loginWithExtras(Bundle extras) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (null != extras) {
            intent.putExtras(extras);
        }
        // Results come back to onActivityResult with requestCode REQUEST_CODE_LOGIN.
        startActivityForResult(intent, RouteConstants.REQUEST_CODE_LOGIN);
    }

    public void openMainActivity() {
        MainActivity.startNewTask(this);
    }

    @Override
    public void onBackPressed() {
        onBackward();
    }

    public void onBackward() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved fragment entries are removed under both the support and framework keys before
        // super.onCreate, because super.onCreate is where fragments would be restored from them.
        if(savedInstanceState != null){
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        // Binding must come before initView, or the fields that initView reads would still be
        // null.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed; returning true marks it handled, and
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract void initView();
}
