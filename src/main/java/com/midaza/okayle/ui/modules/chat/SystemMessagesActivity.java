/*
 * Shows the system-message list one server page at a time. `initView` binds the adapter to the
 * shared `messages` list and requests the first page, and each later load-more pull requests
 * whatever `page` currently holds. A first-page response replaces the list and a later page
 * appends to it. After each non-null response, `page` takes the server's `next` value, and the
 * refresh layout is told whether more data remains.
 */
package com.midaza.okayle.ui.modules.chat;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SystemMessagesActivity extends BaseActivity {
    @BindView(R.id.sys_message_title_bar)
    public TitleBarLayout mSysMessageTitleBar;
    @BindView(R.id.sys_message_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.sys_message_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    /**
     * The adapter is built over this same list instance, so it is changed in place and then
     * announced with `notifyDataSetChanged` rather than replaced.
     */
    public final List<SysMessageData> messages = new ArrayList<>();
    public SystemMessageAdapter adapter;
    /**
     * Starts at 1, and that value means "first page": the loading overlay appears and the list is
     * cleared. After each non-null response it holds the server's `next` value, and -1 marks the
     * end.
     */
    public int page = 1;

    public SystemMessagesActivity() {
        super(R.layout.activity_system_messages);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemMessagesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mSysMessageTitleBar.setTitle(R.string.message);
        adapter = new SystemMessageAdapter(messages);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Each pull asks for the current `page`, which the previous success moved forward, so
        // pages arrive in server order.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMessages();
        });
        loadMessages();
    }

    private void loadMessages() {
        if (1 == page) {
            showLoading();
        }
        // On error, `page` is left unchanged, so the next pull asks for the same page again.
        ConfigAPI.getSysMessages(page, new SimpleCallBack<ListResult<SysMessageData>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(ListResult<SysMessageData> result) {
                super.onSuccess(result);
                hideLoading();
                // a next page of -1 means there are no more pages
                if (-1 == result.next) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                // The footer has already been finished above, but returning here skips the `page`
                // update, so the next pull repeats this page.
                if (result.data == null) {
                    return;
                }
                if (1 == page) {
                    messages.clear();
                }
                messages.addAll(result.data);
                adapter.notifyDataSetChanged();
                // For example, page 1 answering with next 2 makes the next pull request page 2,
                // and an answer of next -1 stores -1.
                page = result.next;
            }
        });
    }
}
