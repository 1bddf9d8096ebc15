/*
 * Adapter that lists ContactItemBeans as rows with a checkbox. The selection lives in
 * mSelectedMembers, keyed by getLocalId, and is kept separate from the list, so checked state is
 * restored whenever a row is rebound. After each check change, the listener receives the same live
 * map. In exclusive mode the map is cleared before an add, so it holds at most one member.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;

import app.insets.ViewGroupExtensionsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GroupMemberSelectAdapter extends RecyclerView.Adapter<GroupMemberHolder> {

    public final boolean mExclusive;
    public OnSelectChangedListener mSelectCallback;
    public List<ContactItemBean> mGroupMembers;
    /**
     * Keyed by local id, so two beans with the same local id share one selection entry.
     */
    public final HashMap<String, ContactItemBean> mSelectedMembers = new HashMap<>();

    public GroupMemberSelectAdapter(List<ContactItemBean> members, boolean single) {
        mGroupMembers = members;
        mExclusive = single;
    }

    /**
     * Returns the map's live key view, which changes along with later selections.
     */
    public Set<String> getSelectedIds() { return mSelectedMembers.keySet(); }

    public HashMap<String, ContactItemBean> getSelectedMembers() { return mSelectedMembers; }

    public void setDataSource(@NonNull List<ContactItemBean> beans) {
        mGroupMembers = beans;
        // Posting the refresh to the UI thread lets this be called from a background thread.
        BackgroundTasks.getInstance().runOnUiThread(this::notifyDataSetChanged);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) { mSelectCallback = listener; }



    /**
     * Only empties the map and does not notify, so checkboxes already on screen stay checked until
     * they are rebound.
     */
    public void clear() {
        mSelectedMembers.clear();
    }

    @NonNull
    @Override
    public GroupMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = ViewGroupExtensionsKt.inflate(parent, R.layout.item_group_member);
        return new GroupMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupMemberHolder holder, int position) {
        ContactItemBean bean = mGroupMembers.get(position);
        if (!TextUtils.isEmpty(bean.getAvatarurl())) {
            GlideEngine.loadCircleImage(holder.memberIcon, bean.getAvatarurl(), null);
        } else {
            holder.memberIcon.setImageResource(R.drawable.default_user_icon);
        }
        holder.memberName.setText(bean.getNickname());


        holder.cbSelect.setVisibility(View.VISIBLE);
        // Detaching the listener first stops the setChecked below from firing a recycled holder's
        // old listener, which would edit the selection for a different bean.
        holder.cbSelect.setOnCheckedChangeListener(null);
        holder.cbSelect.setChecked(mSelectedMembers.containsKey(bean.getLocalId()));


        holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Other rows' checkboxes stay visually checked until they are rebound; the owner
                // has to refresh the list to clear them.
                if (mExclusive) mSelectedMembers.clear();
                mSelectedMembers.put(bean.getLocalId(), bean);
            } else {
                mSelectedMembers.remove(bean.getLocalId());
            }
            if (mSelectCallback != null) mSelectCallback.onSelectChanged(mSelectedMembers);
        });


        // Tapping anywhere on the row toggles the checkbox, which runs the listener above.
        holder.itemView.setOnClickListener(v -> holder.cbSelect.toggle());
    }

    @Override
    public int getItemCount() {
        return mGroupMembers.size();
    }
}
