/*
 * Shows a group's management page: three switches plus rows that open further member screens, all
 * set up from the intent extras that start writes. onCreate reads the group info, group id and the
 * caller's role, and hides or shows the owner-only rows by role. It then seeds the switches from
 * the group info and wires the listeners. Each switch flip by the user sends one GroupAPI request,
 * and the switch is flipped back when that request fails. Row clicks open
 * QueryGroupMemberListActivity with a distinct mode number, or the quit list by group id.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.TIMConstants;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.systembar.SystemBarConfig;

/**
 * 群聊管理页
 */
public class GroupManagementActivity extends TXBaseActivity implements View.OnClickListener {
    /**
     * Deserialized from the extra written by start; when it is absent, refreshState leaves every
     * switch at its layout default.
     */
    public GroupInfo mGroupInfo;
    /**
     * Group id used for every API call and for the quit-list screen; start copies it from
     * groupInfo.getGroupId().
     */
    public String mGroupId;

    /**
     * Checked state mirrors the server value: a failed request flips it back to what it was before
     * the press.
     */
    public LineControllerView mNeedConfirm;
    public LineControllerView mNoTalking;
    public LineControllerView mBlockAccount;

    public GroupManagementActivity() {
        super(R.layout.group_management_activity);
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setColor(ThemeManager.getColor(R.color.common_bg));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("extra_group_info");
        mGroupId = getIntent().getStringExtra("extra_group_id");
        // Falls back to 0 when the extra is missing; any role other than admin or owner leaves row
        // visibility as the layout defines it.
        int myRole = getIntent().getIntExtra("extra_member_role", 0);
        mNeedConfirm = findViewById(R.id.group_manage_need_confirm);
        mNoTalking = findViewById(R.id.group_manage_no_talking);
        mBlockAccount = findViewById(R.id.group_manage_block_account);
        LinearLayout adminSetting = findViewById(R.id.group_manage_admin_setting);
        LinearLayout transferGroup = findViewById(R.id.group_manage_transfer_group);
        LinearLayout forbiddenMembers = findViewById(R.id.group_manage_forbidden_members);
        LinearLayout quitList = findViewById(R.id.group_manage_quitted_list);
        LinearLayout packetStates = findViewById(R.id.group_manage_packet_states);
        switch (myRole) {
            case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN:
                mNeedConfirm.setVisibility(View.GONE);
                adminSetting.setVisibility(View.GONE);
                transferGroup.setVisibility(View.GONE);
                break;
            case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER:
                mNeedConfirm.setVisibility(View.VISIBLE);
                adminSetting.setVisibility(View.VISIBLE);
                transferGroup.setVisibility(View.VISIBLE);
                break;
        }
        // Runs before the listeners are attached, so seeding the switches cannot trigger requests.
        refreshState();
        mNeedConfirm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked calls from refreshState and from the failure rollbacks also fire this
            // listener, but the view is not pressed then, so only a real user tap sends a request
            // and a rollback never loops into a new one.
            if (buttonView.isPressed()) {
                modifyInvitingState(isChecked);
            }
        });
        mNoTalking.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                modifyNoTalking(mGroupId, isChecked);
            }
        });
        mBlockAccount.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                modifyNoAddFriends(mGroupId, isChecked);
            }
        });
        adminSetting.setOnClickListener(this);
        transferGroup.setOnClickListener(this);
        forbiddenMembers.setOnClickListener(this);
        quitList.setOnClickListener(this);
        packetStates.setOnClickListener(this);
    }

    /**
     * Copies the three flags from mGroupInfo onto the switches; it does nothing when no group info
     * was passed in.
     */
    private void refreshState() {
        if (mGroupInfo == null) {
            return;
        }
        mNeedConfirm.setChecked(mGroupInfo.needConfirm());
        mNoTalking.setChecked(mGroupInfo.isAllMute());
        mBlockAccount.setChecked(mGroupInfo.isBlockingAccount());
    }

    /**
     * On a transport error, or when the server answers but reports failure, the switch goes back
     * to the opposite of the requested value.
     */
    private void modifyInvitingState(boolean needConfirm) {
        // The loading indicator is hidden in both callbacks, so it closes whether the request
        // errors or completes.
        showLoading();
        GroupAPI.modifyInvitingState(mGroupId, needConfirm, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                // A transport failure shows a fixed network-error text rather than the exception
                // message, unlike the other two switches.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // Example: the user turns the switch on (needConfirm true), the request fails, and
                // setChecked(false) restores the previous state without sending a new request.
                mNeedConfirm.setChecked(!needConfirm);
            }

            @Override
            public void onSuccess(StringResult data) {
                super.onSuccess(data);
                hideLoading();
                // The server message is shown in both cases; only a failing isSuccess result goes
                // on to roll the switch back.
                ToastUtil.toastShortMessage(data.msg);
                if (data.isSuccess()) {
                    return;
                }
                mNeedConfirm.setChecked(!needConfirm);
            }
        });
    }

    /**
     * Same flow as modifyInvitingState for the all-mute switch, except that the error toast shows
     * the exception's own message.
     */
    private void modifyNoTalking(String groupId, boolean isAllMute) {
        showLoading();
        GroupAPI.modifyTalkingState(groupId, isAllMute, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
                mNoTalking.setChecked(!isAllMute);
            }

            @Override
            public void onSuccess(StringResult data) {
                super.onSuccess(data);
                hideLoading();
                ToastUtil.toastShortMessage(data.msg);
                if (data.isSuccess()) {
                    return;
                }
                mNoTalking.setChecked(!isAllMute);
            }
        });
    }

    /**
     * Same flow for the block-account switch; returnLimit is the requested checked state that gets
     * sent and, on failure, negated.
     */
    private void modifyNoAddFriends(String groupId, boolean returnLimit) {
        showLoading();
        GroupAPI.modifyAddFriendsState(groupId, returnLimit, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
                mBlockAccount.setChecked(!returnLimit);
            }

            @Override
            public void onSuccess(StringResult data) {
                super.onSuccess(data);
                hideLoading();
                ToastUtil.toastShortMessage(data.msg);
                if (data.isSuccess()) {
                    return;
                }
                mBlockAccount.setChecked(!returnLimit);
            }
        });
    }

    /**
     * groupInfo must be non-null because it is dereferenced for every extra; the role it reports
     * decides which rows onCreate shows.
     */
    public static void start(Context context, GroupInfo groupInfo) {
        Intent starter = new Intent(context, GroupManagementActivity.class);
        starter.putExtra("extra_group_info", groupInfo);
        starter.putExtra("extra_group_id", groupInfo.getGroupId());
        starter.putExtra("extra_member_role", groupInfo.getRole());
        starter.putExtra("extra_member_count", groupInfo.getMemberCount());
        context.startActivity(starter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exact pair REQUEST_CODE_GROUP_MANAGE and RESULT_CODE_TRANSFERRED closes this
        // page. Any other result falls through to the base handling.
        if (TIMConstants.REQUEST_CODE_GROUP_MANAGE == requestCode && TIMConstants.RESULT_CODE_TRANSFERRED == resultCode) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen: transfer uses mode 1, admin setting 2, packet states 3
        // and forbidden members 4. The quit list is opened with only the group id.
        if (v.getId() == R.id.group_manage_quitted_list) {
            QuitGroupListActivity.start(this, mGroupId);
        } else if (v.getId() == R.id.group_manage_transfer_group) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 1);
        } else if (v.getId() == R.id.group_manage_admin_setting) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 2);
        } else if (v.getId() == R.id.group_manage_packet_states) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 3);
        } else if (v.getId() == R.id.group_manage_forbidden_members) {
            QueryGroupMemberListActivity.start(this, mGroupInfo, 4);
        }
    }
}
