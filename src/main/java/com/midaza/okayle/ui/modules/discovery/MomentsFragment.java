/*
 * Shows a paged list of moments kept in a PagedList: everyone's when the user id argument is
 * empty, otherwise that one user's. Pull-to-refresh and loadData reset the page to 1 and reload,
 * while load-more asks for whatever page PagedList stored from the last answer. Row taps open a
 * poster's moments, toggle a like in place, or open the details, and a sticky deletion event
 * reloads from page 1. The fragment registers with EventBus in onCreate.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Dynamic;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.components.base.BaseFragment;

import app.network.api.DynamicApi;
import app.ui.click.ItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态列表: everyone's moments for an empty user id, else that user's. A row's comment area and
 * pictures open the details; in the list of all, an avatar opens that user's moments.
 */
public class MomentsFragment extends BaseFragment implements ItemClickListener<Dynamic> {

    /** Posted by DynamicDetailsActivity after deleting a moment. */
    public static final int EVENT_DYNAMIC_DELETED = 1028;

    public static MomentsFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        // The id travels in the arguments so onCreate can read it back, including when the
        // fragment is recreated.
        bundle.putString("extra_user_id", userId);
        MomentsFragment fragment = new MomentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public TitleBarLayout mTitleBar;
    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public EmptyLayout mEmptyLayout;

    public String userId;
    public MomentsAdapter adapter;
    public final PagedList<Dynamic> pages = new PagedList<>();
    /**
     * This aliases the PagedList's own list, so the adapter that holds it sees each page's clears
     * and appends without being handed a new list.
     */
    public final List<Dynamic> moments = pages.items;

    public MomentsFragment() {
        super(R.layout.fragment_moments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments() == null ? null : getArguments().getString("extra_user_id");
        // The check is needed because EventBus throws when the same object registers twice, for
        // example if onCreate runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView(@NonNull View view) {
        mTitleBar = view.findViewById(R.id.moments_titlebar);
        mRefreshLayout = view.findViewById(R.id.moments_refresh_layout);
        mRecyclerView = view.findViewById(R.id.moments_recycler_view);
        mEmptyLayout = view.findViewById(R.id.moments_empty_layout);

        mTitleBar.setTitle(R.string.moments);
        // The last argument tells the adapter whether this is the list of everyone's moments,
        // which is the empty user id case.
        adapter = new MomentsAdapter((BaseActivity) getHostActivity(), moments, TextUtils.isEmpty(userId));
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(layout -> {
            // Refresh restarts at page 1 so PagedList replaces the items instead of appending to
            // them.
            pages.page = 1;
            loadMoments();
        });
        mRefreshLayout.setOnLoadMoreListener(layout -> loadMoments());
    }

    @Override
    public void loadData() {
        pages.page = 1;
        loadMoments();
    }

    private void loadMoments() {
        SimpleCallBack<ListResult<Dynamic>> callBack = new SimpleCallBack<ListResult<Dynamic>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (!isUnsafe()) pages.onError(mRefreshLayout);
            }

            @Override
            public void onSuccess(ListResult<Dynamic> result) {
                super.onSuccess(result);
                // onResult returns false for a failed answer after finishing the layout and
                // showing its message, so the list is redrawn only on success. The empty view
                // shows when page 1 came back with no items.
                if (isUnsafe() || !pages.onResult(mRefreshLayout, result)) return;
                adapter.notifyDataSetChanged();
                mEmptyLayout.setVisible(moments.isEmpty());
            }
        };
        // An empty or null id picks the all-moments call, the same test that sets the adapter's
        // flag.
        if (TextUtils.isEmpty(userId)) {
            DynamicApi.listDynamics(pages.page, callBack);
        } else {
            DynamicApi.listUserDynamics(userId, pages.page, callBack);
        }
    }

    @Override
    public void onItemClick(View view, Dynamic dynamic, int pos) {
        // Only the avatar and like ids are named here; any other clicked view in the row opens the
        // details.
        switch (view.getId()) {
            case R.id.moment_sdv_avatar:
                MomentsActivity.start(getHostActivity(), dynamic.getUserId());
                break;
            case R.id.moment_cb_like:
                updateLike(dynamic, pos);
                break;
            default:
                DynamicDetailsActivity.start(getHostActivity(), dynamic);
                break;
        }
    }

    /** Likes or unlikes as DynamicDetailsActivity does (1 like, 2 unlike); a failure redraws the row. */
    private void updateLike(final Dynamic dynamic, final int pos) {
        // The option comes from the state before the tap: a liked moment gets 2 (unlike).
        final int option = dynamic.isLiked() ? 2 : 1;
        DynamicApi.likeDynamic(dynamic.getId(), option, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // Redrawing from the unchanged dynamic puts the like checkbox back to its stored
                // state.
                adapter.notifyItemChanged(pos);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                if (result.isSuccess()) {
                    dynamic.setLikedState(option);
                    // The count moves by one in the option's direction and is clamped at 0, so
                    // unliking at 0 stays 0.
                    dynamic.setLikes(Math.max(0, dynamic.getLikes() + (option == 1 ? 1 : -1)));
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
                adapter.notifyItemChanged(pos);
            }
        });
    }

    /** Sticky, as DynamicDetailsActivity posts it just before finishing. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event.getWhat() != EVENT_DYNAMIC_DELETED) return;
        // Removing it at once stops a later sticky registration from receiving the same deletion
        // and reloading again.
        EventBus.getDefault().removeStickyEvent(event);
        // An event arriving before initView is consumed without loading, as there is no adapter or
        // refresh layout yet.
        if (adapter == null) return;
        pages.page = 1;
        loadMoments();
    }
}
