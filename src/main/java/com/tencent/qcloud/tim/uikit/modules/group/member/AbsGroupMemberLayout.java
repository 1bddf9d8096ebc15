/*
 * Base view for a group member list that shows either the group's loaded members or keyword search
 * results in one RecyclerView, with a pull-up load-more gesture for paging. setGroupInfo seeds the
 * plain list from the GroupInfo, and fetches a page from GroupRepository when that list comes out
 * empty. Later pages come from loadMembers, while doSearch and loadSearchMembers fetch matches
 * through a SearchDataSource. The shared mInSearchMode flag decides which of the two lists
 * updateLayout hands to the subclass's adapter and which loader the load-more listener calls.
 * Subclasses supply the adapter and may filter members or adjust the query.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.model.ListResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.ContactFilter;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.interfaces.IGroupMemberLayout;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.insets.ActivityExtensionsKt;
import app.systembar.ImmersiveKt;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsGroupMemberLayout extends LinearLayout implements IGroupMemberLayout, TextWatcher,
    View.OnKeyListener {

  /**
   * Plain member pages, appended in order; this is the list shown whenever the search box is
   * empty.
   */
  public final List<ContactItemBean> mMembers = new ArrayList<>();
  /**
   * Converted search hits; kept after leaving search mode but only shown while mInSearchMode is
   * true.
   */
  public final List<ContactItemBean> mSearchMembers = new ArrayList<>();

  /**
   * Page to request next from GroupRepository; when it is 1 the list is replaced on the next
   * success, and updateLayout disables load-more for any value of zero or less (a page answer of
   * -1 ends paging).
   */
  public int mNextPage = 1;
  /**
   * Set to true when a search result is shown; set back to false when the search box is cleared or
   * a plain page arrives.
   */
  public boolean mInSearchMode;

  public TitleBarLayout mTitleBar;
  public SmartRefreshLayout mRefreshLayout;
  public EmptyLayout mEmptyLayout;

  public ViewGroup mSearchGroup;
  public EditText mEtSearch;
  public TextView mTvSearch;
  public final SearchDataSource mDataSource = new SearchDataSource(2, 1);
  public GroupInfo mGroupInfo;

  public AbsGroupMemberLayout(Context context) {
    this(context, null);
  }

  public AbsGroupMemberLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AbsGroupMemberLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.group_member_layout, this);
    mTitleBar = findViewById(R.id.group_member_title_bar);
    mRefreshLayout = findViewById(R.id.group_member_refresh_layout);
    mEmptyLayout = findViewById(R.id.group_member_empty_layout);

    mSearchGroup = findViewById(R.id.group_member_search_layout);
    mEtSearch = findViewById(R.id.group_member_et_search);
    mTvSearch = findViewById(R.id.group_member_tv_search);

    RecyclerView recyclerView = findViewById(R.id.group_all_members);
    // createAdapter runs from the superclass constructor, so a subclass's own field initializers
    // have not run yet when it is called.
    recyclerView.setAdapter(createAdapter());
    ImmersiveKt.immerseNavigation(recyclerView);

    // Loading more pages continues either the search or the plain member list.
    mRefreshLayout.setOnLoadMoreListener(layout -> {
      if (mInSearchMode) {
        loadSearchMembers();
      } else {
        loadMembers();
      }
    });

    mEtSearch.addTextChangedListener(this);
    mEtSearch.setOnKeyListener(this);
    mTvSearch.setOnClickListener(v -> doSearch());
  }

  /**
   * next is the page to load next: for example, 3 enables load-more, while -1 disables it.
   */
  private void updateLayout(int next) {
    List<ContactItemBean> memberList;
    if (mInSearchMode)
      memberList = mSearchMembers;
    else
      memberList = mMembers;
    updateAdapter(memberList);

    // A positive next page means more data can be loaded.
    boolean hasMore = next > 0;
    if (hasMore) {
      mRefreshLayout.setEnableLoadMore(true);
      // Clears a no-more-data state left by an earlier finishLoadMoreWithNoMoreData, so load-more
      // works again after switching lists.
      mRefreshLayout.resetNoMoreData();
    } else {
      mRefreshLayout.setEnableLoadMore(false);
    }

    // An empty list hides the refresh layout entirely and shows the empty view in its place.
    if (memberList.isEmpty()) {
      mEmptyLayout.setVisibility(VISIBLE);
      mRefreshLayout.setVisibility(GONE);
    } else {
      mEmptyLayout.setVisibility(GONE);
      mRefreshLayout.setVisibility(VISIBLE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    // Clearing the text leaves search mode and redraws the cached plain list without a new
    // request; the search button only appears once there is text.
    if (null == editable || editable.toString().isEmpty()) {
      mTvSearch.setVisibility(GONE);
      mInSearchMode = false;
      updateLayout(mNextPage);
    } else {
      mTvSearch.setVisibility(VISIBLE);
    }
  }

  @Override
  public void setParentLayout(Object parent) {

  }

  @Override
  public TitleBarLayout getTitleBar() {
    return mTitleBar;
  }

  /**
   * Overrides must call super, since this stores the group id in the search source and seeds the
   * plain list.
   */
  @CallSuper
  @Override
  public void setGroupInfo(@NonNull GroupInfo model) {
    mGroupInfo = model;
    mDataSource.setGroupId(model.getGroupId());
    updateTitle(model);

    mMembers.clear();
    onFilterList(model.getMemberInfos(), mMembers);
    // The model's own page cursor carries over, so the next load-more continues after the members
    // already in the model.
    mNextPage = model.getNextPage();
    // When the model gives no members, or the filter drops them all, a fetch starts at the model's
    // page cursor instead.
    if (mMembers.isEmpty()) {
      loadMembers();
    } else {
      updateLayout(mNextPage);
    }
  }

  public void updateTitle(@NonNull GroupInfo model) {
    Resources res = getResources();
    String count = res.getString(R.string.count_format, model.getMemberCount());
    String name = res.getString(R.string.group_members) + count;
    mTitleBar.setTitle(name, ITitleBarLayout.POSITION.MIDDLE);
  }

  public void loadMembers() {
    GroupInfo info = mGroupInfo;
    // Without a group there is nothing to query, so the call returns without doing anything.
    if (null == info)
      return;
    QueryMemberBean conditions = new QueryMemberBean(info.getGroupId(), mNextPage);
    // Hook for subclasses to adjust the query before it is sent.
    onQueryConditions(conditions);

    GroupRepository.instance().loadGroupMemberList(conditions, new IUIKitCallBack<GroupInfo>() {
      @Override
      public void onSuccess(GroupInfo page) {
        if (page.getNextPage() == -1)
          mRefreshLayout.finishLoadMoreWithNoMoreData();
        else
          mRefreshLayout.finishLoadMore(true);

        // Checked before mNextPage is overwritten, so a page-1 answer replaces the list and later
        // pages append to it.
        if (mNextPage == 1)
          mMembers.clear();
        onFilterList(page.getMemberInfos(), mMembers);
        mNextPage = page.getNextPage();

        // A plain page result always returns the view to the plain list, even if a search was
        // showing.
        mInSearchMode = false;
        updateLayout(mNextPage);
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        // On failure the cursor is kept, so the next load-more retries the same page.
        mRefreshLayout.finishLoadMore(false);
        updateLayout(mNextPage);
      }
    });
  }

  public void onQueryConditions(QueryMemberBean conditions) {

  }

  public abstract RecyclerView.Adapter<?> createAdapter();

  public abstract void updateAdapter(@NonNull List<ContactItemBean> members);

  /**
   * Returning null disables filtering; when a filter's predicate returns true, that member is
   * dropped from both the plain and search lists.
   */
  public ContactFilter getContactFilter() {
    return null;
  }

  public void onFilterList(List<ContactItemBean> infos, List<ContactItemBean> container) {
    // A null source or container adds nothing.
    if (null == infos || null == container)
      return;
    ContactFilter filter = getContactFilter();
    if (null == filter) {
      container.addAll(infos);
    } else {
      for (ContactItemBean info : infos) {
        if (!filter.predicate(info))
          container.add(info);
      }
    }
  }

  private void doSearch() {
    // Ignores search taps and Enter presses while a search request is still loading.
    if (mDataSource.getStatus().getLoading())
      return;
    Editable keyword = mEtSearch.getText();
    if (null == keyword || keyword.toString().trim().isEmpty()) {
      ToastUtil.toastShortMessage(R.string.input_hint_content);
      return;
    }
    // Requires the view's context to be an Activity; any other context fails this cast.
    ActivityExtensionsKt.closeSoftKeyboard((Activity) getContext());
    String k = keyword.toString().trim();
    mDataSource.setKeyword(k);
    loadSearchMembers();
  }

  public void loadSearchMembers() {
    mDataSource.clear();
    mDataSource.subscribe(new DataLoadCallback<ListResult<?>>() {
      @Override
      public void onLoadFailed(int errorCode, @Nullable String errorMessage, @Nullable Exception exception) {
        mRefreshLayout.finishLoadMore(false);
        // A failed search leaves the current list and mode unchanged.
        ToastUtil.toastLongMessage(R.string.msg_network_error);
      }

      @Override
      public void onDataLoaded(@NonNull ListResult<?> result) {
        if (result.isLast()) {
          mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
          mRefreshLayout.finishLoadMore(true);
        }
        // Old hits are dropped only when the source's next page is 1; on any other page, results
        // append to the existing hits.
        if (mDataSource.getNextPage() == 1)
          mSearchMembers.clear();

        List<?> data = result.data;
        // A failed or empty response toasts the server message, or a generic no-result text when
        // the message is empty, and still switches to search mode below.
        if (!result.isSuccess() || data.isEmpty()) {
          String msg = result.msg;
          if (TextUtils.isEmpty(msg))
            ToastUtil.toastLongMessage(R.string.msg_no_result);
          else
            ToastUtil.toastLongMessage(msg);
        } else {
          ContactFilter filter = getContactFilter();
          for (Object item : data) {
            // The loop stops at the first item that is not a LocalMemberInfo, skipping it and
            // every item after it.
            if (!(item instanceof LocalMemberInfo)) {
              break;
            }
            ContactItemBean info = LocalizeHelper.convertLocalMemberInfo((LocalMemberInfo) item);
            if (null == filter || !filter.predicate(info))
              mSearchMembers.add(info);
          }
        }

        mInSearchMode = true;
        // The result's next value drives load-more the same way mNextPage does for plain pages.
        updateLayout(result.next);
      }
    });
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only the key-down of Enter triggers a search and is consumed; the key-up and all other keys
    // fall through to the EditText.
    if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
      doSearch();
      return true;
    }
    return false;
  }
}
