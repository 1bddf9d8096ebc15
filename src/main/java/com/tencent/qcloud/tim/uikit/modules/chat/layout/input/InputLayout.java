/*
 * Builds the chat's input row from chat_input_layout and wires the send button, the toggle of the
 * more panel and a watcher that opens the member picker. atUsers maps display names to user IDs.
 * updateInputText fills it after the picker returns, and it is cleared on setChatInfo and after
 * each send. sendText keeps only the IDs whose "@name" still appears in the trimmed text, so a
 * mention deleted from the text also leaves the @ list. A group message with at least one such ID
 * is built as an @ message; any other text is built as a plain text message. Actions given to
 * addAction become rows of the more panel, and each row closes the panel before running its
 * listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's input: the text box, send, and the more panel of actions. In a group, typing "@"
 * opens the member picker, and the members named with "@name" in the text are sent as the @ list.
 */
public class InputLayout extends LinearLayout {
    private final EditText input;
    private final View moreButton;
    private final ViewGroup morePanel;
    /**
     * The LinkedHashMap keeps insertion order, so the @ IDs come out in the order the names were
     * picked. Picking the same name twice keeps one entry, holding the later ID.
     */
    private final Map<String, String> atUsers = new LinkedHashMap<>();
    private ChatInfo chatInfo;
    private onStartActivityListener startActivityListener;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating into this attaches the layout's children, so the findViewById calls below can
        // find them.
        inflate(context, R.layout.chat_input_layout, this);
        input = findViewById(R.id.chat_message_input);
        moreButton = findViewById(R.id.more_btn);
        morePanel = findViewById(R.id.more_groups);
        findViewById(R.id.send_btn).setOnClickListener(v -> sendText());
        moreButton.setOnClickListener(v -> {
            // The panel is shown if it is currently hidden or invisible, and hidden if it is
            // visible.
            boolean show = morePanel.getVisibility() != VISIBLE;
            morePanel.setVisibility(show ? VISIBLE : GONE);
            // The keyboard is hidden only when the panel opens.
            if (show) hideSoftInput();
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means a single character was inserted at start. Typing "@" after "hi
                // " gives start 3, count 1 and s.charAt(3) == '@', which opens the picker. Pasting
                // "@abc" (count 4) does not, and neither does the "@Ann " that updateInputText
                // inserts.
                if (count == 1 && s.charAt(start) == '@' && chatInfo != null && chatInfo.isGroup()
                        && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        // Mentions picked in a previous chat are dropped, so they are not sent to this one.
        atUsers.clear();
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        startActivityListener = listener;
    }

    /** Shows or hides the more panel's button. */
    public void setMoreActionsVisible(boolean visible) {
        moreButton.setVisibility(visible ? VISIBLE : GONE);
        // Hiding the button also closes the panel, so the panel cannot stay open with no button
        // left to close it.
        if (!visible) morePanel.setVisibility(GONE);
    }

    public void addAction(InputMoreActionUnit action) {
        // The row is inflated without attaching and then added at the end, so rows appear in the
        // order addAction is called.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.chat_input_more_action, morePanel, false);
        ImageView icon = item.findViewById(R.id.more_action_icon);
        TextView title = item.findViewById(R.id.more_action_title);
        icon.setImageResource(action.getIconResId());
        title.setText(action.getTitleId());
        item.setOnClickListener(v -> {
            // The panel closes before the action runs. An action with no listener only closes the
            // panel.
            morePanel.setVisibility(GONE);
            if (action.getOnClickListener() != null) action.getOnClickListener().onClick(v);
        });
        morePanel.addView(item);
    }

    /**
     * Puts "@name " at the cursor for each of the space-separated names (with the IDs in the same
     * order); withAt is false when the first "@" is already typed.
     */
    public void updateInputText(String names, String ids, boolean withAt) {
        // An empty names or ids string leaves the text and atUsers unchanged.
        if (TextUtils.isEmpty(names) || TextUtils.isEmpty(ids)) return;
        String[] nameList = names.split(" ");
        String[] idList = ids.split(" ");
        StringBuilder text = new StringBuilder();
        // Pairs run only as far as the shorter list. With names "Ann Bob" and ids "u1", only Ann
        // is inserted. With withAt false, "Ann Bob" becomes "Ann @Bob " because the first "@" is
        // already in the text.
        for (int i = 0; i < nameList.length && i < idList.length; i++) {
            if (withAt || i > 0) text.append('@');
            text.append(nameList[i]).append(' ');
            atUsers.put(nameList[i], idList[i]);
        }
        // getSelectionStart gives -1 when the field has no cursor, and clamping that to 0 inserts
        // at the start.
        int start = Math.max(input.getSelectionStart(), 0);
        input.getText().insert(start, text);
    }

    public void showSoftInput() {
        morePanel.setVisibility(GONE);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(input, 0);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private void sendText() {
        // Trimming means whitespace-only text is not sent, and the input keeps it.
        String text = input.getText().toString().trim();
        if (text.isEmpty() || messageHandler == null) return;
        List<String> atIds = new ArrayList<>();
        for (Map.Entry<String, String> entry : atUsers.entrySet()) {
            if (text.contains("@" + entry.getKey())) atIds.add(entry.getValue());
        }
        // An @ message is built only in a group chat, and only when at least one mention is still
        // in the text.
        MessageInfo message = chatInfo != null && chatInfo.isGroup() && !atIds.isEmpty()
                ? MessageInfoUtil.buildTextAtMessage(atIds, text)
                : MessageInfoUtil.buildTextMessage(text);
        messageHandler.sendMessage(message);
        // The box and the mentions are cleared only after the handler has taken the message.
        input.setText("");
        atUsers.clear();
    }

    /** Sends what the input built. */
    public interface MessageHandler {
        void sendMessage(MessageInfo message);
    }

    /**
     * The host implements this. Only onStartGroupMemberSelectActivity is called in this class.
     */
    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }
}
