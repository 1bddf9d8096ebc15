/*
 * Hosts ChatFragment for one conversation, turning the incoming intent into a ChatInfo stored
 * under "extra_chat_info". The intent is handled on first creation and again on each onNewIntent,
 * so a reused activity swaps in a fresh fragment for the new chat. A parsed offline-message
 * payload takes precedence over a passed ChatInfo. A chat is only shown while the IM session is
 * logged in; otherwise the extras go to loginWithExtras. Activity results are forwarded to the
 * fragment, which is how the member picker's result reaches it.
 */
package com.midaza.okayle.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.utils.SystemUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.MainActivity;

import app.common.OfflineMessageParser;
import app.insets.KeyboardHeightListener;

@Route(path = "/app/chat")
public class ChatActivity extends BaseActivity {

    public ChatFragment chatFragment;
    /**
     * Created in initView and detached in onDestroy.
     */
    public KeyboardHeightListener controller;

    public ChatActivity() {
        super(R.layout.layout_container);
    }

    public static void start(Context context, ChatInfo chatInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("extra_chat_info", chatInfo);
        // Android requires NEW_TASK when startActivity is called from a context that is not an
        // Activity, so this call works from any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        handleIntent(getIntent());
        controller = new KeyboardHeightListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        controller.removeListener();
        super.onDestroy();
    }

    /**
     * Shared by first launch and onNewIntent. With no extras at all, or with neither an
     * offline-message payload nor "extra_chat_info", it falls back to openLogin() and shows no chat.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            openLogin();
            return;
        }

        // When the intent carries an offline message, a ChatInfo built from its sender and chat
        // type overwrites any "extra_chat_info" already in the bundle.
        OfflineMessageBean bean = OfflineMessageParser.parse(intent);
        if (bean != null) {
            ChatInfo chatInfo = new ChatInfo(bean.sender, bean.chatType);
            bundle.putSerializable("extra_chat_info", chatInfo);
        } else {
            ChatInfo chatInfo = (ChatInfo) bundle.getSerializable("extra_chat_info");
            if (chatInfo == null) {
                openLogin();
                return;
            }
        }

        if (TUIKit.isIMLogin()) {
            chatFragment = ChatFragment.newInstance(bundle);
            // Replacing the container means a second intent discards the previous chat fragment.
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws when
            // onNewIntent arrives after the state was saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, chatFragment)
                    .commitAllowingStateLoss();
        }
        else {
            // The bundle passed on here already holds the resolved ChatInfo.
            loginWithExtras(bundle);
        }
    }

    @Override
    public void onBackward() {
        // When no MainActivity is running, back opens it and skips the normal back handling.
        if (!SystemUtil.isActivityRunning(this, MainActivity.class)) {
            openMainActivity();
            return;
        }
        super.onBackward();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens the fragment starts through the host activity, such as
        // MemberSelectActivity, arrive here first. chatFragment is still null when no chat has
        // been shown.
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
