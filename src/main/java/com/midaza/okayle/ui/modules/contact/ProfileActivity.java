/*
 * Shows a contact or group profile and carries out the actions its profile fragment reports back
 * through OnActionsListener. initView checks the runtime type of the "content" extra and either
 * shows a fragment at once or first fetches data through checkGroupState, loadFriendInfo or
 * loadUserProfile. Each of these paths ends in showProfileFragment, which clears the loading
 * indicator and picks the fragment from the "from" code and the friend flag. chatInfo, contactItem
 * and applyData hold the state those steps share, and contactLiveData carries profile results from
 * UserProfileSource into contactItem. The other callbacks call a server API or open another
 * screen.
 */
package com.midaza.okayle.ui.modules.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.systembar.SystemBarConfig;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.dialog.CommonDialog;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.source.UserProfileSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ApplicationFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.ProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberProfileFragment;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.chat.ChatActivity;
import com.midaza.okayle.ui.modules.discovery.MomentsActivity;
import com.midaza.okayle.ui.modules.menu.SendApplyActivity;

import java.io.Serializable;

public class ProfileActivity extends BaseActivity implements OnActionsListener {

    /**
     * Set only when the profile was opened with a ChatInfo; onStartConversation reuses it instead
     * of building a new one.
     */
    public ChatInfo chatInfo;
    /**
     * Profile data used by most fragments; replaced whenever a fetch returns a contact, so it can
     * still be null when a first fetch fails.
     */
    public ContactItemBean contactItem;
    /**
     * Set only for an ApplyData launch; showProfileFragment needs it for the ApplicationFragment
     * when the launch code is 2 and the user is not a friend.
     */
    public ApplyData applyData;

    /**
     * Launch code from the "from" extra, 0 when absent. showProfileFragment treats 2 and 5
     * specially and every other value alike, and with 5 the group code of an existing contactItem
     * is carried onto freshly fetched contacts.
     */
    public int from;
    /**
     * Receives the contact that UserProfileSource produces in loadUserProfile; the observer added
     * in initView stores it and redraws the profile, and it treats a null value as a failed load.
     */
    public final MutableLiveData<ContactItemBean> contactLiveData = new MutableLiveData<>();

    public ProfileActivity() {
        super(R.layout.layout_container);
    }

    /**
     * The extra may be a ChatInfo, ContactItemBean or ApplyData; initView ignores any other type,
     * so no fragment is shown for it.
     */
    public static void start(Context context, Serializable obj, int from) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("content", obj);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Asks the server for the group's state by local group id. A data value of "1" marks
     * contactItem as a friend and any other value clears the flag. On error the existing flag is
     * kept and the profile is still shown, so showProfileFragment always ends the loading started
     * here.
     */
    private void checkGroupState(String groupId) {
        showLoading();
        GroupAPI.checkGroupState(groupId, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastShortMessage(R.string.msg_network_error);

                showProfileFragment();
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);

                boolean isFriend = "1".equals(result.data);
                contactItem.setFriend(isFriend);

                showProfileFragment();
            }
        });
    }

    /**
     * onDealApply shows the loading indicator before calling this, so both callbacks hide it. The
     * server message is shown either way, and the screen closes only when the result reports
     * success.
     */
    private void dealFriendApply(String msgId, boolean isAgree) {
        ApplyAPI.dealFriendApply(msgId, isAgree, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();

                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * Same flow as dealFriendApply, but it sends the application to the group endpoint.
     */
    private void dealGroupApply(String msgId, boolean isAgree) {
        ApplyAPI.dealGroupApply(msgId, isAgree, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();

                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * Deletes the friend on the server by local id. When the server replies, it removes the local
     * conversation, which is keyed by the id from getId rather than the local id, closes the
     * screen and then calls onForceExit on the C2C chat manager.
     */
    private void deleteFriend(ContactItemBean info) {
        showLoading();

        FriendAPI.deleteFriend(info.getLocalId(), new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();

                ToastUtil.toastLongMessage(result.msg);
                ConversationManagerKit.getInstance().deleteConversation(info.getId(), false);
                finish();

                C2CChatManagerKit.getInstance().onForceExit();
            }
        });
    }

    /**
     * The observer is registered before any fetch starts so that a result posted by
     * loadUserProfile is not missed; observe ties it to this activity's lifecycle.
     */
    @Override
    public void initView() {
        Serializable content = getIntent().getSerializableExtra("content");
        from = getIntent().getIntExtra("from", 0);

        contactLiveData.observe(this, contact -> {
            if (contact != null) {
                // Copies the group code from the contact that was passed in, because the fetched
                // contact replaces contactItem just below and would otherwise lose it.
                if (contactItem != null && from == 5) {
                    contact.setGroupTXCode(contactItem.getGroupTXCode());
                }
                contactItem = contact;
            } else {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
            showProfileFragment();
        });

        // A ChatInfo carries no friend flag, so its profile is fetched as a non-friend.
        if (content instanceof ChatInfo) {
            chatInfo = (ChatInfo) content;
            loadUserProfile(chatInfo.getId(), false);
        } else if (content instanceof ContactItemBean) {
            contactItem = (ContactItemBean) content;
            // A group gets its friend flag from checkGroupState and a localized contact is shown
            // as it is. Any other contact is fetched by its getId value, passing its current
            // friend flag.
            if (contactItem.isGroup()) {
                checkGroupState(contactItem.getLocalId());
            } else if (contactItem.isLocalized()) {
                showProfileFragment();
            } else {
                loadUserProfile(contactItem.getId(), contactItem.isFriend());
            }
        } else if (content instanceof ApplyData) {
            applyData = (ApplyData) content;
            // A group application is converted locally and shown at once, while a friend
            // application first fetches the applicant's info by user id.
            if (applyData.isGroup()) {
                contactItem = LocalizeHelper.convertApplyData(applyData);
                showProfileFragment();
            } else {
                loadFriendInfo(applyData.getUserId());
            }
        }
    }

    @Override
    public void onDealApply(ApplyData data, boolean isAgree) {
        showLoading();
        if (data.isGroup()) {
            dealGroupApply(data.getId(), isAgree);
        } else {
            dealFriendApply(data.getId(), isAgree);
        }
    }

    @Override
    public void onDeleteFriend(ContactItemBean info) {
        // Only the positive button starts the delete; any other button leaves the friend in place.
        new CommonDialog.Builder(this)
                .setMessage(R.string.msg_delete_friend)
                .setCommonButtonListener((v, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deleteFriend(info);
                    }
                }).create().show();
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig systemBarConfig) {
        systemBarConfig.setMode(0);
    }

    @Override
    public void onReport(ContactItemBean contactItemBean) {
        // Opens the report reason list with the contact's local id.
        ReportReasonsActivity.start(this, contactItemBean.getLocalId());
    }

    @Override
    public void onSendButtonClick(ContactItemBean info) {
        // The local id is passed as the unique id and getId as the user id; toUserType is "2" for
        // a group and "1" otherwise.
        String uniqueId = info.getLocalId();
        String userId = info.getId();

        String toUserType;
        if (info.isGroup()) {
            toUserType = "2";
        } else {
            toUserType = "1";
        }

        SendApplyActivity.launch(this, uniqueId, toUserType, userId);
    }

    @Override
    public void onStartConversation(ContactItemBean info) {
        // Prefers the ChatInfo the screen was opened with and builds one from the contact only
        // when there is none.
        ChatInfo chatInfo = this.chatInfo;
        if (chatInfo == null) {
            chatInfo = buildChatInfo(info);
        }
        ChatActivity.start(this, chatInfo);
    }

    @Override
    public void onStartMoments(ContactItemBean info) {
        MomentsActivity.start(this, info.getLocalId());
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig systemBarConfig) {
        systemBarConfig.setMode(0);
    }

    @Override
    public void onUpdateFriendRemark(String userId, String remark) {
        // Event 1027 carries false on a network error and the server's success flag on a reply, so
        // listeners learn the outcome either way.
        FriendAPI.modifyRemark(userId, remark, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                MessageEventHelper.sendEvent(1027, false);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                MessageEventHelper.sendEvent(1027, result.isSuccess());
                ToastUtil.toastLongMessage(result.msg);
            }
        });
    }

    /**
     * A group uses its nickname as the chat title and a user the value of getAliasOrName; both use
     * getId as the chat id.
     */
    private ChatInfo buildChatInfo(ContactItemBean contact) {
        ChatInfo chatInfo = new ChatInfo(contact.getId(), contact.isGroup());
        if (contact.isGroup()) {
            chatInfo.setChatName(contact.getNickname());
        } else {
            chatInfo.setChatName(contact.getAliasOrName());
        }
        return chatInfo;
    }

    /**
     * Hides loading first so that every path, including the early returns that show nothing, ends
     * the loading a fetch started. Example: from 2 after a friend application whose info fetch
     * failed leaves contactItem null, so isFriend is false and ApplicationFragment is built from
     * applyData. From 5 with a non-friend shows GroupMemberProfileFragment, and any other code
     * shows FriendProfileFragment when a contact exists.
     */
    private void showProfileFragment() {
        hideLoading();

        ProfileFragment profile;

        boolean isFriend = contactItem != null && contactItem.isFriend();
        switch (from) {
            case 2:
                if (isFriend) {
                    profile = FriendProfileFragment.newInstance(contactItem);
                } else {
                    if (applyData == null) {
                        return;
                    }
                    profile = ApplicationFragment.newInstance(applyData);
                }
                break;
            case 5:
                if (contactItem == null) {
                    return;
                }
                if (isFriend) {
                    profile = FriendProfileFragment.newInstance(contactItem);
                } else {
                    profile = GroupMemberProfileFragment.newInstance(contactItem);
                }
                break;
            default:
                if (contactItem == null) {
                    return;
                }
                profile = FriendProfileFragment.newInstance(contactItem);
                break;
        }

        // replace swaps out the fragment from an earlier call instead of stacking them.
        // commitAllowingStateLoss lets a network callback that arrives after the activity saved
        // its state still commit instead of throwing.
        profile.setOnActionsListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, profile).commitAllowingStateLoss();
    }

    /**
     * An empty user id returns before loading starts, so nothing is shown. A failed reply or an
     * error keeps the old contactItem and still shows the profile, with the server message or a
     * network toast.
     */
    private void loadFriendInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        showLoading();
        FriendAPI.loadFriendInfo(userId, new IUIKitCallBack<BaseResult<LocalUserInfo>>() {
            @Override
            public void onSuccess(BaseResult<LocalUserInfo> data) {
                if (data.isSuccess() && data.data != null) {
                    ContactItemBean contact = LocalizeHelper.convertFriendInfo(data.data);
                    // With from 5 this reads the current contactItem, so one must already be set.
                    if (from == 5) {
                        contact.setGroupTXCode(contactItem.getGroupTXCode());
                    }
                    contactItem = contact;
                } else {
                    ToastUtil.toastShortMessage(data.msg);
                }

                showProfileFragment();
            }

            @Override
            public void onError(String module, int code, String desc) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);

                showProfileFragment();
            }
        });
    }

    /**
     * An empty id skips the fetch and leaves the screen without a fragment. The result does not
     * come back here: UserProfileSource posts it into contactLiveData, whose observer in initView
     * stores it and calls showProfileFragment.
     */
    private void loadUserProfile(String userId, boolean isFriend) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        showLoading();

        UserProfileSource profileSource = new UserProfileSource(userId, isFriend);
        profileSource.subscribe(contactLiveData);
    }
}
