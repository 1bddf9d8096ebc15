/*
 * Adds custom entries to a chat's input "more" panel and forwards their taps to a
 * ChatMoreListener. Both chat kinds get red packet and name card entries; one-to-one chats add
 * transfer, and group chats add the exclusive red packet. Each tap reads the listener field at
 * that moment, so setListener must run before any tap or the call fails with a
 * NullPointerException.
 */
package app.common.feature.chat;

import android.app.Activity;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.midaza.okayle.R;

public class ChatMoreActions {
    public ChatMoreListener listener;
    public Activity activity;

    public ChatMoreActions(Activity activity) {
        this.activity = activity;
    }

    public void addMoreActions(ChatLayout layout) {
        // The group message click handler returns true for every click and does nothing else.
        layout.getMessageLayout().setIGroupMessageClickListener((info, position) -> true);

        InputLayout inputLayout = layout.getInputLayout();

        inputLayout.addAction(new InputMoreActionUnit().setIconResId(R.drawable.ic_more_redpack)
                .setTitleId(R.string.custom_action_redpack)
                .setOnClickListener(view -> listener.onRedPacketClick()));

        inputLayout.addAction(new InputMoreActionUnit().setIconResId(R.drawable.ic_more_name_card)
                .setTitleId(R.string.name_card)
                .setOnClickListener(view -> listener.onNameCardClick()));

        // isGroup() splits the last two entries, so each chat gets exactly one of transfer or
        // exclusive red packet.
        if (!layout.isGroup()) {
            inputLayout.addAction(new InputMoreActionUnit().setIconResId(R.drawable.ic_more_transfer)
                    .setTitleId(R.string.custom_action_transfer)
                    .setOnClickListener(view -> listener.onTransferClick()));
        }
        // The exclusive red packet (to one member) is offered only in group chats.
        if (layout.isGroup()) inputLayout.addAction(new InputMoreActionUnit().setIconResId(R.drawable.ic_more_redpack)
                .setTitleId(R.string.msg_red_pack_exclusive).setOnClickListener(view -> listener.onLocationClick()));
    }

    public void setListener(ChatMoreListener listener) {
        this.listener = listener;
    }

    /**
     * The exclusive red packet entry is reported through onLocationClick; no other entry calls it.
     */
    public interface ChatMoreListener {
        void onRedPacketClick();

        void onNameCardClick();

        void onTransferClick();

        void onLocationClick();
    }
}
