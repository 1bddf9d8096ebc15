/*
 * Shows paged search results for a keyword, fed by a SearchDataSource built from the fragment
 * arguments. The host reports typing through onKeywordChanged and submission through
 * onKeywordSubmitted. Only submission or a load-more gesture calls loadResults. Results accumulate
 * in resultList, which the adapter reads directly, so each change is followed by
 * notifyDataSetChanged. The data source holds the paging state: its loading flag blocks
 * overlapping requests, and a next page of 1 at callback time makes a response replace the list
 * instead of extending it.
 */
package com.midaza.okayle.ui.modules.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.model.ListResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseFragment;

import app.systembar.ImmersiveKt;
import app.ui.callback.ValueListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表页.
 */
public class SearchFragment extends BaseFragment implements ValueListener {

	/**
	 * Packs mode, data type and object id into the arguments bundle, which onCreate reads back;
	 * the bundle also survives when the system recreates the fragment.
	 */
	public static SearchFragment newInstance(int mode, int dataType, String objectId) {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_from", mode);
		bundle.putInt("extra_type", dataType);
		bundle.putString("extra_data", objectId);
		SearchFragment fragment = new SearchFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@BindView(R.id.common_list_refresh_layout)
	public SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.common_list_recycler_view)
	public RecyclerView mRecyclerView;
	@BindView(R.id.common_list_empty_layout)
	public EmptyLayout mEmptyLayout;

	/**
	 * Created in initView; the keyword callbacks use it, so they rely on the view having been set
	 * up first.
	 */
	public SearchAdapter adapter;
	public SearchDataSource dataSource;

	/**
	 * Shared with the adapter by reference and only cleared and refilled in place, so the adapter
	 * always sees the current contents.
	 */
	public List<Object> resultList = new ArrayList<>();

	public SearchFragment() {
		super(R.layout.fragment_search_result);
	}

	@Override
	public void onKeywordChanged(@NonNull String key) {
		// An empty key clears the shown results without touching the data source. A non-empty key
		// only updates the keyword, and no request is made until submit or load-more.
		if (TextUtils.isEmpty(key)) {
			resultList.clear();
			adapter.notifyDataSetChanged();
		} else {
			dataSource.setKeyword(key);
		}
	}

	@Override
	public void onKeywordSubmitted(@NonNull String key) {
		// Clearing the source and re-enabling load-more undoes the no-more-data state left by the
		// previous keyword's last page.
		dataSource.clear();
		dataSource.setKeyword(key);
		mRefreshLayout.setNoMoreData(false);
		mRefreshLayout.setEnableLoadMore(true);
		// Unlike onKeywordChanged, this path starts a load right away.
		loadResults();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		String objectId = null;
		int mode = 0;
		// Without arguments, mode and data type stay 0 and no group id is set.
		int dataType = 0;
		if (bundle != null) {
			mode = bundle.getInt("extra_from");
			dataType = bundle.getInt("extra_type");
			objectId = bundle.getString("extra_data");
		}
		dataSource = new SearchDataSource(mode, dataType);
		// mode 2 searches within a group, which needs the group id
		if (objectId != null && mode == 2) {
			dataSource.setGroupId(objectId);
		}
	}

	@Override
	public void initView(@NonNull View rootView) {
		adapter = new SearchAdapter(resultList);
		mRecyclerView.setAdapter(adapter);

		ImmersiveKt.immerseNavigation(mRecyclerView);
		mRefreshLayout.setOnLoadMoreListener(it -> loadResults());
	}

	/**
	 * 加载数据
	 */
	private void loadResults() {
		// Returning while a request is in flight stops a load-more gesture during a
		// submit-triggered load from subscribing a second time.
		if (dataSource.getStatus().getLoading()) {
			return;
		}

		dataSource.subscribe(new DataLoadCallback<ListResult<?>>() {
			@Override
			public void onDataLoaded(ListResult<?> item) {
				// On the last page, load-more stays off until the next submit turns it back on.
				if (item.isLast()) {
					mRefreshLayout.finishLoadMoreWithNoMoreData();
					mRefreshLayout.setEnableLoadMore(false);
				} else {
					mRefreshLayout.finishLoadMore(true);
				}

				List<?> result = item.data;
				if (dataSource.getNextPage() == 1) {
					resultList.clear();
				}
				// A failed or empty page adds nothing and shows the server message, or the generic
				// no-result text when that message is empty. For example, a first page with zero
				// items leaves resultList empty, and updateEmptyView then shows the empty layout.
				if (item.isSuccess() && !result.isEmpty()) {
					resultList.addAll(result);
				} else if (TextUtils.isEmpty(item.msg)) {
					ToastUtil.toastLongMessage(R.string.msg_no_result);
				} else {
					ToastUtil.toastLongMessage(item.msg);
				}
				adapter.notifyDataSetChanged();

				updateEmptyView();
			}

			@Override
			public void onLoadFailed(int errorCode, @Nullable String message, @Nullable Exception e) {
				// A failure keeps the current results and empty-view state and only marks the
				// load-more attempt as failed.
				mRefreshLayout.finishLoadMore(false);
				ToastUtil.toastLongMessage(R.string.msg_network_error);
			}
		});
	}

	private void updateEmptyView() {
		// With an empty list but a next page other than 1, the list stays visible and the empty
		// layout stays hidden.
		if (resultList.isEmpty() && dataSource.getNextPage() == 1) {
			mRecyclerView.setVisibility(View.GONE);
			mEmptyLayout.setVisible(true);
		} else {
			mRecyclerView.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisible(false);
		}
	}
}
