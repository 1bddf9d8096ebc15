/*
 * Shows one friend request or group application from its ApplyData argument: avatar, name, code
 * and message. Accept and refuse appear only while the state is 1, and each passes the data to the
 * inherited listener with true or false.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * A friend request or group application: who asks, with the message; while it waits (state 1)
 * it can be accepted or refused.
 */
public class ApplicationFragment extends ProfileFragment {

    public static ApplicationFragment newInstance(ApplyData data) {
        Bundle args = new Bundle();
        // The key "content" must match the one read back in onCreateView.
        args.putSerializable("content", data);
        ApplicationFragment fragment = new ApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_application, container, false);
        // requireArguments throws when the fragment was made without newInstance's bundle.
        ApplyData data = (ApplyData) requireArguments().getSerializable("content");

        TitleBarLayout titleBar = view.findViewById(R.id.profile_titlebar);
        titleBar.setTitle(R.string.profile_title);
        // The title bar's back arrow uses the inherited back handling.
        titleBar.setOnLeftClickListener(v -> onBackPressed());

        ImageView avatar = view.findViewById(R.id.profile_avatar);
        // The default head shows while the avatar loads.
        Glide.with(avatar).load(data.getUserAvatar()).placeholder(R.drawable.default_head).into(avatar);
        ((TextView) view.findViewById(R.id.profile_name)).setText(data.getUserName());
        ((TextView) view.findViewById(R.id.profile_code)).setText(getString(R.string.profile_id, data.getUserCode()));
        ((TextView) view.findViewById(R.id.profile_apply_message)).setText(data.getMessage());

        // Any state other than 1 hides both buttons, so a request that has been handled shows
        // read-only.
        boolean waiting = data.getState() == 1;
        TextView accept = view.findViewById(R.id.profile_btn_accept);
        TextView refuse = view.findViewById(R.id.profile_btn_refuse);
        accept.setVisibility(waiting ? View.VISIBLE : View.GONE);
        refuse.setVisibility(waiting ? View.VISIBLE : View.GONE);
        accept.setOnClickListener(v -> {
            // mListener is read at click time; true means accept and false means refuse.
            if (mListener != null) mListener.onDealApply(data, true);
        });
        refuse.setOnClickListener(v -> {
            if (mListener != null) mListener.onDealApply(data, false);
        });
        return view;
    }
}
