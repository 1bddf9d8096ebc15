/*
 * Shows one conversation in a ChatLayout and routes clicks on its messages. onCreate reads the
 * ChatInfo from the arguments, initView sets up the layout, the extra-action menu and the
 * listeners, and loadData, run through lazy loading, fetches either group info or the peer's
 * profile before loading messages. Profile data flows through contactLiveData into the title bar
 * and the friend flag, while group info is kept in groupInfo and handed to the chat manager.
 * Clicks on custom messages are sorted by their type string into packet, transfer and card flows.
 * A packet may first have its state checked with the server, then shows a dialog or opens the
 * detail screen and redraws the clicked row.
 */
package com.midaza.okayle.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.source.UserProfileSource;
import com.tencent.qcloud.tim.uikit.modules.TIMConstants;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseFragment;
import com.midaza.okayle.ui.modules.contact.ProfileActivity;

import app.common.feature.chat.ChatMoreActions;
import app.common.feature.chat.RedPacketDialog;

import java.util.List;

public class ChatFragment extends BaseFragment implements MessageLayout.OnItemClickListener, GroupChatManagerKit.GroupNotifyHandler {

    public ChatLayout chatLayout;
    public ChatInfo chatInfo;
    /**
     * Null until loadGroupInfo runs. It first holds an object built from chatInfo, then the one
     * loaded from GroupRepository. It is only set for group chats.
     */
    public GroupInfo groupInfo;
    /**
     * Filled by UserProfileSource in one-to-one chats and observed in initListeners.
     * getContactItem falls back to chatInfo while it is still empty.
     */
    public MutableLiveData<ContactItemBean> contactLiveData = new MutableLiveData<>();
    /**
     * Stays false when the arguments or their ChatInfo are missing, so such a fragment is handled
     * as a one-to-one chat.
     */
    public boolean isGroup = false;

    public ChatFragment() {
        super(R.layout.fragment_chat);
    }

    public static ChatFragment newInstance(Bundle bundle) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) return;

        chatInfo = (ChatInfo) bundle.getSerializable("extra_chat_info");
        // Without a ChatInfo, loadData returns early and nothing is fetched.
        if (chatInfo == null) return;

        isGroup = chatInfo.isGroup();
    }

    @Override
    public void initView(@NonNull View view) {
        chatLayout = view.findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);

        initMoreMenu();
        initListeners();
        updateAtInfoLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        // REQUEST_CODE_SELECT_MEMBER is the request code MemberSelectActivity is started with. Its result holds
        // space-joined nicknames and ids in matching order.
        if (requestCode == TIMConstants.REQUEST_CODE_SELECT_MEMBER && resultCode == Activity.RESULT_OK) {
            final String nick = data.getStringExtra("user_namecard_select");
            final String id = data.getStringExtra("user_id_select");
            chatLayout.getInputLayout().updateInputText(nick, id, false);
        }
    }

    @Override
    public void tryLazyLoad(boolean lazyLoad) {
        // Loads at once only when lazy loading is requested and the view exists, because loadData
        // uses chatLayout. Every other case goes to the base implementation.
        if (lazyLoad && isViewCreated()) loadData();
        else super.tryLazyLoad(lazyLoad);
    }

    @Override
    public void loadData() {
        if (chatInfo == null) return;

        // Group chats fetch group info and other chats fetch the peer profile. Both run
        // asynchronously while the messages load below.
        if (isGroup)
            loadGroupInfo(chatInfo);
        else
            loadUserProfile(chatInfo);

        chatLayout.setLoadMore(true);
        chatLayout.loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any audio AudioPlayer is playing once the fragment is paused.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        // chatLayout is only assigned in initView, so it is null when the view was never created.
        if (chatLayout != null)
            chatLayout.exitChat();
        super.onDestroy();
    }

    private void initMoreMenu() {
        ChatMoreActions moreActions = new ChatMoreActions(getHostActivity());
        moreActions.setListener(new ChatMoreActions.ChatMoreListener() {
            @Override
            public void onRedPacketClick() {
                // Red packet and location both open SendPacketActivity and differ only in the last
                // flag, which is false here and true for location.
                SendPacketActivity.start(getHostActivity(),
                        chatLayout.getChatInfo().getId(),
                        chatLayout.getChatInfo().getType(), false);
            }

            @Override
            public void onNameCardClick() {
                SendNameCardActivity.start(getHostActivity(), chatInfo);
            }

            @Override
            public void onTransferClick() {
                // Uses the loaded profile when there is one, otherwise an item built from
                // chatInfo.
                ContactItemBean item = getContactItem();
                TransferCashActivity.start(getHostActivity(), item);
            }

            @Override
            public void onLocationClick() {
                SendPacketActivity.start(getHostActivity(),
                        chatLayout.getChatInfo().getId(),
                        chatLayout.getChatInfo().getType(), true);
            }
        });
        moreActions.addMoreActions(chatLayout);
    }

    /**
     * Folds all @ entries into one type for the banner. AT_ME and AT_ALL seen anywhere in the list
     * combine, so [AT_ME, AT_ALL] gives AT_ALL_AT_ME and [AT_ALL] gives AT_ALL. A null or empty
     * list, or one holding only other types, gives 0.
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        boolean hasAtMe = false;
        boolean hasAtAll = false;
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ME) {
                hasAtMe = true;
            } else if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL) {
                hasAtAll = true;
            } else if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME) {
                hasAtAll = true;
                hasAtMe = true;
            }
        }
        if (hasAtAll && hasAtMe) {
            return V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME;
        } else if (hasAtAll) {
            return V2TIMGroupAtInfo.AT_TYPE_AT_ALL;
        } else if (hasAtMe) {
            return V2TIMGroupAtInfo.AT_TYPE_AT_ME;
        }
        return 0;
    }

    /**
     * The built item is not stored in contactLiveData, so each call made before the profile loads
     * builds a new one from chatInfo's id, name and group flag.
     */
    private ContactItemBean getContactItem() {
        ContactItemBean item = contactLiveData.getValue();
        if (item == null) {
            item = new ContactItemBean(chatInfo.getId())
                    .setNickname(chatInfo.getChatName())
                    .setGroup(chatInfo.isGroup());
        }
        return item;
    }

    private void initListeners() {
        chatLayout.getTitleBar().setOnRightClickListener(v -> {
            if (isUnsafe()) return;

            // Group info opens only once groupInfo exists. Before loadGroupInfo has run, a group
            // chat falls through to the profile screen with type 1.
            if (isGroup && groupInfo != null) {
                GroupInfoActivity.start(getContext(), groupInfo);
            } else {
                ContactItemBean item = getContactItem();
                ProfileActivity.start(getHostActivity(), item, 1);
            }
        });

        chatLayout.getMessageLayout().setOnItemClickListener(this);

        chatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public boolean handleStartGroupLiveActivity() {
                // Returns true without starting any screen.
                return true;
            }

            @Override
            public void onStartGroupMemberSelectActivity() {
                // Only the chat's id and name are copied. The picked members come back through
                // ChatActivity.onActivityResult, which forwards them to this fragment's
                // onActivityResult.
                GroupInfo info = new GroupInfo(chatInfo.getId());
                info.setChatName(chatInfo.getChatName());
                MemberSelectActivity.startForResult(getHostActivity(), info);
            }
        });

        ChatManagerKit managerKit = chatLayout.getChatManager();
        // The fragment registers itself with either kind of manager, so onGroupNameChanged and
        // onForceExit receive its events.
        if (managerKit instanceof GroupChatManagerKit) {
            ((GroupChatManagerKit) managerKit).setGroupHandler(this);
        } else if (managerKit instanceof C2CChatManagerKit) {
            ((C2CChatManagerKit) managerKit).setC2CNotifyHandler(this);
        }

        // Observing with the fragment as lifecycle owner ties the updates to its lifecycle. Null
        // values are skipped. Otherwise the title comes from getAliasOrName and the friend flag is
        // passed to the layout.
        contactLiveData.observe(this, contactItemBean -> {
            if (contactItemBean == null) return;
            String title = contactItemBean.getAliasOrName();
            chatLayout.getTitleBar().setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
            chatLayout.setFriend(contactItemBean.isFriend());
        });
    }

    private void loadUserProfile(@NonNull ChatInfo info) {
        final UserProfileSource source = new UserProfileSource(info.getId(), false);
        source.subscribe(contactLiveData);
    }

    private void loadGroupInfo(@NonNull final ChatInfo info) {
        // The object from chatInfo is built only once per fragment. Later loadData calls keep the
        // current groupInfo but repeat the fetch.
        if (groupInfo == null) {
            groupInfo = new GroupInfo(info.getId());
            groupInfo.setChatName(info.getChatName());
            groupInfo.setConversationID(info.getConversationID());
            chatLayout.getChatManager().setCurrentChatInfo(groupInfo);
        }

        GroupRepository.instance().loadGroupBaseInfo(info.getId(), new UIKitCallBackImpl<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo groupInfo) {
                // The fetched object replaces the earlier one and takes the conversation ID from
                // chatInfo, as the earlier one did. It is registered again with the chat manager,
                // so the fragment and the manager hold the same instance.
                ChatFragment.this.groupInfo = groupInfo;
                ChatFragment.this.groupInfo.setConversationID(info.getConversationID());
                chatLayout.getTitleBar().setTitle(groupInfo.getGroupName(), ITitleBarLayout.POSITION.MIDDLE);
                chatLayout.getChatManager().setCurrentChatInfo(ChatFragment.this.groupInfo);
            }
        });
    }

    private void updateAtInfoLayout() {
        int type = getAtInfoType(chatInfo.getAtInfoList());
        TextView tvAtInfo = chatLayout.getAtInfoLayout();
        // Maps the combined type to the banner text. 0, or any other value, hides the banner.
        switch (type) {
            case V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME:
                tvAtInfo.setVisibility(View.VISIBLE);
                tvAtInfo.setText(getString(R.string.ui_at_all_me));
                break;
            case V2TIMGroupAtInfo.AT_TYPE_AT_ALL:
                tvAtInfo.setVisibility(View.VISIBLE);
                tvAtInfo.setText(getString(R.string.ui_at_all));
                break;
            case V2TIMGroupAtInfo.AT_TYPE_AT_ME:
                tvAtInfo.setVisibility(View.VISIBLE);
                tvAtInfo.setText(getString(R.string.ui_at_me));
                break;
            case 0:
            default:
                tvAtInfo.setVisibility(View.GONE);
                break;
        }

        // Tapping the banner only hides it; it is set up again only when initView runs.
        tvAtInfo.setOnClickListener(v -> {
            tvAtInfo.setVisibility(View.GONE);
        });
    }

    @Override
    public void onGroupNameChanged(String groupName) {
        chatLayout.getTitleBar().setTitle(groupName, ITitleBarLayout.POSITION.MIDDLE);
    }

    @Override
    public void onForceExit() {
        // Leaves through the host's back handling, and only when a host exists and isUnsafe() is
        // false.
        if (getHostActivity() != null && !isUnsafe()) {
            getHostActivity().onBackPressed();
        }
    }

    /**
     * 消息面板事件
     */
    @Override
    public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
        chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
    }

    @Override
    public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
        // Taps on the user's own avatar are ignored. Group messages open the profile with type 5
        // and the message's group id; other messages use type 1.
        if (messageInfo != null && !messageInfo.isSelf() && !isUnsafe()) {
            ContactItemBean item = new ContactItemBean(messageInfo.getFromUser());
            int type = 1;
            if (messageInfo.isGroup()) {
                V2TIMMessage timMessage = messageInfo.getTimMessage();
                if (timMessage != null) {
                    item.setGroupTXCode(timMessage.getGroupID());
                }
                type = 5;
            }
            ProfileActivity.start(getHostActivity(), item, type);
        }
    }

    @Override
    public boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
        // Acts only in group chats and for other senders. It inserts a mention of the sender into
        // the input, keeps the list from taking the touch and opens the keyboard. True is returned
        // in every case, so the long click is always consumed.
        if (chatInfo != null && chatInfo.isGroup() && messageInfo != null && !messageInfo.isSelf()) {
            String id = messageInfo.getFromUser();
            String nickname = messageInfo.getAliasOrName();
            chatLayout.getInputLayout().updateInputText(nickname, id, true);
            chatLayout.getMessageLayout().requestDisallowInterceptTouchEvent(true);
            chatLayout.getInputLayout().showSoftInput();
        }
        return true;
    }

    @Override
    public void onMessageOnClick(View view, int position, final MessageInfo messageInfo) {
        // Only messages with a custom payload are handled.
        if (messageInfo == null || messageInfo.getCustomMessage() == null) return;

        CustomMessageBean customMessage = messageInfo.getCustomMessage();
        boolean isPacket = "1".equals(customMessage.getMsgType()) || "8".equals(customMessage.getMsgType());
        TUIKitLog.i(tag, "onMessageOnClick, isGroup:" + messageInfo.isGroup() + "===" + messageInfo.getExtra());
        // getDateTime is compared with the wall clock in milliseconds. A value of 0 or less never
        // counts as expired: 0 stays valid, while any positive time in the past is expired.
        boolean isTimeOut = customMessage.getDateTime() > 0 && System.currentTimeMillis() > customMessage.getDateTime();
        // Types "1" and "8" follow the full flow below. Types "2" and "7" only choose between the
        // dialog and the detail screen, without asking the server.
        if (isPacket) {
            if (isTimeOut) {
                // 红包已过期
                messageInfo.setCustomInt(2); // 修改红包状态
                showPacketDialog(messageInfo, position);
                return;
            }
            // 正常打开
            if (messageInfo.getCustomInt() == 0) {
                // Only a customInt of 0 leads to a server query; any other value opens the detail
                // screen directly. For type "8", a user whose txCode differs from the receiver's
                // also goes straight to the detail screen.
                String txCode = AccountManager.instance().getTXCode();
                if ("8".equals(customMessage.getMsgType())
                        && !TextUtils.equals(txCode, customMessage.getReceiverTxCode())) {
                    openRedPacketDetail(messageInfo);
                }
                else {
                    queryPacketState(messageInfo, position);
                }
            }
            else {
                openRedPacketDetail(messageInfo);
            }
        } else if ("6".equals(customMessage.getMsgType())) {
            // 转账消息
            if (isUnsafe()) return;
            // Passes the whole custom message on, and is skipped when isUnsafe() is true.
            TransferInfoActivity.start(getHostActivity(), customMessage);
        } else if ("2".equals(customMessage.getMsgType()) || "7".equals(customMessage.getMsgType())) {
            if (isTimeOut) {
                // 红包已过期
                messageInfo.setCustomInt(2); // 修改红包状态
                showPacketDialog(messageInfo, position);
            } else {
                openRedPacketDetail(messageInfo);
            }
        } else if ("10".equals(customMessage.getMsgType()) || "12".equals(customMessage.getMsgType())) {
            // 名片分享
            ChatInfo chatInfo = new ChatInfo(customMessage.getCardTxCode(), false);
            // Opens the profile for the card's txCode as a one-to-one ChatInfo with type 1.
            ProfileActivity.start(getHostActivity(), chatInfo, 1);
        }
    }

    private void queryPacketState(MessageInfo messageInfo, final int position) {
        // Both callbacks hide the loading indicator shown here.
        showLoading();
        CustomAPI.getPacketState(messageInfo.getCustomMessage(), new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult data) {
                super.onSuccess(data);
                hideLoading();
                int state = 0;
                // Type "8" reads its state from "zsstate" and other types from "state". A missing
                // or unparsable value leaves state at 0.
                String stateKey = "8".equals(messageInfo.getCustomMessage().getMsgType()) ? "zsstate" : "state";
                try {
                    state = StringUtil.parseInt(data.getCustomInfo(stateKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed result or a negative state shows the server message, if any, and
                // returns without touching customInt or the row.
                if (!data.isSuccess() || state < 0) {
                    // 请求失败
                    if (!TextUtils.isEmpty(data.msg)) {
                        ToastUtil.toastLongMessage(data.msg);
                    }
                    return;
                }
                // State 1 shows the dialog. Any other non-negative state, for example 0 or 2, sets
                // customInt to 1 and opens the detail screen, so later clicks skip the query. When
                // isUnsafe() is true, customInt is not set.
                if (state == 1) {
                    showPacketDialog(messageInfo, position);
                }
                else {
                    if (!isUnsafe()) {
                        messageInfo.setCustomInt(1);
                        openRedPacketDetail(messageInfo);
                    }
                }
                // Redraws the clicked row after either branch so the current customInt is shown.
                // Failures are only logged.
                try {
                    RecyclerView.Adapter adapter = chatLayout.getMessageLayout().getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showPacketDialog(MessageInfo messageInfo, final int position) {
        if (getHostActivity() == null) return;
        // On close, a true data flag opens the detail screen. The row at position is redrawn
        // either way, which also shows the customInt 2 set for expired packets.
        new RedPacketDialog(getHostActivity(), messageInfo).setCloseListener((data, isClose) -> {
            if (data) {
                openRedPacketDetail(messageInfo);
            }
            try {
                RecyclerView.Adapter adapter = chatLayout.getMessageLayout().getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).show();
    }

    /**
     * 打开红包详情
     */
    private void openRedPacketDetail(MessageInfo info) {
        if (isUnsafe()) return;

        CustomMessageBean customMessage = info.getCustomMessage();
        // Type "8" always maps to 3, other group messages to 2 and the rest to 1. For example,
        // type "1" in a group gives 2, and "8" in a group gives 3.
        int type = 1;
        if ("8".equals(customMessage.getMsgType())) {
            type = 3;
        }
        else if (info.isGroup()) {
            type = 2;
        }
        RedPacketDetailActivity.start(getHostActivity(), customMessage.getId(), type);
    }
}
