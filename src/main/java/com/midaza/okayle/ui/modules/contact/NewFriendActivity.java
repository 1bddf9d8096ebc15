/*
 * Screen listing incoming friend applications. initView wires a CommonListPresenter to
 * ApplyAPI.getFriendApplyList, and onResume triggers a refresh each time. NewFriendHolder forwards
 * row and button clicks to onItemClick. A row click opens ProfileActivity with the application
 * marked as non-group. A button click accepts the application on the server and restyles that
 * button when the server reports success. The presenter is only created in initView, so the
 * refresh in onResume needs initView to have run first.
 */
package com.midaza.okayle.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.common.CommonListPresenter;

import app.systembar.SystemBarConfig;

import app.ui.click.ItemClickListener;

import androidx.annotation.Nullable;

public class NewFriendActivity extends BaseActivity implements ItemClickListener<ApplyData> {
    @BindView(R.id.common_list_root)
    public LinearLayout mRoot;

    @BindView(R.id.common_list_titlebar)
    public TitleBarLayout mTitleBar;

    /**
     * Null until initView assigns it, and onResume uses it without a check.
     */
    public CommonListPresenter<NewFriendHolder, ApplyData> presenter;

    public NewFriendActivity() {
        // Same shared list-page layout that GroupNotificationActivity uses.
        super(R.layout.activity_list_page);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, NewFriendActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.new_friend);

        // Bridges the presenter to the friend-apply endpoint. load issues the request, and
        // onResult is told when a page has finished.
        CommonListPresenter.DataSource<NewFriendHolder, ApplyData> dataSource =
                new CommonListPresenter.DataSource<NewFriendHolder, ApplyData>() {
            @Override
            public void load(int page, CallBack<ListResult<ApplyData>> callBack) {
                // Only the first page shows the loading indicator, but onResult hides it after
                // every page.
                if (page == 1) {
                    showLoading();
                }
                // The presenter's own callback is handed to the API call, so the presenter fills
                // the list from the response.
                ApplyAPI.getFriendApplyList(page, callBack);
            }

            @Override
            public void onResult(@Nullable ListResult<ApplyData> listResult, boolean isLoadMoreCallback) {
                // Runs after every result, even a null one, which keeps the indicator from being
                // left on after a failure.
                hideLoading();
            }
        };
        // Anonymous subclass of the presenter that attaches its list under mRoot.
        presenter = new CommonListPresenter<NewFriendHolder, ApplyData>(this, mRoot, dataSource) {
        };
        // Refresh is enabled and load-more is disabled, and item clicks come back to this
        // activity.
        presenter.setRefreshEnabled(true);
        presenter.setItemClickListener(this);
        presenter.setLoadMoreEnabled(false);
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onItemClick(View v, ApplyData data, int position) {
        // Row and button clicks share one listener, so the view id decides the action. Other ids
        // are ignored.
        switch (v.getId()) {
            case R.id.new_friend_item_layout:
                // Clears the group flag so the profile screen treats the data as a friend
                // application.
                data.setGroup(false);
                ProfileActivity.start(this, data, 2);
                break;
            case R.id.new_friend_btn_handle:
                // Hidden again in both onError and onSuccess.
                showLoading();
                // true is sent for the accept button, and this screen has no refusal path.
                ApplyAPI.dealFriendApply(data.getId(), true, new SimpleCallBack<StringResult>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(StringResult stringResult) {
                        super.onSuccess(stringResult);
                        hideLoading();
                        // The server's message is toasted on success and on a failed result alike.
                        ToastUtil.toastLongMessage(stringResult.msg);
                        if (stringResult.isSuccess()) {
                            // With state 2, a later rebind in NewFriendHolder falls to its default
                            // branch and shows a disabled "accepted" button.
                            data.setState(2);
                            // This is safe to cast because only the new_friend_btn_handle branch
                            // reaches here, and the holder finds that id as a TextView.
                            TextView btnHandle = (TextView) v;
                            btnHandle.setText(getString(R.string.accepted));
                            btnHandle.setBackgroundResource(R.color.white);
                            btnHandle.setTextColor(getResources().getColor(R.color.text_main9));
                            // The button is disabled until the next reload replaces it, which
                            // blocks repeat requests.
                            btnHandle.setEnabled(false);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the server, so changes made on the profile screen appear here.
        presenter.refresh();
    }
}
