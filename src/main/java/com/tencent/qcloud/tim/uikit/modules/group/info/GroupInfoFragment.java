/*
 * Shows a group's page from a GroupInfo and turns taps into edits, navigation and server calls.
 * onCreateView wires the views and listeners, shows the launch extra and starts loadFullInfo. Each
 * successful load, unless isUnsafe() returns true, replaces mGroupInfo and runs showInfo again;
 * onResume repeats the load once a member list is held. Editing, face changes and leaving mark the
 * group stale in GroupRepository so that the next load fetches fresh data. The face picker and the
 * editor are started for the host GroupInfoActivity, and the fragment serves as the member
 * adapter's router to the member pages.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.TXBaseFragment;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberDeleteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInviteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManageFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The group's page inside GroupInfoActivity: face, name and code, the first members with the
 * add/remove tiles, the whole member list, notice, own name card, QR card, the management page
 * (owner and admins), and quitting, or dismissing for the owner. The launch extra
 * "extra_group_info" is shown at once, then the full info (with the first members) replaces it.
 */
public class GroupInfoFragment extends TXBaseFragment implements IGroupMemberRouter {
    /** Request code of the face picker; GroupInfoActivity uploads the picked picture. */
    static final int REQUEST_PICK_AVATAR = 593;
    /** Request code of the editor (route "/app/group/edit"); GroupInfoActivity relays its "type" and "nick". */
    static final int REQUEST_EDIT_INFO = 103;
    /** The editor's types: the group's name and notice (owner and admins), my name card (everyone). */
    private static final int EDIT_NAME = 3, EDIT_NOTICE = 4, EDIT_NAME_CARD = 5;

    /**
     * Replaced as a whole by each full load. The listeners read this field when tapped instead of
     * capturing one instance, so they always see the latest info.
     */
    public GroupInfo mGroupInfo;
    public SimpleDraweeView mAvatar;
    public TextView mName;
    public TextView mCode;
    public LineControllerView mAllMembers;
    public LineControllerView mNotice;
    public LineControllerView mNameCard;
    public LineControllerView mManagement;
    public TextView mQuit;
    /**
     * Created together with the fragment and refilled through setDataSource on each showInfo call.
     */
    public final GroupMemberAdapter mMemberAdapter = new GroupMemberAdapter();

    public static GroupInfoFragment newInstance(Bundle args) {
        GroupInfoFragment fragment = new GroupInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_info_fragment, container, false);
        TitleBarLayout titleBar = view.findViewById(R.id.group_info_title_bar);
        titleBar.setTitle(R.string.group_info);
        titleBar.setOnLeftClickListener(v -> backward());
        mAvatar = view.findViewById(R.id.group_info_avatar);
        mName = view.findViewById(R.id.group_info_name);
        mCode = view.findViewById(R.id.group_info_code);
        RecyclerView members = view.findViewById(R.id.group_info_members);
        // Member tiles are laid out five per row.
        members.setLayoutManager(new GridLayoutManager(getContext(), 5));
        members.setAdapter(mMemberAdapter);
        // Gives the adapter this fragment, whose forward methods open the member list, invite and
        // remove pages.
        mMemberAdapter.setManagerCallBack(this);
        mAllMembers = view.findViewById(R.id.group_info_all_members);
        mNotice = view.findViewById(R.id.group_info_notice);
        mNameCard = view.findViewById(R.id.group_info_name_card);
        LineControllerView qrCode = view.findViewById(R.id.group_info_qrcode);
        mManagement = view.findViewById(R.id.group_info_management);
        mQuit = view.findViewById(R.id.group_info_quit);
        mAllMembers.setTitleText(getString(R.string.group_members));
        mNotice.setTitleText(getString(R.string.group_notice));
        mNameCard.setTitleText(getString(R.string.group_name_card));
        qrCode.setTitleText(getString(R.string.group_qrcode));
        mManagement.setTitleText(getString(R.string.group_management));

        mAvatar.setOnClickListener(v -> {
            // Plain members cannot change the face. The picker allows one image and is started
            // with the host activity and REQUEST_PICK_AVATAR, so the result goes to
            // GroupInfoActivity and not to this fragment.
            if (mGroupInfo != null && !mGroupInfo.isNormal()) {
                MatisseHelper.selectImage(getHostActivity(), 1, REQUEST_PICK_AVATAR, false);
            }
        });
        mAllMembers.setOnClickListener(v -> forwardListMember(mGroupInfo));
        // editInfo decides who may edit each field; these three taps only supply the type, title
        // and current value.
        mName.setOnClickListener(v -> editInfo(EDIT_NAME, R.string.group_name, mGroupInfo.getGroupName()));
        mNotice.setOnClickListener(v -> editInfo(EDIT_NOTICE, R.string.group_notice, mGroupInfo.getNotice()));
        mNameCard.setOnClickListener(v -> editInfo(EDIT_NAME_CARD, R.string.group_name_card, mGroupInfo.getNameCard()));
        // Passes the whole current GroupInfo to the QR page as a serializable extra.
        qrCode.setOnClickListener(v -> ARouter.getInstance().build("/app/qrcode")
                .withInt("extra_type", 2)
                .withSerializable("extra_data", mGroupInfo)
                .navigation(getContext()));
        mManagement.setOnClickListener(v -> GroupManagementActivity.start(getContext(), mGroupInfo));
        mQuit.setOnClickListener(v -> quitOrDismiss());

        // Without arguments or the extra, mGroupInfo stays null and nothing is shown or loaded.
        mGroupInfo = getArguments() == null ? null : (GroupInfo) getArguments().getSerializable("extra_group_info");
        if (mGroupInfo != null) {
            // The extra is shown at once, so the page is not empty while the full info loads.
            showInfo();
            loadFullInfo(mGroupInfo.getId());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the management or member pages: what they changed marked the cache stale.
        if (mGroupInfo != null && mGroupInfo.getMemberInfos() != null) {
            loadFullInfo(mGroupInfo.getId());
        }
    }

    private void loadFullInfo(String txGroupCode) {
        // The result arrives asynchronously. On error only a toast is shown and the page keeps
        // what it already displays.
        GroupRepository.instance().loadGroupFullInfo(txGroupCode, new IUIKitCallBack<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo data) {
                // A result that arrives after isUnsafe() turns true is dropped, so showInfo runs
                // only while that check passes.
                if (isUnsafe()) return;
                mGroupInfo = data;
                showInfo();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        });
    }

    private void showInfo() {
        GroupInfo info = mGroupInfo;
        // Every view is set from the info on each call, so a later load fully overwrites what the
        // launch extra showed.
        mAvatar.setImageURI(info.getFaceUrl());
        mName.setText(info.getGroupName());
        mCode.setText(getString(R.string.profile_id, info.getGroupCode()));
        mAllMembers.setContentText(getString(R.string.count_format, info.getMemberCount()));
        mNotice.setContentText(info.getNotice());
        mNameCard.setContentText(info.getNameCard());
        // Owners and admins see the management entry; plain members do not.
        mManagement.setVisibility(info.isNormal() ? View.GONE : View.VISIBLE);
        // The owner's button reads "dismiss"; anyone else, admins included, gets "quit", which
        // matches the branch in quitOrDismiss.
        mQuit.setText(info.isOwner() ? R.string.dismiss_group : R.string.quit_group);
        mMemberAdapter.setDataSource(info);
    }

    /** Shows the new face that GroupInfoActivity has bound to the group. */
    public void setImageHead(String faceUrl) {
        // Expects mGroupInfo to be set. The stored info is updated and marked stale before the new
        // face is shown, so the next load reads the server's copy.
        mGroupInfo.setFaceUrl(faceUrl);
        GroupRepository.instance().needRefreshCache(mGroupInfo);
        mAvatar.setImageURI(faceUrl);
    }

    /** Opens the editor; the group is read again when this page resumes. */
    private void editInfo(int type, int titleId, String value) {
        // A plain member may edit only his name card; for the name or notice the tap does nothing.
        // For example, type 3 from a plain member returns here.
        if (type != EDIT_NAME_CARD && mGroupInfo.isNormal()) return;
        // The cache is marked stale before leaving, so the load in onResume fetches the edited
        // value.
        GroupRepository.instance().needRefreshCache(mGroupInfo);
        ARouter.getInstance().build("/app/group/edit")
                .withInt("extra_type_int", type)
                .withString("extra_group_id", mGroupInfo.getGroupId())
                .withString("extra_title", getString(titleId))
                .withString("extra_data", value)
                .navigation(getHostActivity(), REQUEST_EDIT_INFO);
    }

    /** The owner dismisses the group, anyone else leaves it; either way its chat goes too. */
    private void quitOrDismiss() {
        if (mGroupInfo == null) return;
        // Both callback paths hide the loader. On success the server's message is always shown,
        // but the cache, the conversation and the activity are touched only when isSuccess() is
        // true.
        SimpleCallBack<StringResult> callBack = new SimpleCallBack<StringResult>() {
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
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    GroupRepository.instance().needRefreshCache(mGroupInfo);
                    // The local conversation is found by the IM ID from getId, while the server
                    // calls use getGroupId.
                    ConversationManagerKit.getInstance().deleteConversation(mGroupInfo.getId(), true);
                    getHostActivity().finish();
                }
            }
        };
        // The loader is shown before the request starts, and both callback paths close it.
        showLoading();
        // Only the owner dissolves the group; everyone else, admins included, leaves it.
        if (mGroupInfo.isOwner()) {
            GroupAPI.dissolveGroup(mGroupInfo.getGroupId(), callBack);
        } else {
            GroupAPI.quitGroup(mGroupInfo.getGroupId(), callBack);
        }
    }

    @Override
    public void forwardListMember(GroupInfo groupInfo) {
        // Only this route checks for null; the add and delete routes pass the info on unchecked.
        if (groupInfo != null) forward(GroupMemberManageFragment.newInstance(groupInfo), false);
    }

    @Override
    public void forwardAddMember(GroupInfo groupInfo) {
        forward(GroupMemberInviteFragment.newInstance(groupInfo), false);
    }

    @Override
    public void forwardDeleteMember(GroupInfo groupInfo) {
        forward(GroupMemberDeleteFragment.newInstance(groupInfo), false);
    }
}
