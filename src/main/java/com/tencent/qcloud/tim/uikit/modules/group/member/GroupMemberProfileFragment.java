/*
 * Shows one group member's profile. onCreateView looks up the views and then calls initialize,
 * which reads the ContactItemBean that newInstance stored under "content" and passes it to
 * bindProfileData. bindProfileData fills in the avatar, name and signature. When the member's
 * group is cached in GroupRepository, blocks accounts, and the member is not a friend, it hides
 * the ID and send button and stops there. Otherwise it starts the asynchronous inviter lookup and
 * wires the button to mListener. Every UI update first returns early when isUnsafe() reports true.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;

public class GroupMemberProfileFragment extends ProfileFragment {

    public TitleBarLayout mTitleBar;
    public SimpleDraweeView mAvatar;
    public TextView mTvName;
    public TextView mTvIdentifier;
    public TextView mTvSign;
    public LineControllerView mInviterView;
    public TextView mBtnApply;

    public ContactItemBean mContactInfo;


    /**
     * Fills the header from mContactInfo; returns without touching any view when there is no
     * contact or isUnsafe() is true.
     */
    private void bindProfileData() {
        if (mContactInfo == null || isUnsafe()) {
            return;
        }


        mAvatar.setImageURI(mContactInfo.getAvatarurl());
        mTvName.setText(mContactInfo.getAliasOrName());

        // The signature row is shown in every case; an empty or null signature falls back to the
        // formatted "none" text.
        mTvSign.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mContactInfo.getSignature())) {
            mTvSign.setText(getString(R.string.self_signature_format,getString(R.string.none)));
        } else {
            mTvSign.setText(mContactInfo.getSignature());
        }
        // The ifs are nested, so a null group code, or a group missing from the repository's
        // cache, falls through to the normal path and shows the ID and button.
        String groupId = mContactInfo.getGroupTXCode();
        if (groupId != null) {
            GroupInfo info = GroupRepository.instance().getGroupInfo(groupId);
            if (info != null) {
                if (info.isBlockingAccount()) {
                    if (!mContactInfo.isFriend()) {
                        mTvIdentifier.setVisibility(View.GONE);
                        mBtnApply.setVisibility(View.GONE);
                        return;
                    }
                }
            }
        }


        // The inviter request runs asynchronously, so its result may arrive after the rest of this
        // method has finished.
        loadInviterInfo();

        mTvIdentifier.setVisibility(View.VISIBLE);
        mBtnApply.setVisibility(View.VISIBLE);
        mBtnApply.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSendButtonClick(mContactInfo);
            }
        });
        // The displayed identifier is the local code, not getId(), which is the value used for the
        // inviter lookup.
        String id = mContactInfo.getLocalCode();
        mTvIdentifier.setText(getString(R.string.profile_id, id));
    }


    private void initialize() {
        mTitleBar.setOnLeftClickListener(view -> onBackPressed());
        if (getArguments() != null) {
            // If the argument is missing or was stored under another key, mContactInfo stays null
            // and nothing is bound.
            mContactInfo = (ContactItemBean) getArguments().getSerializable("content");
        }
        if (mContactInfo != null) bindProfileData();
    }


    private void loadInviterInfo() {
        String groupId = mContactInfo.getGroupTXCode();
        // An empty or null group code skips the network request, and mInviterView keeps its
        // layout-defined state.
        if (TextUtils.isEmpty(groupId)) return;
        GroupAPI.requestInviterInfo(groupId, mContactInfo.getId(),
                new SimpleCallBack<BaseResult<InviterInfo>>() {
                    @Override
                    public void onSuccess(BaseResult<InviterInfo> result) {
                        super.onSuccess(result);
                        // The fragment may have left the screen by the time the response arrives,
                        // so the isUnsafe() check guards the view updates.
                        if (result.data != null && !isUnsafe()) {
                            InviterInfo info = result.data;
                            mInviterView.setVisibility(View.VISIBLE);
                            // If the inviter's TXCode equals this member's id, for example both
                            // "u1", the member joined by applying and the self-applied text is
                            // shown; otherwise the inviter's nickname is shown.
                            if (TextUtils.equals(mContactInfo.getId(), info.getTXCode())) {
                                mInviterView.setContentText(getString(R.string.group_self_applied));
                            } else {
                                mInviterView.setContentText(getString(R.string.group_invited_by, info.getNickname()));
                            }
                        }
                    }
                });
    }


    /**
     * Stores the bean in the arguments Bundle under "content", the key initialize reads back.
     */
    public static GroupMemberProfileFragment newInstance(ContactItemBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("content", bean);
        GroupMemberProfileFragment fragment = new GroupMemberProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_profile_member, container, false);
        mTitleBar = view.findViewById(R.id.member_profile_titlebar);
        mAvatar = view.findViewById(R.id.profile_header_avatar);
        mTvName = view.findViewById(R.id.profile_header_name);
        mTvIdentifier = view.findViewById(R.id.profile_header_user_code);
        mTvSign = view.findViewById(R.id.profile_header_tv_sign);
        mInviterView = view.findViewById(R.id.member_profile_inviter_info);
        mBtnApply = view.findViewById(R.id.member_profile_send_apply);
        // Must come after all findViewById calls, because bindProfileData dereferences these
        // fields.
        initialize();
        return view;
    }
}
