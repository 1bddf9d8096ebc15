package com.midaza.okayle.ui.modules.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ContainerActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.router.Routes;
import com.tencent.qcloud.tim.uikit.develop.DebugMenu;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.chat.ChatActivity;
import com.midaza.okayle.ui.modules.chat.SystemMessagesActivity;

import app.insets.ViewGroupExtensionsKt;
import app.ui.menu.PopMenuHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list with a title-bar menu, a contacts entry with an unread badge, and a long-press
 * menu per conversation.
 */
public class MessageFragment extends BaseNeedLoginFragment {
    /**
     * Order matters: a list position in the pop menu indexes this list directly.
     */
    public List<PopMenuAction> popMenuActions = new ArrayList<>();
    public ApplyMessage applyMessage;
    public TextView unreadTextView;
    public PopupWindow popupWindow;
    public PopMenuHelper menuHelper;

    @BindView(R.id.conversation_layout)
    public ConversationLayout mConversationLayout;

    public MessageFragment() {
        super(R.layout.fragment_message);
    }

    public static MessageFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    private void showDebugMenu() {
        Activity context = getAppContext();

        if (context == null) {
            return;
        }

        DebugMenu debugMenu = new DebugMenu(context, mConversationLayout.getTitleBar());
        debugMenu.show();
    }

    private void initPopMenuActions() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction(R.id.conversation_sticky_top);
        action.setActionResId(R.string.chat_top)
                .setActionClickListener((index, data) -> mConversationLayout.setConversationTop(index, (ConversationInfo) data));
        actions.add(action);
        action = new PopMenuAction(R.id.conversation_delete);
        action.setActionResId(R.string.chat_delete)
                .setActionClickListener((index, data) -> mConversationLayout.deleteConversation(index, (ConversationInfo) data));
        actions.add(action);
        // Refills the same list instance instead of replacing it, so existing references keep
        // seeing current actions.
        popMenuActions.clear();
        popMenuActions.addAll(actions);
    }

    /**
     * menuHelper must already exist, because the right-click handler uses it. initView creates it
     * before calling this.
     */
    private void initTitleBar() {
        if (getAppContext() == null) {
            return;
        }

        TitleBarLayout titleBarLayout = mConversationLayout.getTitleBar();
        // toggle the title bar pop menu
        titleBarLayout.setOnRightClickListener(view -> {
            if (menuHelper.isShowing()) {
                menuHelper.dismiss();
            } else {
                menuHelper.show();
            }
        });
        ViewGroup rightLayout = titleBarLayout.getRightLayout();
        rightLayout.setVisibility(View.VISIBLE);
        ViewGroupExtensionsKt.inflate(rightLayout, R.layout.layout_title_contacts, true);
        unreadTextView = rightLayout.findViewById(R.id.contacts_unread_tv);
        rightLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // Passes the latest apply counts received through the event bus. This is null until
            // such an event arrives.
            bundle.putParcelable("extra_data", applyMessage);
            ContainerActivity.start(getAppContext(), Routes.CONTACTS.path, bundle);
        });

        titleBarLayout.setOnDebugListener(view -> showDebugMenu());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for event bus events, which are delivered to onMessageEvent on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);

        // Reloads conversations every time the fragment is shown again.
        if (!hide) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event.getWhat() == 257) {
            loadData();
        } else if (event.getWhat() == 3 && event.getData() instanceof ApplyMessage) {
            applyMessage = (ApplyMessage) event.getData();
            updateUnreadState();
        }
    }

    /**
     * The badge shows when pending friend plus group applications exceed zero. For example, 2 + 0
     * = 2 shows it, and 0 + 0 hides it.
     */
    private void updateUnreadState() {
        if(applyMessage == null) {
            return;
        }

        int friendApplyCount = applyMessage.getFriendNum();
        int groupApplyCount = applyMessage.getGroupNum();
        int count = friendApplyCount + groupApplyCount;
        Log.i(tag, "updateUnreadState: " + count);

        if (count > 0) {
            unreadTextView.setVisibility(View.VISIBLE);
        } else {
            unreadTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(@NonNull View view) {
        // Created before initTitleBar, which depends on it.
        menuHelper = new PopMenuHelper(getAppContext(), mConversationLayout.getTitleBar(), 2);

        mConversationLayout.getConversationList().setOnItemClickListener((view1, position, conversation) -> openChat(conversation));
        mConversationLayout.getConversationList().setOnItemLongClickListener((view1, position, conversation) -> showPopMenuAt(view1, position, conversation));
        mConversationLayout.setCustomActionListener(() -> SystemMessagesActivity.start(getContext()));

        initTitleBar();
        initPopMenuActions();
    }

    @Override
    public void tryLazyLoad(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible() && isLoadReady()) {
            loadData();
        } else {
            super.tryLazyLoad(isVisibleToUser);
        }
    }

    @Override
    public void loadLoggedInData() {
        mConversationLayout.loadDatas();
    }

    private void showPopMenuAt(View view, int index, ConversationInfo conversation) {
        float x = view.getX();
        float y = view.getY();
        // Anchors the menu at the item's left edge and vertical middle. For example, y = 300 and
        // height = 120 gives 360.
        showPopMenu(index, conversation, x, y + view.getHeight() / 2f);
    }

    private void showPopMenu(int index, ConversationInfo conversationInfo, final float x, final float y) {
        // With no actions, no menu is shown.
        if (popMenuActions == null || popMenuActions.size() == 0) {
            return;
        }

        View popView = View.inflate(getAppContext(), R.layout.pop_menu_layout, null);
        ListView popListView = popView.findViewById(R.id.pop_menu_list);

        popListView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter's data source is popMenuActions itself, so the clicked position maps to
            // the same action.
            PopMenuAction popMenuAction = popMenuActions.get(position);

            if (popMenuAction.getActionClickListener() != null) {
                popMenuAction.getActionClickListener().onActionClick(index, conversationInfo);
            }
            popupWindow.dismiss();
        });

        // The actions are shared by all conversations, so the pin label must be reset on every
        // show to match this conversation's pinned state.
        for (int i = 0; i < popMenuActions.size(); i++) {
            PopMenuAction popMenuAction = popMenuActions.get(i);

            if (conversationInfo.isTop()) {
                // 如果是已经置顶会话
                if (popMenuAction.getActionId() == R.id.conversation_sticky_top) {
                    popMenuAction.setActionResId(R.string.quit_chat_top);
                }
            } else {
                // 如果是未置顶会话
                if (popMenuAction.getActionId() == R.id.conversation_sticky_top) {
                    popMenuAction.setActionResId(R.string.chat_top);
                }
            }
        }
        PopDialogAdapter popDialogAdapter = new PopDialogAdapter();
        popListView.setAdapter(popDialogAdapter);
        popDialogAdapter.setDataSource(popMenuActions);
        // Coordinates are truncated to whole pixels.
        popupWindow = PopWindowUtil.popupWindow(popView, mConversationLayout, (int) x, (int) y);
        // Auto-dismisses after 10 s. The field is read when the callback runs, so the callback
        // closes whichever window is current at that time.
        mConversationLayout.postDelayed(() -> {
            popupWindow.dismiss();
        }, 10 * 1000);
    }

    private void openChat(ConversationInfo conversation) {
        // The chat opens with the conversation's title, conversation ID and @-mention list.
        ChatInfo chatInfo = new ChatInfo(conversation.getId(), conversation.isGroup());
        chatInfo.setChatName(conversation.getTitle());
        chatInfo.setConversationID(conversation.getConversationId());
        chatInfo.setAtInfoList(conversation.getGroupAtInfoList());
        ChatActivity.start(getAppContext(), chatInfo);
    }
}
