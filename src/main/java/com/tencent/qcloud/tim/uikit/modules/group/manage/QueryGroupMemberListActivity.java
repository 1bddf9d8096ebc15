/*
 * Lists a group's members page by page, leaving out the signed-in account, and lets the user act
 * on them in the mode given by the "extra_query_type" extra: 1 transfers ownership, 2 grants or
 * revokes admin, 3 toggles receive permission and 4 toggles muting. onCreate reads the extras,
 * sets up the title bar and the adapter for that mode, and asks for page 1. Each load-more pull
 * calls loadGroupMemberListRequest again with the page number that the previous response returned.
 * This class sends the admin and transfer requests, while QueryListAdapter sends the receive and
 * mute requests itself. After a successful transfer the activity sets its result and finishes.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.TIMConstants;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

// 群管理搜索选择列表 ---- 设置管理员/指定群主/禁言群成员/设置拒收群成员
public class QueryGroupMemberListActivity extends TXBaseActivity {

    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView listRv;
    public QueryListAdapter mAdapter;
    public List<LocalMemberInfo> mInfoList;
    public EmptyLayout mEmptyLayout;
    /**
     * The page to request next. It starts at 1 and is replaced by each successful response's next
     * value. While it is 1, a response replaces the list instead of appending to it.
     */
    public int mPageNo = 1;
    public GroupInfo mGroupInfo;
    /**
     * Set to true only after an admin change or an ownership transfer succeeds.
     */
    public boolean hasRoleChanged = false;

    public QueryGroupMemberListActivity() {
        super(R.layout.query_group_member_list_activity);
    }

    private void onBackward() {
        this.finish();
    }

    /**
     * The caller's onActivityResult receives TIMConstants.REQUEST_CODE_GROUP_MANAGE as the request
     * code.
     */
    public static void start(Activity activity, GroupInfo mGroupInfo, int queryType) {
        Intent intent = new Intent(activity, QueryGroupMemberListActivity.class);
        intent.putExtra("extra_group_info", mGroupInfo);
        intent.putExtra("extra_query_type", queryType);
        // A successful ownership transfer returns RESULT_CODE_TRANSFERRED.
        activity.startActivityForResult(intent, TIMConstants.REQUEST_CODE_GROUP_MANAGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarLayout titleBarLayout = findViewById(R.id.query_group_title_bar);
        listRv = findViewById(R.id.query_group_list_rv);
        mRefreshLayout = findViewById(R.id.query_group_refresh_layout);
        mEmptyLayout = findViewById(R.id.query_group_empty_layout);

        // 从intent中获取相关参数
        int queryType = getIntent().getIntExtra("extra_query_type", 0);
        // If this extra is absent, loadGroupMemberListRequest returns at once and the list stays
        // empty.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("extra_group_info");

        loadGroupMemberListRequest();

        mInfoList = new ArrayList<>();
        // The adapter keeps this same list object, not a copy.
        mAdapter = new QueryListAdapter(this, mInfoList, queryType);
        // Any other type, including the default 0, gets no title and no listeners here, so its
        // rows show no action controls.
        switch (queryType) {
            case 1: {
                titleBarLayout.setTitle(R.string.group_owner_transfer);
                // In transfer mode, the adapter's selection holds only the checked member, the chosen
                // new owner. Nothing is sent when no row is checked.
                titleBarLayout.setOnRightClickListener(view -> {
                    if (!mAdapter.selected.isEmpty()) {
                        LocalMemberInfo info = mAdapter.selected.get(0);
                        transferGroupRequest(info.groupId, info.userId);
                    }
                });
                // The adapter passes its live selection. The confirm text on the right appears
                // once a member is checked and is hidden again when the check is cleared.
                mAdapter.setOnSelectQueryChangedListener((list, position) -> {
                    if (list.size() > 0) {
                        titleBarLayout.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
                    } else {
                        titleBarLayout.getRightTitle().setVisibility(View.GONE);
                    }
                });
            }
            break;
            case 4: {
                titleBarLayout.setTitle(R.string.group_select_to_mute);
            }
            break;
            case 3: {
                titleBarLayout.setTitle(R.string.allowed_to_receive);
            }
            break;
            // The value "2" is sent to make a member an admin and "3" to revoke it. These are the
            // role values the adapter shows as admin and as plain member.
            case 2: {
                titleBarLayout.setTitle(R.string.group_manager_setting);
                mAdapter.setQueryClickListener(new QueryListAdapter.QueryClickListener() {
                    @Override
                    public void clickSet(List<LocalMemberInfo> mDataList, int position) {
                        settingGroupAdministratorRequest(mDataList.get(position).groupId,
                                mDataList.get(position).userId, "2");
                    }

                    @Override
                    public void clickCancle(List<LocalMemberInfo> mDataList, int position) {
                        settingGroupAdministratorRequest(mDataList.get(position).groupId,
                                mDataList.get(position).userId, "3");
                    }
                });
            }
            break;
            default:
                break;
        }

        titleBarLayout.setOnLeftClickListener(v -> onBackward());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listRv.setLayoutManager(manager);
        listRv.setAdapter(mAdapter);

        // Each pull requests mPageNo, which the previous success advanced. Once no-more-data has
        // been signalled, SmartRefreshLayout stops offering load-more.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadGroupMemberListRequest();
        });
    }

    public void loadGroupMemberListRequest() {
        if (mGroupInfo == null) {
            return;
        }
        String groupId = mGroupInfo.getGroupId();
        // Sends the group id, the page number, the current user's own role in this group, and an
        // empty string as the fourth field.
        GroupAPI.getGroupMemberList(new QueryMemberBean(groupId, mPageNo,
                mGroupInfo.getRole(), ""), new SimpleCallBack<ListResult<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A failure leaves mPageNo unchanged, so the next pull retries the same page.
                mRefreshLayout.finishLoadMore(false);
                updateLayout();
            }

            @Override
            public void onSuccess(ListResult<LocalMemberInfo> t) {
                super.onSuccess(t);
                // A next value of -1 marks the last page.
                if (t.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                // Page 1 replaces the list instead of appending, so the rows from the first load
                // are cleared.
                if (mPageNo == 1) {
                    mInfoList.clear();
                }
                List<LocalMemberInfo> data = t.data;
                if (data != null && data.size() > 0) {
                    // Rows whose txCode equals the current account's code are skipped, so users
                    // never see themselves in these lists.
                    String txCode = AccountManager.instance().getTXCode();
                    for (LocalMemberInfo memberInfo : data) {
                        if (!TextUtils.equals(memberInfo.txCode, txCode)) {
                            mInfoList.add(memberInfo);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // For example, page 1 answered with next 2 leaves mPageNo at 2 for the next pull.
                // Next -1 stores -1, but by then loading more has been turned off.
                mPageNo = t.next;
                updateLayout();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key press takes the same finish path as the title bar's back button and is
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after both success and failure, so a failed first page shows the empty view.
     */
    private void updateLayout() {
        if (mInfoList.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            listRv.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            listRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 指定群组角色
     *
     * @param groupId 群ID
     * @param userId  用户ID
     * @param role    需要设置的群身份
     */
    public void settingGroupAdministratorRequest(String groupId, String userId, String role) {
        GroupAPI.addOrRevokeAdmin(groupId, userId, role, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(StringResult t) {
                super.onSuccess(t);
                // The reply can still report failure. Its message is toasted either way, but the
                // cache and the flag change only on success.
                if (t.isSuccess()) {
                    GroupRepository.instance().needRefreshCache(mGroupInfo);
                    hasRoleChanged = true;
                }
                ToastUtil.toastShortMessage(t.msg);
            }
        });
    }


    /**
     * 转让群组
     *
     * @param groupId          群ID
     * @param newUserIdAccount 新群主ID
     */
    public void transferGroupRequest(String groupId, String newUserIdAccount) {
        GroupAPI.transferOwnership(groupId, newUserIdAccount, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(StringResult t) {
                super.onSuccess(t);
                if (t.isSuccess()) {
                    GroupRepository.instance().needRefreshCache(mGroupInfo);
                    hasRoleChanged = true;
                    // The result is set before finishing so that the caller sees it. The toast
                    // below still shows after finish.
                    setResult(TIMConstants.RESULT_CODE_TRANSFERRED);
                    onBackward();
                }
                ToastUtil.toastLongMessage(t.msg);
            }
        });
    }

}
