/*
 * Shows a red packet chat message as a dialog and lets the user claim it. The constructor picks
 * the exclusive or the normal layout from the message type, then binds sender, title and state.
 * When the packet is not expired, tapping open closes the dialog and calls the matching claim API.
 * A successful claim marks the shared MessageInfo as claimed and tells closeListener.
 */
package app.common.feature.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;

/**
 * 专属红包 和 普通红包 领取弹窗
 */
public class RedPacketDialog extends Dialog {

    public final MessageInfo message;
    public OnCloseListener<Boolean> closeListener;

    public RedPacketDialog(@NonNull Context context, @NonNull MessageInfo messageInfo) {
        super(context, R.style.MyDialog);
        this.message = messageInfo;

        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        CustomMessageBean customMessage = messageInfo.getCustomMessage();
        // Message type "8" marks an exclusive packet; receivePacket checks the same value to pick
        // the API.
        boolean isExclusive = "8".equals(customMessage.getMsgType());
        int contentView = isExclusive ? R.layout.popup_exclusive_pack : R.layout.popup_receive_pack;
        setContentView(contentView);

        // Runs after setContentView so findViewById finds the chosen layout's views.
        bindPacketInfo(customMessage,isExclusive);
    }

    private void bindPacketInfo(CustomMessageBean customMessage, boolean isExclusive) {

        SimpleDraweeView ivAvatar = findViewById(R.id.pack_sender_avatar);
        TextView tvSender = findViewById(R.id.pack_tv_sender);
        TextView tvTitle = findViewById(R.id.pack_tv_title);
        ImageView ivPack = findViewById(R.id.pack_iv_open);
        Group groupInfo = findViewById(R.id.pack_info_group);
        Group groupExpired = findViewById(R.id.pack_time_out_group);

        ivAvatar.setImageURI(customMessage.getAvatarUrl());

        if (isExclusive) {
            tvSender.setText(customMessage.getNickname());
            // Only the exclusive layout has a receiver view, so it is looked up in this branch
            // alone.
            TextView tvReceiver = findViewById(R.id.pack_tv_receiver);
            tvReceiver.setText(getContext().getString(R.string.red_pack_receiver, customMessage.getReceiverName()));
        } else {
            tvSender.setText(getContext().getString(R.string.red_pack_sender, customMessage.getNickname()));
        }

        // bind 标题
        tvTitle.setText(customMessage.getName());

        // 根据红包状态切换显示 (2 为已过期)
        int customInt = message.getCustomInt();
        // On state 2 no open listener is bound, which leaves only the close button active; any
        // other value shows the info group and allows a claim.
        if (customInt == 2) {
            groupInfo.setVisibility(View.GONE);
            groupExpired.setVisibility(View.VISIBLE);
        } else {
            groupInfo.setVisibility(View.VISIBLE);
            groupExpired.setVisibility(View.GONE);

            // 绑定打开事件
            ivPack.setOnClickListener(v -> {
                // The dialog is dismissed before the request starts, so the result is shown by
                // toast and closeListener, not by this dialog.
                dismiss();
                receivePacket();
            });
        }

        // 绑定关闭事件
        findViewById(R.id.pack_iv_close).setOnClickListener(v -> cancel());
    }

    private void receivePacket() {
        // 展示加载状态
        MessageEventHelper.onStartLoading();

        // Both callbacks stop the loading indicator started above. On success the server's msg is
        // toasted even when isSuccess() is false.
        SimpleCallBack<StringResult> cb = new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // 加载状态消失
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_receive_failed);
            }

            @Override
            public void onSuccess(StringResult data) {
                super.onSuccess(data);
                // 加载状态消失
                MessageEventHelper.onStopLoading();

                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    // Only a confirmed claim sets state 1 on the shared message and calls
                    // closeListener with (true, false); failures and cancel never call it.
                    message.setCustomInt(1);
                    if (closeListener != null) {
                        closeListener.onClose(true, false);
                    }
                }
            }
        };

        CustomMessageBean customMessage = message.getCustomMessage();

        // Group packets of type "8" use the exclusive API, other group packets also pass the
        // receiver id, and one-to-one packets use receivePacket.
        if (message.isGroup()) {
            if ("8".equals(customMessage.getMsgType())) {
                CustomAPI.receiveExclusivePacket(customMessage.getId(), cb);
            } else {
                CustomAPI.receiveGroupPacket(customMessage.getId(), customMessage.getReceiverId(), cb);
            }
        } else {
            CustomAPI.receivePacket(customMessage.getId(), cb);
        }
    }

    public RedPacketDialog setCloseListener(OnCloseListener<Boolean> closeListener) {
        this.closeListener = closeListener;
        return this;
    }
}
