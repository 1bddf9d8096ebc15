/*
 * Starts a one-to-one chat. The user picks a single contact from the list, and the title bar's
 * confirm button opens ChatActivity for that contact and closes this screen.
 */
package com.midaza.okayle.ui.modules.menu;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.chat.ChatActivity;

/**
 * 发起单聊
 */
public class StartC2CChatActivity extends BaseActivity {


    @BindView(R.id.start_chat_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.contact_list_view)
    public ContactListView mContactListView;

    /**
     * The contact last selected in the list. It can stay set after being deselected, so its
     * isSelected flag decides whether it still counts.
     */
    public ContactItemBean selectedContact;

    public StartC2CChatActivity() {
        super(R.layout.activity_start_chat);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightTitle().setTextColor(ThemeManager.getPrimaryColor());
        mTitleBar.setOnRightClickListener(v -> {
            startChat();
        });

        mContactListView.setSingleSelectMode(true);
        mContactListView.loadDataSource(1);
        mContactListView.setOnSelectChangeListener((bean, isSelected) -> {
            if (isSelected) {
                // Selecting a different contact clears the previous contact's flag first, so the
                // old contact does not stay marked.
                if (selectedContact != bean) {
                    if (selectedContact != null) {
                        selectedContact.setSelected(false);
                    }
                    selectedContact = bean;
                }
            } else {
                // Deselecting keeps the reference but clears its flag, which startChat checks.
                if (selectedContact == bean) {
                    selectedContact.setSelected(false);
                }
            }
        });
    }

    public void startChat() {
        // Rejects both the case where no contact was chosen and the case where the choice was
        // later deselected.
        if (selectedContact == null || !selectedContact.isSelected()) {
            ToastUtil.toastLongMessage("请选择聊天对象");
            return;
        }
        ChatInfo chatInfo = new ChatInfo(selectedContact.getId(), 1);
        chatInfo.setChatName(selectedContact.getAliasOrName());
        ChatActivity.start(this, chatInfo);
        // Finishing here means that going back from the chat does not return to this picker.
        finish();
    }

}
