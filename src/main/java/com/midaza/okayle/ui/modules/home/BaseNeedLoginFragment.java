/*
 * Base for fragments whose data loading depends on a signed-in account. When needLogin() is true
 * and no account is logged in, onCreate and the fragment becoming shown both open the login
 * screen, and loadData returns without loading. When the login screen comes back with RESULT_OK
 * under REQUEST_CODE_LOGIN, loadLoggedInData runs. Subclasses put their loading in
 * loadLoggedInData and can override needLogin to return false, which turns off all three checks.
 */
package com.midaza.okayle.ui.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.midaza.okayle.components.base.BaseFragment;

public abstract class BaseNeedLoginFragment extends BaseFragment {


    public BaseNeedLoginFragment(int layoutId)
    {
        super(layoutId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        //请求码 REQUEST_CODE_LOGIN 返回成功后重新加载数据
        if(requestCode == RouteConstants.REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK){
            loadLoggedInData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without a host activity there is nothing to start the login screen from, so the check is
        // skipped.
        if(getHostActivity() == null) return;

        if(needLogin() && !AccountManager.instance().isLogin()){
            RouteDistributor.navigateToLogin(getHostActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // This early return also skips super.onHiddenChanged.
        if(getHostActivity() == null || isUnsafe()) return;

        if(!hidden){
            if(needLogin() && !AccountManager.instance().isLogin()){
                RouteDistributor.navigateToLogin(getHostActivity());
                // Returning here skips super.onHiddenChanged, so the base handling for becoming
                // shown does not run while login is still needed.
                return;
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * This is final so that subclasses can't skip the login check. Put loading in loadLoggedInData
     * instead.
     */
    @Override
    public final void loadData()
    {
        if(needLogin() && !AccountManager.instance().isLogin()) return;

        loadLoggedInData();
    }

    public abstract void loadLoggedInData();

    /**
     * Defaults to true. A subclass that returns false makes loadData always call loadLoggedInData
     * and never opens login.
     */
    public boolean needLogin()
    {
        return true;
    }

}
