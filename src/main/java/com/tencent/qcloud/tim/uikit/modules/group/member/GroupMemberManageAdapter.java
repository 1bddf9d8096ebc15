/*
 * Adapter that binds group members to rows showing an avatar, a role label for the owner or an
 * admin, and a name fitted to the width. A tap on another member posts a MessageEvent on the
 * default EventBus. When the group allows it, a long press opens a popup whose action calls
 * GroupAPI.deleteMembers. On success, that action removes the member from the bound list and
 * notifies the optional IGroupMemberChangedCallback. setGroupInfo must be called before any long
 * press, because the handler reads mGroupInfo.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.insets.ColorResolver;
import app.insets.ViewGroupExtensionsKt;

import java.util.List;

public class GroupMemberManageAdapter extends RecyclerView.Adapter<GroupMemberHolder> {

  /**
   * Held by reference, not copied, so a removal here also changes the list the caller passed in.
   */
  public List<ContactItemBean> mGroupMembers;
  public GroupInfo mGroupInfo;
  public IGroupMemberChangedCallback mCallback;

  public GroupMemberManageAdapter(@NonNull List<ContactItemBean> members) {
    mGroupMembers = members;
  }

  /**
   * Resolves the row at event time rather than bind time, and returns null when the holder no
   * longer maps to a valid position, such as -1 after a removal.
   */
  private ContactItemBean getData(@NonNull RecyclerView.ViewHolder holder) {
    int pos = holder.getAdapterPosition();
    if (pos < 0 || pos >= mGroupMembers.size())
      return null;
    return mGroupMembers.get(pos);
  }

  @Override
  public int getItemCount() {
    return mGroupMembers.size();
  }

  public void setDataSource(@NonNull List<ContactItemBean> data) {
    mGroupMembers = data;
    // The reference is swapped at once; only the refresh goes through
    // BackgroundTasks.runOnUiThread.
    BackgroundTasks.getInstance().runOnUiThread(this::notifyDataSetChanged);
  }

  public void setGroupInfo(@NonNull GroupInfo info) {
    mGroupInfo = info;
  }

  public void setMemberChangedCallback(IGroupMemberChangedCallback callback) {
    mCallback = callback;
  }

  @NonNull
  @Override
  public GroupMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new GroupMemberHolder(ViewGroupExtensionsKt.inflate(parent, R.layout.item_group_member));
  }

  @Override
  public void onBindViewHolder(@NonNull GroupMemberHolder holder, int position) {
    ContactItemBean data = mGroupMembers.get(position);
    if (data.getMemberType() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
      holder.memberType.setVisibility(View.VISIBLE);
      holder.memberType.setText(R.string.group_owner);
      // The owner row is made non-focusable; admin and ordinary rows are set back to focusable
      // because holders are reused.
      holder.itemView.setFocusable(false);
    } else if (data.getMemberType() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
      holder.memberType.setVisibility(View.VISIBLE);
      holder.memberType.setText(R.string.group_admin);
      holder.itemView.setFocusable(true);
    } else {
      holder.memberType.setVisibility(View.GONE);
      holder.itemView.setFocusable(true);
    }
    // The current account's id, compared so that neither a tap nor a long press acts on oneself.
    String myId = AccountManager.instance().getTXCode();
    holder.itemView.setOnClickListener(v -> {
      ContactItemBean bean = getData(holder);
      if (null != bean && !TextUtils.equals(bean.getId(), myId)) {
        MessageEvent event = MessageEvent.obtain(771, bean);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
      }
    });
    if (!TextUtils.isEmpty(data.getAvatarurl())) {
      GlideEngine.loadCircleImage(holder.memberIcon, data.getAvatarurl(), null);
    } else {
      holder.memberIcon.setImageResource(R.drawable.default_user_icon);
    }
    if (!TextUtils.isEmpty(data.getAliasOrName())) {
      setMemberName(holder, data);
    } else {
      holder.memberName.setText("");
    }
    // Members other than oneself can be removed by a long press unless the group is a normal one.
    holder.itemView.setOnLongClickListener(view -> {
      ContactItemBean bean = getData(holder);
      if (mGroupInfo.isNormal() || null == bean || TextUtils.equals(bean.getId(), myId))
        return false;

      int[] location = new int[2];
      view.getLocationInWindow(location);

      // measure(0, 0) uses unspecified size specs to get the row's natural height; the popup's y
      // is then lowered by a third of it, e.g. 30px for a 90px row.
      view.measure(0, 0);
      location[1] += view.getMeasuredHeight() / 3;
      showRemovePop((ViewGroup) view, location, bean);
      return true;
    });
  }

  private void setMemberName(GroupMemberHolder holder, ContactItemBean bean) {
    // Space for the name is the screen width minus 90dp and the role label's measured width: a
    // 1080px screen at 3x density gives 810px, and a 120px label leaves 690px. Text wider than
    // that goes through StringUtil.autoSplitText.
    int totalWidth = ColorResolver.getScreenWidth(holder.memberName.getContext()) - ColorResolver.dpToPx(90);
    holder.memberType.measure(0, 0);
    int width = totalWidth - holder.memberType.getMeasuredWidth();
    TextPaint paint = holder.memberName.getPaint();
    String text = bean.getAliasOrName();
    if (paint.measureText(text) > width)
      StringUtil.autoSplitText(holder.memberName, width, text);
    else
      holder.memberName.setText(text);
  }

  private void showRemovePop(ViewGroup target, int[] location, ContactItemBean bean) {
    TextView deleteView = new TextView(target.getContext());
    deleteView.setText(R.string.group_remove_member);
    int margin = ColorResolver.getDimensionPixelSize(R.dimen.dp_10);
    deleteView.setPadding(margin, margin, margin, margin);
    deleteView.setBackgroundResource(R.drawable.text_border);
    PopupWindow menuWindow = PopWindowUtil.popupWindow(deleteView, target, location[0], location[1]);
    deleteView.setOnClickListener(v -> {
      GroupAPI.deleteMembers(mGroupInfo.getGroupId(), bean.getLocalId(), new SimpleCallBack<StringResult>() {
        @Override
        public void onError(ApiException e) {
          super.onError(e);
          ToastUtil.toastLongMessage(R.string.msg_network_error);
        }

        @Override
        public void onSuccess(StringResult t) {
          super.onSuccess(t);
          // Only a success flag removes the member locally and informs the callback; the server
          // message is toasted either way.
          if (t.isSuccess()) {
            mGroupMembers.remove(bean);
            notifyDataSetChanged();
            if (null != mCallback)
              mCallback.onMemberRemoved(bean);
          }
          ToastUtil.toastShortMessage(t.msg);
        }
      });
      // The popup closes as soon as the request is sent, without waiting for the response.
      menuWindow.dismiss();
    });
  }
}
