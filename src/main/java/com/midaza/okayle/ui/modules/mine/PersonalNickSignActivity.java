/*
 * Edits one profile value, nickname or signature, chosen by the int extra that start puts on the
 * intent. initView reads that into the type field and sets the title and hint. onClick rejects
 * blank input, and submitInfo then sends the value through UserAPI.requestModifyInfo in the
 * matching slot, with null in the other. On success it returns RESULT_OK with the type as a string
 * and the value under "nick", which PersonalDataActivity reads back.
 */
package com.midaza.okayle.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import lib.base.android.widget.TextInputHelper;

public class PersonalNickSignActivity extends BaseActivity {
    private static final int TYPE_NICK = 1;
    private static final int TYPE_SIGN = 2;
    @BindView(R.id.nick_sign_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.et_nick_sign)
    public EditText mEtInput;
    /**
     * Set once in initView. Values other than 1 and 2 keep the layout's title and hint and make
     * onClick do nothing.
     */
    public int type;

    public PersonalNickSignActivity() {
        super(R.layout.activity_nick_sign);
    }

    void submitInfo() {
        // The string sent is TextInputHelper's text, while onClick checked a trimmed copy; the
        // callback captures this string for the result intent.
        String name = TextInputHelper.getText(mEtInput);
        SimpleCallBack<StringResult> callback = new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                if (result.isSuccess()) {
                    Intent intent = new Intent();
                    // Example: a signature edit returns type "2" with the signature under the
                    // "nick" key.
                    intent.putExtra("type", String.valueOf(type));
                    intent.putExtra("nick", name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        };
        // Loading is shown just before the request, and both callbacks hide it.
        showLoading();
        if (type == TYPE_NICK) { // 更新昵称
            UserAPI.requestModifyInfo(name, null, callback);
        } else if (type == TYPE_SIGN) { // 更新签名
            UserAPI.requestModifyInfo(null, name, callback);
        } else send(name, callback);
    }

    /** Sends a value of another type: GroupInfoEditActivity sends the group's fields. */
    void send(String value, SimpleCallBack<StringResult> callback) {
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, PersonalNickSignActivity.class);
        intent.putExtra("extra_type_int", type);
        // Uses request code 512, which PersonalDataActivity.onActivityResult handles.
        activity.startActivityForResult(intent, 512);
    }

    @Override
    public void initView() {
        // Falls back to nickname editing when the extra is absent.
        type = getIntent().getIntExtra("extra_type_int", TYPE_NICK);
        if (type == TYPE_NICK) {
            mTitleBarLayout.setTitle(R.string.nickname);
            mEtInput.setHint(R.string.input_hint_nickname);
        } else if (type == TYPE_SIGN) {
            mTitleBarLayout.setTitle(R.string.self_signature);
            mEtInput.setHint(R.string.input_hint_signature);
        }
    }

    @OnClick(R.id.nick_sign_submit)
    public void onClick() {
        // Whitespace-only input counts as empty, so "  " shows the hint toast and sends nothing.
        Editable text = mEtInput.getText();
        if (type == TYPE_NICK) {
            String s = text.toString().trim();
            if (s.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_nickname);
                return;
            }
            submitInfo();
        } else if (type == TYPE_SIGN) {
            String s = text.toString().trim();
            if (s.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_signature);
                return;
            }
            submitInfo();
        }
    }
}
