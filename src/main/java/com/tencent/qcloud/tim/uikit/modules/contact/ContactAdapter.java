/*
 * Shows the fixed entries at the top of the contacts page, followed by the contacts, in one list
 * that shares positions with mData. mEntryCount marks where the entries end. The last entry gets
 * the header layout with the friend count, and only entries show unread counts from the apply
 * message. Contact rows get a letter when they start a group and, once a select listener is set, a
 * check box; toggle keeps the selection and the listener in step, clearing other contacts first in
 * single select mode.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.contact.holder.ContactHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.contact.holder.ContactHolder;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a ContactListView. The fixed entries of the contacts page come first (the last of them
 * also shows the friend count); each contact row shows its letter when it starts a letter group.
 * With a select listener the rows carry a check box, and in single select mode checking one row
 * unchecks the one checked before.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Only the last fixed entry uses this type.
     */
    private static final int TYPE_LAST_ENTRY = 1;

    private final List<ContactItemBean> mData = new ArrayList<>();
    private ContactListView.OnItemClickListener mOnItemClickListener;
    private ContactListView.OnSelectChangedListener mOnSelectChangedListener;
    private boolean mSingleSelectMode;
    private ApplyMessage mApplyMessage;
    /**
     * Positions below this value are fixed entries; positions from it on are contacts.
     */
    private int mEntryCount;

    public void setDataSource(List<ContactItemBean> entries, List<ContactItemBean> contacts) {
        // The passed lists are copied into mData, entries first, so positions stay fixed until the
        // next call.
        mData.clear();
        mData.addAll(entries);
        mData.addAll(contacts);
        mEntryCount = entries.size();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ContactListView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnSelectChangedListener(ContactListView.OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
        // Redraws because the check box visibility depends on whether a listener is set.
        notifyDataSetChanged();
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        // No redraw; the mode only matters the next time a row is checked.
        mSingleSelectMode = singleSelectMode;
    }

    /**
     * The waiting friend requests go on the new friends entry, the group applications on the
     * group notifications entry.
     */
    public void setApplyMessage(ApplyMessage applyMessage) {
        mApplyMessage = applyMessage;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry at mEntryCount - 1; with 4 entries this is position 3. With no entries, no row
        // gets this type.
        return mEntryCount > 0 && position == mEntryCount - 1 ? TYPE_LAST_ENTRY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LAST_ENTRY) {
            return new ContactHeaderHolder(inflater.inflate(R.layout.contact_header_item, parent, false));
        }
        return new ContactHolder(inflater.inflate(R.layout.contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        ContactItemBean bean = mData.get(position);
        boolean entry = position < mEntryCount;
        holder.tvName.setText(bean.getAliasOrName());
        Glide.with(holder.ivAvatar).load(bean.getAvatarurl())
                .placeholder(bean.isGroup() ? R.drawable.default_group_head : R.drawable.default_head)
                .into(holder.ivAvatar);

        TextView letter = holder.itemView.findViewById(R.id.contact_item_tv_index);
        // The index view is looked up by id and is null when the row's layout lacks it.
        if (letter != null) {
            // The first contact always shows its letter; later ones show it only when it differs
            // from the row above. For indexes A, A, B, only the first A and the B show.
            boolean first = !entry && (position == mEntryCount || mData.get(position - 1).getIndex() != bean.getIndex());
            letter.setVisibility(first ? View.VISIBLE : View.GONE);
            // The index stores the letter as a char code.
            letter.setText(String.valueOf((char) bean.getIndex()));
        }

        // Contacts never show an unread count.
        int unread = entry ? getUnread(bean.getIndex()) : 0;
        holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnread.setText(String.valueOf(unread));

        if (holder instanceof ContactHeaderHolder) {
            ContactHeaderHolder header = (ContactHeaderHolder) holder;
            header.mFriendLayout.setVisibility(View.VISIBLE);
            // Only contacts are counted, not the fixed entries.
            int friends = mData.size() - mEntryCount;
            header.mFriendNum.setText(holder.itemView.getResources().getString(R.string.contact_friend_num, friends));
        }

        // Fixed entries are never selectable.
        boolean selectable = !entry && mOnSelectChangedListener != null;
        holder.cbSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.cbSelect.setChecked(bean.isSelected());
        holder.itemView.setOnClickListener(v -> {
            if (selectable) {
                // The position is read at click time, since the bound position may be stale after
                // items move; toggle ignores NO_POSITION.
                toggle(holder.getAdapterPosition());
            }
            if (mOnItemClickListener != null) {
                // Runs after the toggle, so the listener sees the updated selection.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), bean);
            }
        });
    }

    private int getUnread(int index) {
        if (mApplyMessage == null) return 0;
        // For fixed entries the index is a view id, so it is compared against the entry ids here.
        if (index == R.id.contact_new_friend) return mApplyMessage.getFriendNum();
        if (index == R.id.contact_notification) return mApplyMessage.getGroupNum();
        return 0;
    }

    private void toggle(int position) {
        // The row is no longer in the adapter, for example because it was removed.
        if (position == RecyclerView.NO_POSITION) return;
        ContactItemBean bean = mData.get(position);
        boolean selected = !bean.isSelected();
        // Only a row being checked clears the others, and unchecking never does. The loop starts
        // at mEntryCount because entries cannot be checked.
        if (selected && mSingleSelectMode) {
            for (int i = mEntryCount; i < mData.size(); i++) {
                ContactItemBean other = mData.get(i);
                if (other != bean && other.isSelected()) {
                    other.setSelected(false);
                    notifyItemChanged(i);
                    // Every contact that gets unchecked is reported before the new one is reported
                    // as checked.
                    mOnSelectChangedListener.onSelectChanged(other, false);
                }
            }
        }
        bean.setSelected(selected);
        notifyItemChanged(position);
        // Non-null here, since toggle runs only for rows made selectable by a set listener.
        mOnSelectChangedListener.onSelectChanged(bean, selected);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
