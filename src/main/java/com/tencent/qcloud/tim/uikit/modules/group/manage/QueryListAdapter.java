/*
 * Binds one row per member, with the same layout for every row, and collapses rows by role: role 1
 * in every mode, and role 2 in every mode except 1 and 2. The mode chooses the control. A check
 * box picks the new owner in mode 1, switches admin on or off in mode 2, and switches receive
 * permission in mode 3. A switch controls muting in mode 4. Owner selection and admin changes are
 * reported upward through the two listener interfaces. Receive and mute changes are sent to the
 * server from here, and their replies are only toasted. The listeners for modes 2 to 4 act only on
 * a touch, and mode 1 clears the old listener before setting the check, so rebinding a recycled
 * row sends nothing.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds group members for the four query modes. The list is the caller's own object. In transfer
 * mode the checked member is kept apart in selected.
 */
public class QueryListAdapter extends RecyclerView.Adapter<QueryListAdapter.NormalViewHolder> {

    public Context context;
    public List<LocalMemberInfo> list;
    /**
     * Holds at most one member, and is filled only in mode 1.
     */
    public final List<LocalMemberInfo> selected = new ArrayList<>();
    public int queryType;
    public OnSelectQueryChangedListener mSelectCallback;
    public QueryClickListener onClickListener;

    public QueryListAdapter(Context context, List<LocalMemberInfo> mDataList, int queryType) {
        this.list = mDataList;
        this.context = context;
        this.queryType = queryType;
    }

    @NonNull
    @Override
    public QueryListAdapter.NormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_query_list, parent, false);
        return new NormalViewHolder(v);
    }

    /**
     * The member's role doubles as the view type. A position outside the list falls back to
     * RecyclerView's default type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (!list.isEmpty() && list.size() > position) {
            return list.get(position).role;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final NormalViewHolder holder, final int position) {
        // Role 1 rows collapse and stop there. Role 2 rows collapse unless the mode is 1 or 2, in
        // which case they fall through to the shown-row branch below.
        int itemViewType = getItemViewType(position);
        //这里的viewType就是onCreateViewHolder方法的第二个参数的值
        switch (itemViewType) {
            case 1:
                holder.setVisible(false);
                break;
            case 2:
                if (queryType != 1 && queryType != 2) {
                    holder.setVisible(false);
                    return;
                }
            // Every other role is shown. For example, in mode 4 a role 3 member gets a mute
            // switch, while a role 2 member is collapsed.
            default:
                holder.setVisible(true);
                LocalMemberInfo info = list.get(position);
                // avatar is dereferenced directly, so it may not be null.
                if (!info.avatar.isEmpty()) {
                    Glide.with(context)
                            .load(info.avatar)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(holder.groupListIcon);
                } else {
                    holder.groupListIcon.setImageResource(R.drawable.default_user_icon);
                }
                holder.groupListName.setText(info.nameCard);
                switch (queryType) {
                    case 1:
                        holder.tvQuery.setVisibility(View.VISIBLE);
                        holder.btnSwitchAddQuery.setVisibility(View.GONE);
                        // 转让群成员,整个Item点击和CheckBox点击的作用都是选择这个Item
                        holder.itemView.setOnClickListener(view -> {
                            // Toggling the box fires its change listener below, so tapping the row
                            // and tapping the box select the same way.
                            holder.tvQuery.toggle();
                        });
                        holder.tvQuery.setText(R.string.transfer_owner);
                        // A recycled row shows its own member's state without firing the last
                        // member's listener.
                        holder.tvQuery.setOnCheckedChangeListener(null);
                        holder.tvQuery.setChecked(selected.contains(info));
                        holder.tvQuery.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            // At most one member stays selected. Unchecking leaves the selection
                            // empty.
                            selected.clear();
                            if (isChecked) {
                                selected.add(info);
                            }
                            // Unchecks the row of the member selected before.
                            notifyDataSetChanged();
                            if (mSelectCallback != null) {
                                // position is the one captured when this row was bound.
                                mSelectCallback.onSelectQueryChanged(selected, position);
                            }
                        });
                        break;
                    case 2:
                        holder.tvQuery.setVisibility(View.VISIBLE);
                        holder.btnSwitchAddQuery.setVisibility(View.GONE);
                        // 设置/取消群管理员
                        switch (info.role) {
                            case 2:
                                holder.tvQuery.setText(R.string.group_admin_cancel);
                                // Checked means the member is an admin now, so the label offers
                                // cancelling.
                                holder.tvQuery.setChecked(true);
                                break;
                            case 3:
                                holder.tvQuery.setText(R.string.group_admin_setting);
                                holder.tvQuery.setChecked(false);
                                break;
                            default:
                                break;
                        }
                        // isPressed is true only for a touch. The setChecked calls during binding
                        // may reach a listener left on this holder by an earlier bind, and this
                        // guard makes them send nothing.
                        holder.tvQuery.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (buttonView.isPressed()) {
                                if (isChecked) {
                                    holder.tvQuery.setText(R.string.group_admin_cancel);
                                    // The adapter position is looked up at click time.
                                    // onClickListener must not be null here, and the activity sets
                                    // it only in mode 2. The member's role field is not updated.
                                    onClickListener.clickSet(list, holder.getBindingAdapterPosition());
                                } else {
                                    holder.tvQuery.setText(R.string.group_admin_setting);
                                    onClickListener.clickCancle(list, holder.getBindingAdapterPosition());
                                }
                            }
                        });
                        break;
                    case 3:
                        holder.tvQuery.setVisibility(View.VISIBLE);
                        holder.btnSwitchAddQuery.setVisibility(View.GONE);
                        // State 1 means allowed and shows unchecked. State 2 means refused and
                        // shows checked. Any other value leaves the box as an earlier bind set it.
                        switch (info.receiveState) {
                            case 1:// 允许接收
                                holder.tvQuery.setText(R.string.group_allow_receiving);
                                holder.tvQuery.setChecked(false);
                                break;
                            case 2:
                                holder.tvQuery.setText(R.string.group_disallow_receiving);
                                holder.tvQuery.setChecked(true);
                                break;
                            default:
                                break;
                        }
                        holder.tvQuery.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (buttonView.isPressed()) {
                                if (isChecked) {
                                    holder.tvQuery.setText(R.string.group_disallow_receiving);
                                } else {
                                    holder.tvQuery.setText(R.string.group_allow_receiving);
                                }
                                // Uses the position captured at bind time. Checked sends 2 and
                                // unchecked sends 1, the same codes read from receiveState.
                                toggleReceiveState(list.get(position).groupId,
                                        list.get(position).userId,
                                        isChecked);

                            }
                        });
                        break;
                    case 4:
                        holder.tvQuery.setVisibility(View.GONE);
                        holder.btnSwitchAddQuery.setVisibility(View.VISIBLE);
                        // muteState "1" turns the switch on. Any other value, including null,
                        // turns it off.
                        holder.btnSwitchAddQuery.setChecked("1".equals(info.muteState));
                        // 点击后允许/禁止其用户的群聊天
                        holder.btnSwitchAddQuery.setOnCheckedChangeListener((view, isChecked) -> {
                            if (view.isPressed()) {
                                muteGroupMember(info.groupId, info.userId, isChecked);
                            }
                        });
                        break;
                }
        }

    }

    /**
     * The role parameter carries the member's userId. The row's receiveState is not updated, and
     * the label already shows the new state whether or not the request succeeds.
     */
    private void toggleReceiveState(String groupId, String role, boolean isChecked) {
        CustomAPI.allowReceiveState(groupId, role, isChecked ? 2 : 1, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(StringResult t) {
                super.onSuccess(t);
                ToastUtil.toastLongMessage(t.msg);
            }
        });
    }

    private void muteGroupMember(String groupId, String role, boolean isChecked) {
        // Checked sends 1, the same code that turns the switch on when binding, and unchecked
        // sends 2. The member's muteState in the list is not updated.
        GroupAPI.muteMember(groupId, role, isChecked ? 1 : 2, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(StringResult t) {
                super.onSuccess(t);
                ToastUtil.toastLongMessage(t.msg);
            }
        });
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        // 成员头像
        public ImageView groupListIcon;

        // 成员名片
        public TextView groupListName;

        public CheckBox tvQuery;
        public SwitchCompat btnSwitchAddQuery;


        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            groupListIcon = itemView.findViewById(R.id.ivAvatarQuery);
            groupListName = itemView.findViewById(R.id.tvCityQuery);
            tvQuery = itemView.findViewById(R.id.tv_query);
            btnSwitchAddQuery = itemView.findViewById(R.id.btnSwitchAddQuery);
        }

        /**
         * 设置Item显示或隐藏
         *
         * @param visible 是否显示
         */
        public void setVisible(boolean visible) {
            // The cast works because the row was inflated with the RecyclerView as its parent,
            // which gives it RecyclerView layout params.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                // Setting height 0 together with GONE makes a hidden row take no space. Shown rows
                // are set back to wrap_content because recycled holders may carry height 0.
                param.height = 0;
                itemView.setVisibility(View.GONE);
            }
            itemView.setLayoutParams(param);
        }
    }

    @Override
    public int getItemCount() {
        // Collapsed rows are counted too, so each adapter position equals its index in list.
        return list.size();
    }

    public void setOnSelectQueryChangedListener(OnSelectQueryChangedListener listener) {
        this.mSelectCallback = listener;
    }

    public void setQueryClickListener(QueryClickListener listener) {
        this.onClickListener = listener;
    }


    //定义一个监听器的接口
    public interface OnSelectQueryChangedListener {
        /**
         * 用户选中列表复选框时回调的接口。
         *
         * @param selectedJobs 选中的群成员集合
         * @param position     被点击的位置
         */
        void onSelectQueryChanged(List<LocalMemberInfo> selectedJobs, int position);
    }

    //定义一个监听器的接口
    public interface QueryClickListener {
        /**
         * 用户选中复选框设置管理员时回调的接口。
         *
         * @param list 群成员集合
         */
        void clickSet(List<LocalMemberInfo> list, int position);

        /**
         * 用户取消复选框取消管理员时回调的接口。
         *
         * @param list 群成员集合
         */
        void clickCancle(List<LocalMemberInfo> list, int position);
    }
}
