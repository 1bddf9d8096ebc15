/*
 * Shared flow of the invite and remove pages. The page reads the GroupInfo from its arguments,
 * asks the subclass for candidates and shows them in a GroupMemberSelectAdapter. On confirm it
 * hands the checked IDs to the subclass's request. Subclasses supply the title, loadCandidates,
 * which reports back through showCandidates, and sendPicked. mCandidates is the single list the
 * adapter is given, and it is refilled in place.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.TXBaseFragment;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-choice list of people for a group action (invite, remove). The confirm action sends the
 * checked people's local IDs, comma separated; on success the group's cache is marked stale and
 * the page goes back.
 */
abstract class GroupMemberPickFragment extends TXBaseFragment {
    public GroupInfo mGroupInfo;
    /**
     * Final and refilled in place, so the adapter keeps working on this same list.
     */
    public final List<ContactItemBean> mCandidates = new ArrayList<>();
    public GroupMemberSelectAdapter mAdapter;

    /**
     * Generic so that each newInstance returns its own subclass type. The group is stored under
     * the key that onCreateView reads.
     */
    static <T extends GroupMemberPickFragment> T withGroup(T fragment, GroupInfo groupInfo) {
        Bundle args = new Bundle();
        args.putSerializable("extra_group_info", groupInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_member_pick_fragment, container, false);
        TitleBarLayout titleBar = view.findViewById(R.id.group_pick_title_bar);
        titleBar.setTitle(getTitleRes());
        titleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        titleBar.setOnLeftClickListener(v -> backward());
        titleBar.setOnRightClickListener(v -> submit());
        // The adapter has to exist before loadCandidates runs below, because showCandidates calls
        // it.
        mAdapter = new GroupMemberSelectAdapter(mCandidates, false);
        RecyclerView list = view.findViewById(R.id.group_pick_list);
        list.setAdapter(mAdapter);
        // Without arguments mGroupInfo stays null and no candidates are loaded.
        mGroupInfo = getArguments() == null ? null : (GroupInfo) getArguments().getSerializable("extra_group_info");
        if (mGroupInfo != null) {
            loadCandidates();
        }
        return view;
    }

    /** Shows the people that can be picked. */
    public void showCandidates(List<ContactItemBean> candidates) {
        // The given list is copied into mCandidates, and setDataSource then refreshes the adapter
        // with it.
        mCandidates.clear();
        mCandidates.addAll(candidates);
        mAdapter.setDataSource(mCandidates);
    }

    private void submit() {
        // With nothing checked, the tap sends no request and shows no loader.
        if (mAdapter.getSelectedIds().isEmpty()) {
            return;
        }
        showLoading();
        // The checked IDs are joined with commas, so picking IDs a and b sends "a,b".
        sendPicked(mGroupInfo.getGroupId(), TextUtils.join(",", mAdapter.getSelectedIds()), new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                // The server's message is shown even when isSuccess() is false. Only a successful
                // result marks the cache stale and goes back.
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    // Marks the group stale so the pages behind this one load the changed member
                    // list.
                    GroupRepository.instance().needRefreshCache(mGroupInfo);
                    backward();
                }
            }
        });
    }

    public abstract int getTitleRes();

    public abstract void loadCandidates();

    public abstract void sendPicked(String groupId, String localIds, SimpleCallBack<StringResult> callBack);
}
