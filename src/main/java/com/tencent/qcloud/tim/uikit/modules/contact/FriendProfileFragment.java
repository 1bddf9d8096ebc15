/*
 * Shows the profile of one contact or group passed in the fragment arguments, and sends each
 * button's action to the host's OnActionsListener. Which lines and buttons appear depends only on
 * the bean's isGroup and isFriend flags, read once in onCreateView. Editing the remark runs in two
 * steps. The dialog stores the new text in mPendingRemark and asks the host to save it. The text
 * is shown only when a MessageEvent with what 1027 and data TRUE arrives over EventBus while the
 * fragment is started.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The profile of a user or a group. A friend (for a group: a member) gets the chat button, a
 * user who is no friend (a group one is not in) the request button; a friend also gets the
 * remark line and the delete button, a user the moments line and the report line.
 * A remark is shown once the host reports it saved (event 1027 with true).
 */
public class FriendProfileFragment extends ProfileFragment {

    /**
     * Read from the arguments in onCreateView. Its remark is changed in place once a save is
     * confirmed, so later dialogs start from the saved text.
     */
    private ContactItemBean mContact;
    /**
     * The remark sent to the host and not yet answered; null means no save is pending. A second
     * edit before the answer overwrites the first.
     */
    private String mPendingRemark;
    private TextView mTvName;
    private LineControllerView mRemarkView;

    /**
     * The bean is stored under "content", the key onCreateView reads back, so the profile survives
     * the fragment being recreated from its arguments.
     */
    public static FriendProfileFragment newInstance(ContactItemBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("content", bean);
        FriendProfileFragment fragment = new FriendProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_friend, container, false);
        // requireArguments throws if the fragment was not built through newInstance or otherwise
        // given arguments.
        mContact = (ContactItemBean) requireArguments().getSerializable("content");
        boolean group = mContact.isGroup();
        boolean friend = mContact.isFriend();

        TitleBarLayout titleBar = view.findViewById(R.id.profile_titlebar);
        titleBar.setTitle(R.string.profile_title);
        titleBar.setOnLeftClickListener(v -> onBackPressed());

        ImageView avatar = view.findViewById(R.id.profile_avatar);
        Glide.with(avatar).load(mContact.getAvatarurl())
                .placeholder(group ? R.drawable.default_group_head : R.drawable.default_head).into(avatar);
        mTvName = view.findViewById(R.id.profile_name);
        mTvName.setText(mContact.getAliasOrName());
        ((TextView) view.findViewById(R.id.profile_code)).setText(getString(R.string.profile_id, mContact.getLocalCode()));
        TextView sign = view.findViewById(R.id.profile_signature);
        sign.setText(mContact.getSignature());
        // Hidden when the signature is null or empty, so no blank line is left.
        sign.setVisibility(TextUtils.isEmpty(mContact.getSignature()) ? View.GONE : View.VISIBLE);

        mRemarkView = view.findViewById(R.id.profile_remark);
        mRemarkView.setTitleText(getString(R.string.remark));
        mRemarkView.setContentText(mContact.getRemark());
        // The remark line shows only for a friend who is a user, not a group.
        mRemarkView.setVisibility(friend && !group ? View.VISIBLE : View.GONE);
        mRemarkView.setOnClickListener(v -> editRemark());

        LineControllerView moments = view.findViewById(R.id.profile_moments);
        moments.setTitleText(getString(R.string.moments));
        // Moments and report show for any user, friend or not, and never for a group.
        moments.setVisibility(group ? View.GONE : View.VISIBLE);
        moments.setOnClickListener(v -> {
            if (mListener != null) mListener.onStartMoments(mContact);
        });

        LineControllerView report = view.findViewById(R.id.profile_report);
        report.setTitleText(getString(R.string.report));
        report.setVisibility(group ? View.GONE : View.VISIBLE);
        report.setOnClickListener(v -> {
            if (mListener != null) mListener.onReport(mContact);
        });

        TextView chat = view.findViewById(R.id.profile_btn_chat);
        // Chat and apply are exact opposites on isFriend, so exactly one of them shows. Apply
        // reads "join group" for a group and "add friend" for a user.
        chat.setVisibility(friend ? View.VISIBLE : View.GONE);
        chat.setOnClickListener(v -> {
            if (mListener != null) mListener.onStartConversation(mContact);
        });

        TextView apply = view.findViewById(R.id.profile_btn_apply);
        apply.setText(group ? R.string.apply_join_group : R.string.add_friend);
        apply.setVisibility(friend ? View.GONE : View.VISIBLE);
        apply.setOnClickListener(v -> {
            if (mListener != null) mListener.onSendButtonClick(mContact);
        });

        TextView delete = view.findViewById(R.id.profile_btn_delete);
        // Delete has the same condition as the remark line: a friend who is a user.
        delete.setVisibility(friend && !group ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            if (mListener != null) mListener.onDeleteFriend(mContact);
        });
        return view;
    }

    /**
     * Each tap builds a new dialog prefilled with the current remark. Cancel changes nothing and
     * leaves mPendingRemark as it was.
     */
    private void editRemark() {
        EditText input = new EditText(requireContext());
        input.setText(mContact.getRemark());
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.remark)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Trimmed text may be empty. It is stored before the host is called, so an
                    // answer arriving right away still finds it pending. With no listener the text
                    // stays pending and no answer comes.
                    mPendingRemark = input.getText().toString().trim();
                    if (mListener != null) mListener.onUpdateFriendRemark(mContact.getLocalId(), mPendingRemark);
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Ignores other events and any 1027 arriving when no save is pending, and also stops when
        // isUnsafe() is true.
        if (event.getWhat() != 1027 || mPendingRemark == null || isUnsafe()) return;
        // Any data other than Boolean TRUE, including null or false, leaves the shown remark
        // unchanged.
        if (Boolean.TRUE.equals(event.getData())) {
            mContact.setRemark(mPendingRemark);
            mRemarkView.setContentText(mPendingRemark);
            // The title uses getAliasOrName, so a new remark can change the name shown at the top.
            mTvName.setText(mContact.getAliasOrName());
        }
        // Cleared on success and failure alike, so a later unrelated 1027 event is ignored.
        mPendingRemark = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not received. A save answered in that
        // time keeps mPendingRemark set until the next 1027 event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
