/*
 * Lays out the chat's messages from the bottom up and forwards each row's events to the listener
 * the chat sets. rowClickListener is installed on any MessageListAdapter given to setAdapter, and
 * it reads onItemClickListener each time an event comes in, so the two may be set in either order.
 * When scrolling stops at the top, the load-more handler is called. showItemPopMenu builds the
 * actions a message allows (copy, for text) and, when there is at least one, shows them in a popup
 * beside the pressed view.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's message list. It asks for older messages when scrolled to its top, hands row clicks
 * to the chat's listener (a click on a group message only when the group message listener lets
 * it through) and shows a row's long-press menu.
 */
public class MessageLayout extends RecyclerView {
    private OnItemClickListener onItemClickListener;
    private IGroupMessageClickListener groupMessageClickListener;
    private OnLoadMoreHandler loadMoreHandler;
    /**
     * Holds the popup most recently shown, so that a click on one of its items can dismiss it.
     * Each showItemPopMenu call replaces it.
     */
    private PopupWindow popupWindow;

    /**
     * This wrapper stays fixed for the view's whole life while the outer listener can change, so
     * replacing the chat's listener needs no rewiring of the adapter.
     */
    private final OnItemClickListener rowClickListener = new OnItemClickListener() {
        @Override
        public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
            if (onItemClickListener != null) onItemClickListener.onMessageLongClick(view, position, messageInfo);
        }

        @Override
        public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            if (onItemClickListener != null) onItemClickListener.onUserIconClick(view, position, messageInfo);
        }

        @Override
        public boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
            // With no listener the long click is reported as not handled.
            return onItemClickListener != null && onItemClickListener.onUserIconLongClick(view, position, messageInfo);
        }

        @Override
        public void onMessageOnClick(View view, int position, MessageInfo messageInfo) {
            if (onItemClickListener == null) return;
            // Only group messages consult the gate, and a false answer ends the click. Other
            // messages, or a missing gate, pass straight through.
            if (messageInfo.isGroup() && groupMessageClickListener != null
                    && !groupMessageClickListener.handleMessageClick(messageInfo, position)) return;
            onItemClickListener.onMessageOnClick(view, position, messageInfo);
        }
    };

    public MessageLayout(@NonNull Context context) {
        this(context, null);
    }

    public MessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps a short list at the bottom, next to the input, with the
        // newest message last.
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is false only at the top. Checking for the idle state
                // makes one call each time scrolling stops there, not one per frame, and a second
                // stop at the top calls the handler again.
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(-1) && loadMoreHandler != null) {
                    loadMoreHandler.loadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Adapters of any other type get no row listener, so their clicks never reach the chat.
        if (adapter instanceof MessageListAdapter) ((MessageListAdapter) adapter).setOnItemClickListener(rowClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setIGroupMessageClickListener(IGroupMessageClickListener listener) {
        groupMessageClickListener = listener;
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    public void scrollToEnd() {
        // Jumps to the last row; with no adapter, or an empty one, nothing moves.
        if (getAdapter() != null && getAdapter().getItemCount() > 0) scrollToPosition(getAdapter().getItemCount() - 1);
    }

    /** The long-press menu of the message at index (in the chat's list) beside view: copy for a text. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        List<PopMenuAction> actions = new ArrayList<>();
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            actions.add(new PopMenuAction(R.id.message_copy).setActionResId(R.string.copy_action)
                    .setActionClickListener((position, data) -> {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            // data is the messageInfo that the menu's item click below passes in,
                            // so the copied text is that message's extra as a string.
                            clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(((MessageInfo) data).getExtra())));
                        }
                    }));
        }
        // Messages with no actions, for now every type other than text, get no popup.
        if (actions.isEmpty()) return;
        View popView = View.inflate(getContext(), R.layout.pop_menu_layout, null);
        ListView listView = popView.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        listView.setAdapter(adapter);
        adapter.setDataSource(actions);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // position indexes actions in the order they were added, while index is the message's
            // place in the chat's list, passed through as given.
            actions.get(position).getActionClickListener().onActionClick(index, messageInfo);
            // popupWindow is assigned below, after this listener is created, but before any row
            // can be clicked, so it holds this popup.
            popupWindow.dismiss();
        });
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // x is the view's left edge in the window and y its vertical middle. A view at y 400 with
        // a height of 120 gives 400 + 60 = 460.
        popupWindow = PopWindowUtil.popupWindow(popView, this, location[0], location[1] + view.getHeight() / 2);
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageOnClick(View view, int position, MessageInfo messageInfo);
    }

    /** Whether a click on a group message goes on to the chat. */
    public interface IGroupMessageClickListener {
        boolean handleMessageClick(MessageInfo messageInfo, int position);
    }

    public interface OnLoadMoreHandler {
        void loadMore();
    }
}
