/*
 * Lists groups that can be quit for a group id passed through start, loading them page by page
 * from the server into a RecyclerView with pull-to-refresh and load-more. Refresh resets mPageNo
 * to 1 and reloads. Load-more requests the page in mPageNo, which each successful response moves
 * to the server's next page number. mDataList is shared with the adapter: it is cleared on page 1
 * and appended to afterwards, then the adapter is notified. After every response, updateLayout
 * switches between the list and the empty layout.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可直接退出的群聊列表
 */
public class QuitGroupListActivity extends TXBaseActivity {
    public QuitGroupListAdapter mAdapter;
    public List<QuitListData> mDataList;
    public EmptyLayout mEmptyLayout;
    public RecyclerView mRecyclerView;
    public SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page number for the next request. Page 1 also means the list is replaced rather than
     * appended.
     */
    public int mPageNo = 1;

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, QuitGroupListActivity.class);
        // onCreate reads the group id back under this same key, and gets null if the activity is
        // started without it.
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);//context传过来的
    }

    public QuitGroupListActivity() {
        super(R.layout.quit_group_list_activity);//布局
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String groupId = getIntent().getStringExtra("extra_group_id");
        mRefreshLayout = findViewById(R.id.quit_list_refresh_layout);
        mRecyclerView = findViewById(R.id.quit_list_rv);
        mEmptyLayout = findViewById(R.id.quit_list_empty_layout);

        mDataList = new ArrayList<>();       //集合
        // The adapter keeps this list reference, so later code must change the list in place
        // instead of assigning a new one.
        mAdapter = new QuitGroupListAdapter(this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNo = 1;
                loadQuitGroupListRequest(groupId);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadQuitGroupListRequest(groupId);
            }
        });

        // Initial load of page 1, made without the pull-to-refresh animation.
        loadQuitGroupListRequest(groupId);
    }

    /**
     * 加载群列表
     */
    public void loadQuitGroupListRequest(String xgroupid) {
        GroupAPI.getQuitGroupList(xgroupid, mPageNo, new SimpleCallBack<ListResult<QuitListData>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // mPageNo tells which indicator is running: page 1 is a refresh and any other page
                // is a load-more. Both are closed as failed so the spinner stops.
                if (mPageNo == 1) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
                updateLayout();
            }

            @Override
            public void onSuccess(ListResult<QuitListData> response) {
                super.onSuccess(response);
                if (mPageNo == 1) {
                    mRefreshLayout.finishRefresh(true);
                }
                // A next value of -1 marks the last page and disables further load-more. This is
                // applied even when isSuccess is false.
                if (response.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();   //刷新视图的,数据加载完成
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                if (response.isSuccess()) {
                    if (mPageNo == 1) {
                        mDataList.clear();
                    }
                    mDataList.addAll(response.data);
                    mAdapter.notifyDataSetChanged();
                    // Example: a page-1 response with next 2 sets mPageNo to 2 for the next
                    // load-more, and a response with next -1 resets it to 1. A failed response
                    // leaves mPageNo unchanged.
                    mPageNo = response.next == -1 ? 1 : response.next;
                } else {
                    ToastUtil.toastLongMessage(response.msg);
                }

                updateLayout();
            }
        });
    }

    private void updateLayout() {
        // The empty layout shows whenever the adapter has no items, including after a failed first
        // load.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
