package com.midaza.okayle.ui.modules.mine;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;

import lib.base.android.widget.TextInputHelper;

/**
 * PersonalNickSignActivity's screen editing a group's name (type 3) or notice (4), or the user's
 * name card in it (5): "extra_group_id", "extra_title" and the current "extra_data" come from
 * GroupInfoFragment, which opens it for request 103. Like its parent it returns "type" and "nick",
 * which GroupInfoActivity relays.
 */
@Route(path = "/app/group/edit")
public class GroupInfoEditActivity extends PersonalNickSignActivity {
    private static final int TYPE_NAME = 3;
    private static final int TYPE_NAME_CARD = 5;

    @Override
    public void initView() {
        type = getIntent().getIntExtra("extra_type_int", TYPE_NAME);
        mTitleBarLayout.setTitle(getIntent().getStringExtra("extra_title"));
        mEtInput.setHint(R.string.input_hint_content);
        mEtInput.setText(getIntent().getStringExtra("extra_data"));
    }

    @Override
    public void onClick() {
        // A group keeps a name; an empty notice or name card clears it.
        if (type == TYPE_NAME && TextInputHelper.getText(mEtInput).isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_content);
            return;
        }
        submitInfo();
    }

    @Override
    void send(String value, SimpleCallBack<StringResult> callback) {
        String groupId = getIntent().getStringExtra("extra_group_id");
        if (type == TYPE_NAME_CARD) {
            GroupAPI.modifyGroupNameCard(groupId, value, callback);
        } else {
            GroupAPI.modifyGroupInfo(groupId, type == TYPE_NAME ? value : null, type == TYPE_NAME ? null : value, callback);
        }
    }
}
