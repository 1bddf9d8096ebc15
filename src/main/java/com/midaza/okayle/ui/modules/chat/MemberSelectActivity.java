/*
 * Lets the user pick members of the group passed under "extra_data" and returns them to the
 * caller. The right title button joins the picks into two space-separated strings, names and ids,
 * then finishes with RESULT_OK. The left button finishes without a result.
 */
package com.midaza.okayle.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.TIMConstants;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberSelectLayout;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;

public class MemberSelectActivity extends BaseActivity {

    @BindView(R.id.member_select_layout)
    public GroupMemberSelectLayout mMemberLayout;

    public MemberSelectActivity() {
        super(R.layout.activity_member_select);
    }

    /**
     * Request code REQUEST_CODE_SELECT_MEMBER must match the check in ChatFragment.onActivityResult.
     */
    public static void startForResult(Activity activity, GroupInfo groupInfo) {
        Intent intent = new Intent(activity, MemberSelectActivity.class);
        // Read back in initView under the same key.
        intent.putExtra("extra_data", groupInfo);
        activity.startActivityForResult(intent, TIMConstants.REQUEST_CODE_SELECT_MEMBER);
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = mMemberLayout.getTitleBar();
        // No result is set, so the caller gets a cancel with null data, which ChatFragment
        // ignores.
        titleBar.setOnLeftClickListener(v -> {
            finish();
        });
        titleBar.setOnRightClickListener(v -> {
            HashMap<String, ContactItemBean> selectMap = mMemberLayout.getSelectedMembers();
            // With nothing selected, the right button does nothing and the screen stays open.
            if (selectMap == null || selectMap.isEmpty()) {
                return;
            }

            StringBuilder idString = new StringBuilder();
            StringBuilder nameString = new StringBuilder();
            // Names and ids are appended in the same pass, so the nth name matches the nth id even
            // though HashMap order is unspecified. For example, members A (id a1) and B (id b2)
            // give "A B" and "a1 b2", or both strings in reverse order.
            Iterator<ContactItemBean> iterator = selectMap.values().iterator();
            while (iterator.hasNext()) {
                ContactItemBean contact = iterator.next();
                if (nameString.length() > 0) {
                    nameString.append(" ");
                }
                nameString.append(contact.getNickname());

                if (idString.length() > 0) {
                    idString.append(" ");
                }
                idString.append(contact.getId());
            }
            Intent intent = new Intent();
            intent.putExtra("user_namecard_select", nameString.toString());
            intent.putExtra("user_id_select", idString.toString());
            setResult(RESULT_OK, intent);
            finish();
        });

        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("extra_data");
        // Without "extra_data", the layout is given no group.
        if (groupInfo != null) {
            mMemberLayout.setGroupInfo(groupInfo);
        }
    }
}
