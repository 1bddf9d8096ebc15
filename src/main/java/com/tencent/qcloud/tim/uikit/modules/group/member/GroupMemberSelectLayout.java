/*
 * Member picker built on AbsGroupMemberLayout. It sets the title-bar texts, shows the search area,
 * and supplies a single-choice GroupMemberSelectAdapter. The adapter is created on the first
 * createAdapter call, and updateAdapter and getSelectedMembers depend on that instance.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.HashMap;
import java.util.List;

public class GroupMemberSelectLayout extends AbsGroupMemberLayout {

    public GroupMemberSelectAdapter mAdapter;

    public GroupMemberSelectLayout(Context context) {
        this(context, null);
    }

    public GroupMemberSelectLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMemberSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TitleBarLayout titleBar = getTitleBar();
        titleBar.setTitle(R.string.choose_receiver);
        titleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        mSearchGroup.setVisibility(VISIBLE);
    }


    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // Created only once, so repeated calls return the same adapter and its selection.
        if (mAdapter == null) {
            mAdapter = new GroupMemberSelectAdapter(mMembers, true);
            // Refreshes the whole list on every change so that, in exclusive mode, the previously
            // checked row redraws unchecked.
            mAdapter.setOnSelectChangedListener(__ -> {
                mAdapter.notifyDataSetChanged();
            });
        }
        return mAdapter;
    }


    public HashMap<String, ContactItemBean> getSelectedMembers() {
        if (mAdapter != null) return mAdapter.getSelectedMembers();
        // Returns null until createAdapter has run.
        return null;
    }


    @Override
    public void updateAdapter(@NonNull List<ContactItemBean> itemBeans) {
        // mAdapter is null until createAdapter has run, so this must be called afterwards.
        mAdapter.setDataSource(itemBeans);
    }
}
