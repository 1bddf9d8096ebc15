/*
 * Lets the user pick contacts from a list and create a group chat with them through a network
 * call, then opens the new group's chat. initView fills the title bar and the contact list, and
 * the list's select-change listener keeps selectedContacts in step with the checked rows. Tapping
 * the right title runs submitGroup, which checks the selection, joins the member ids and hands
 * them to createGroup. The creating flag is shared between submitGroup and the request callbacks,
 * so a second tap while a request is pending does nothing.
 */
package com.midaza.okayle.ui.modules.menu;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.chat.ChatActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class StartGroupChatActivity extends BaseActivity {

    /**
     * Contacts in the order they were checked; their ids, comma-joined in this order, become the
     * member list sent to the server.
     */
    public ArrayList<ContactItemBean> selectedContacts = new ArrayList<>();
    /**
     * submitGroup reads typeIndex together with groupType: a positive index with groupType -1
     * blocks submission, and index 0 sets groupType to -1.
     */
    public int typeIndex = -1;
    public int groupType = 2;

    public ArrayList<String> groupTypes = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, StartGroupChatActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @BindView(R.id.start_chat_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.contact_list_view)
    public ContactListView mContactListView;

    public StartGroupChatActivity() {
        super(R.layout.activity_start_chat);
    }

    @Override
    public void initView() {
        String[] arrays = getResources().getStringArray(R.array.group_type);
        groupTypes.addAll(Arrays.asList(arrays));

        mTitleBar.setTitle(R.string.select_friends);
        mTitleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightTitle().setTextSize(2, 16.0f);
        mTitleBar.getRightTitle().setTextColor(ThemeManager.getPrimaryColor());
        mTitleBar.setOnRightClickListener(view -> submitGroup());

        mContactListView.loadDataSource(1);
        // Adds on check and removes on uncheck; remove matches by ContactItemBean equality, so
        // unchecking must report a contact equal to the one added.
        mContactListView.setOnSelectChangeListener((contact, selected) -> {
            if (selected) {
                selectedContacts.add(contact);
            } else {
                selectedContacts.remove(contact);
            }
        });
    }

    /**
     * True from submission until either callback runs, so repeated taps cannot start a second
     * request.
     */
    public boolean creating;

    private void submitGroup() {
        if (creating) {
            return;
        }
        // An empty selection shows a hint and sends nothing.
        if (selectedContacts.isEmpty()) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_member));
            return;
        }
        if (typeIndex > 0 && groupType == -1) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_type));
            return;
        }
        if (typeIndex == 0) {
            groupType = -1;
        }
        // Example: ids a, b, c give "a,b,c"; the comma goes only before the second and later ids,
        // so there is no leading or trailing separator.
        StringBuilder idBuilder = new StringBuilder();
        for (ContactItemBean contactItemBean : selectedContacts) {
            if (idBuilder.length() > 0) {
                idBuilder.append(",");
            }
            idBuilder.append(contactItemBean.getId());
        }
        createGroup(idBuilder.toString());
        // Both callbacks set this back to false, which lets the user submit again.
        creating = true;
    }


    /**
     * Shows the loading indicator and posts memberIds; on success with data it opens the group's
     * chat and closes this screen, while on failure only a toast appears and the user can retry.
     */
    private void createGroup(String memberIds) {
        showLoading();
        GroupAPI.createGroup(memberIds, new SimpleCallBack<BaseResult<CreateGroupResult>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                creating = false;
                hideLoading();
                ToastUtil.toastLongMessage(R.string.create_failed);
            }

            @Override
            public void onSuccess(BaseResult<CreateGroupResult> result) {
                super.onSuccess(result);
                creating = false;
                hideLoading();
                // The server message is shown whether or not the result reports success.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    CreateGroupResult data = result.data;
                    // Success without data ends here: the screen stays open and no chat starts.
                    if (data == null) {
                        return;
                    }
                    final String groupId = data.getTXGroupCode();
                    final String groupName = data.getGroupName();
                    ChatInfo chatInfo = new ChatInfo(groupId, 2);
                    chatInfo.setChatName(groupName);
                    ChatActivity.start(StartGroupChatActivity.this, chatInfo);
                    // Finishing after starting the chat removes the contact picker from the back
                    // stack.
                    finish();
                }

            }
        });
    }


}
