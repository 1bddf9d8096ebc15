/*
 * Hosts GroupInfoFragment for a group passed in as a serializable extra, and runs the two-step
 * avatar change. onCreate reads the group from the intent and hands the same bundle to the
 * fragment. onActivityResult takes the picked image path to uploadImage. When the upload succeeds,
 * updateAvatar sends the returned URL to the group API, and the fragment then shows the new head
 * image. The loading indicator stays up across both requests and is hidden on each terminal
 * branch.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.SubscriberActivity;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.systembar.SystemBarConfig;

public class GroupInfoActivity extends SubscriberActivity<GroupInfo> {
    /**
     * Set in onCreate from the intent and replaced by handleEvent. uploadImage does nothing while
     * it is null.
     */
    public GroupInfo mGroupInfo;
    public GroupInfoFragment fragment;

    public GroupInfoActivity() {
        super(R.layout.layout_container);
    }

    /**
     * 启动群管理页面
     *
     * @param context
     */
    public static void start(Context context, GroupInfo groupInfo) {
        // The extra key must match the one onCreate reads with getSerializable.
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("extra_group_info", groupInfo);
        context.startActivity(intent);
    }

    /**
     * Called only from uploadImage's success branch, so the loading indicator shown there is still
     * visible. It is hidden here on either outcome. The head image changes only when the server
     * reports success, but the server's message is toasted either way.
     */
    private void updateAvatar(String avatarUrl) {
        GroupAPI.updateGroupAvatar(mGroupInfo.getGroupId(), avatarUrl, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                if (result.isSuccess()) {
                    fragment.setImageHead(avatarUrl);
                }
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

    /**
     * Skips silently when no group is loaded or the path is empty. After a successful upload,
     * result.data is taken as the new avatar URL and loading stays shown for updateAvatar. A
     * failed upload hides loading at once.
     */
    private void uploadImage(String picUrl) {
        if (mGroupInfo != null && !TextUtils.isEmpty(picUrl)) {
            showLoading();
            UploadFileAPI.uploadGroupAvatar(picUrl, new SimpleCallBack<StringResult>() {
                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    hideLoading();
                    ToastUtil.toastLongMessage(R.string.upload_failed);
                }

                @Override
                public void onSuccess(StringResult result) {
                    super.onSuccess(result);
                    if (result.isSuccess()) {
                        updateAvatar(result.data);
                    } else {
                        hideLoading();
                        ToastUtil.toastLongMessage(result.msg);
                    }
                }
            });
        }
    }

    @Override
    public void handleEvent(@NonNull MessageEvent<GroupInfo> event) {
        // Only events with this code and non-null data replace the group info. Every other event
        // is ignored.
        if (event.getWhat() == 769 && event.getData() != null) {
            mGroupInfo = event.getData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, for example when the picker is dismissed, is ignored for both
        // request codes.
        if (data != null) {
            // 上传图片
            if (Activity.RESULT_OK == resultCode && requestCode == GroupInfoFragment.REQUEST_PICK_AVATAR) {
                String picUrl = MatisseHelper.obtainSelectedPath(data);
                uploadImage(picUrl);
            } else if (Activity.RESULT_OK == resultCode && requestCode == GroupInfoFragment.REQUEST_EDIT_INFO) {
                // Forwards only the type and nick extras from the edit screen to the caller of
                // this activity; any other extras are dropped.
                Intent intent = new Intent();
                String type = data.getStringExtra("type");
                String nick = data.getStringExtra("nick");
                intent.putExtra("type", type);
                intent.putExtra("nick", nick);
                setResult(RESULT_OK, intent);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no group to show, so the activity closes before any fragment is
        // built.
        if (bundle == null) {
            finish();
            return;
        }
        mGroupInfo = (GroupInfo) bundle.getSerializable("extra_group_info");
        // The fragment gets the whole bundle, including the group info under the same key.
        fragment = GroupInfoFragment.newInstance(bundle);
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of it not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }
}
