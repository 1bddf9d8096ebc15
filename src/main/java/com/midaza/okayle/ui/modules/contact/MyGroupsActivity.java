/*
 * Screen listing the user's groups in a ContactListView. The list is reloaded on every resume.
 * Tapping an entry builds a ChatInfo from the contact's id and display name and opens ChatActivity
 * with it.
 */
package com.midaza.okayle.ui.modules.contact;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.chat.ChatActivity;

public class MyGroupsActivity extends BaseActivity {

    @BindView(R.id.group_list_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.group_list)
    public ContactListView mListView;

    public MyGroupsActivity() {
        super(R.layout.activity_my_groups);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyGroupsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.add_group_list);

        // The chat name comes from getNameOrCode, so the title stays set when the name is missing.
        mListView.setOnItemClickListener((view, position, contactInfo) -> {
            ChatInfo info = new ChatInfo(contactInfo.getId(), 2);
            info.setChatName(contactInfo.getNameOrCode());
            ChatActivity.start(this, info);
        });
    }

    public void loadGroupList() {
        mListView.loadDataSource(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the load runs here rather than in initView, the list is refreshed after
        // returning from a chat as well.
        loadGroupList();
    }
}
