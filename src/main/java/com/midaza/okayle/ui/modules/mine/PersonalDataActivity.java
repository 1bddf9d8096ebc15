/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, ID, authentication
 * state and, in develop mode only, phone. initView styles the title bar and starts loadUserInfo,
 * which fills the views through fillUserInfo. It then attaches text watchers that set the shared
 * changed flag and reveal a Save button that runs submitInfo. Tapping a row opens the image
 * picker, the one-field editor or the authentication screen, and onActivityResult uploads a picked
 * avatar or copies an edited value back and reloads. Each network call is bracketed by showLoading
 * and hideLoading, and a successful save finishes with RESULT_OK.
 */
package com.midaza.okayle.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.dialog.FullScreenDialog;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.develop.DebugTools;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.insets.ColorResolver;
import lib.base.android.widget.TextInputHelper;

public class PersonalDataActivity extends BaseActivity {
    /**
     * Used only as the second number in the signature counter text, for example 12 of 100.
     */
    public static final int SIGNATURE_MAX_LENGTH = 100;

    @BindView(R.id.personal_data_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.personal_data_iv_avatar)
    public SimpleDraweeView mAvatar;
    @BindView(R.id.personal_data_nick_content)
    public EditText mNickContent;
    @BindView(R.id.personal_data_sign_content)
    public EditText mSignContent;
    @BindView(R.id.personal_data_sign_number)
    public TextView mTvNumber;
    @BindView(R.id.personal_data_id_view)
    public LineControllerView mIdView;
    @BindView(R.id.personal_data_auth_view)
    public LineControllerView mAuthView;
    @BindView(R.id.personal_data_user_phone)
    public LineControllerView mPhoneView;

    /**
     * Only the text watchers and an editor result in onActivityResult write this, and they only OR
     * it or set it to true, so once the Save button appears it stays for the life of the screen.
     */
    public boolean changed = false;

    public PersonalDataActivity() {
        super(R.layout.activity_personal_data);
    }

    /**
     * While changed is true, puts a Save title on the right that is wired to submitInfo; otherwise
     * hides the right title. It runs after every text edit, so the click listener is set again
     * each time.
     */
    private void updateSaveButton() {
        if (changed) {
            mTitleBar.setTitle(R.string.save, ITitleBarLayout.POSITION.RIGHT);
            mTitleBar.setOnRightClickListener(v -> submitInfo());
        } else {
            mTitleBar.getRightTitle().setVisibility(View.GONE);
        }
    }

    /**
     * Copies a loaded profile into the views. When the nickname is empty the nickname field falls
     * back to the user code, so such a user sees their code both there and in the ID row. Once
     * initView has attached the watchers, the setText calls here also run them, comparing against
     * AccountManager's stored values.
     */
    private void fillUserInfo(@NonNull UserInfo info) {
        mAvatar.setImageURI(info.avatarUrl);
        String nick = !TextUtils.isEmpty(info.nickname) ? info.nickname : info.userCode;
        mNickContent.setText(nick);
        mIdView.setContentText(info.userCode);

        // An empty signature leaves the field empty and shows the "none" string as its hint.
        if (TextUtils.isEmpty(info.signature)) {
            mSignContent.setText("");
            mSignContent.setHint(R.string.none);
        } else {
            mSignContent.setText(info.signature);
        }
        // The phone row is shown only in develop mode; otherwise it is removed from the layout.
        if (DebugTools.isDevelopMode()) {
            mPhoneView.setVisibility(View.VISIBLE);
            mPhoneView.setContentText(info.userPhone);
        } else {
            mPhoneView.setVisibility(View.GONE);
        }

        String authStatus = getString(info.isAuthenticated() ? R.string.authenticated : R.string.unauthenticated);
        mAuthView.setContentText(authStatus);
    }

    /**
     * The nickname must be non-empty before anything is sent, and the signature too unless the user
     * has none yet (then none is sent). Validation runs before showLoading(),
     * so an early return leaves no spinner up.
     */
    private void submitInfo() {
        String nick = TextInputHelper.getText(mNickContent);
        String sign = TextInputHelper.getText(mSignContent);
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.toastShortMessage(R.string.input_hint_nickname);
            return;
        }
        // Example: nickname "Ann" with an empty signature field and no saved signature passes, and
        // null goes out as the signature. With a saved signature of "hi", the same empty field is
        // rejected.
        if (TextUtils.isEmpty(sign) && !TextUtils.isEmpty(AccountManager.instance().getUserInfo().signature)) {
            ToastUtil.toastShortMessage(R.string.input_hint_signature);
            return;
        }
        showLoading();
        // A reply that reports failure keeps the screen open with the server's message. A
        // successful reply returns RESULT_OK to the caller that used launch.
        SimpleCallBack<StringResult> callBack = new SimpleCallBack<StringResult>() {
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
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        };
        UserAPI.requestModifyInfo(nick, TextUtils.isEmpty(sign) ? null : sign, callBack);
    }

    /**
     * Shows loading, then asks AccountManager for the profile. Success fills the views; failure
     * only shows a toast and leaves the fields as they were. It is called at start, after an
     * editor result and after an avatar upload.
     */
    private void loadUserInfo() {
        showLoading();
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                fillUserInfo(userInfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    /**
     * Request code 512 is also the code PersonalNickSignActivity.start uses, and onActivityResult
     * handles results under it. The caller of launch gets RESULT_OK after a successful save.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PersonalDataActivity.class), 512);
    }

    @Override
    public void initView() {
        mTitleBar.setOnLeftClickListener(v -> onBackward());

        //设置ID、认证状态与手机号标题字体加粗
        mIdView.getTitle().getPaint().setFakeBoldText(true);
        mAuthView.getTitle().getPaint().setFakeBoldText(true);
        mPhoneView.getTitle().getPaint().setFakeBoldText(true);

        // The profile load starts before the watchers below are attached.
        loadUserInfo();

        // 修改保存按键样式
        TextView rightTitle = mTitleBar.getRightTitle();
        rightTitle.setTextColor(ColorResolver.getColor(R.color.white));
        rightTitle.setBackgroundResource(R.drawable.btn_selector_s);
        int horPadding = ColorResolver.getDimensionPixelSize(R.dimen.dp_12), verPadding = ColorResolver.getDimensionPixelSize(R.dimen.dp_4);
        rightTitle.setPaddingRelative(horPadding, verPadding, horPadding, verPadding);

        // 修改信息按键状态变化监视
        mNickContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String nickname = AccountManager.instance().getNickname();
                PersonalDataActivity self = PersonalDataActivity.this;
                // TextUtils.equals compares characters, so an Editable matches a String with the
                // same text. Any difference sets changed, and |= keeps it set even if the user
                // types the old nickname back.
                self.changed |= !TextUtils.equals(nickname, s);
                self.updateSaveButton();
            }
        });
        mSignContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Fills the counter with the current length, for example 12 typed characters gives
                // the input_number_limit text with 12 and 100; an empty field fills it with 0.
                if (s.length() != 0) {
                    String number = getString(R.string.input_number_limit, s.length(), SIGNATURE_MAX_LENGTH);
                    mTvNumber.setText(number);
                } else {
                    mTvNumber.setText(getString(R.string.input_number_limit, 0, SIGNATURE_MAX_LENGTH));
                }
                LocalUserInfo info = AccountManager.instance().getUserInfo();
                PersonalDataActivity self = PersonalDataActivity.this;
                // Applies the nickname watcher's rule to the cached signature from getUserInfo().
                self.changed |= !TextUtils.equals(info.signature, s);
                self.updateSaveButton();
            }
        });

        // 显示调试信息
        mTitleBar.setOnDebugListener(v -> {
            // The debug hook opens a full-screen JSON viewer layout, and a tap on its text view
            // cancels the dialog. The listener is attached in the show callback, once the dialog's
            // view exists.
            FullScreenDialog dlg = new FullScreenDialog(this, R.layout.dialog_json_viewer);
            dlg.setOnShowListener(di -> {
                View tv = dlg.getView().findViewById(R.id.json_viewer_tv);
                tv.setOnClickListener(ignore -> di.cancel());
            });
            dlg.show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "====onActivityResult==data:" + data + "==");
        // 593 is the request code given to MatisseHelper.selectImage in onViewClicked; a result
        // without an intent is ignored.
        if (Activity.RESULT_OK == resultCode && requestCode == 593) {
            if (data == null) return;

            String path = MatisseHelper.obtainSelectedPath(data);
            uploadAvatar(path);
        } else if (Activity.RESULT_OK == resultCode && requestCode == 512) {
            // 512 results come from PersonalNickSignActivity. Its "type" extra is "1" for a
            // nickname, and any other value is treated as a signature; the value always arrives
            // under "nick". For example, type "2" with nick "hello" fills the signature field. The
            // pair is also stored on this activity's own intent through setIntent.
            if (data != null) {
                Intent intent = getIntent();
                String stype = data.getStringExtra("type");
                if ("1".equals(stype)) {
                    String nick = data.getStringExtra("nick");
                    mNickContent.setText(nick);
                    intent.putExtra("type", stype);
                    intent.putExtra("nick", nick);
                    setIntent(intent);
                } else {
                    String sign = data.getStringExtra("nick");
                    mSignContent.setText(sign);
                    intent.putExtra("type", stype);
                    intent.putExtra("nick", sign);
                    setIntent(intent);
                }
            }
            // Marks the screen changed even when no data came back, then reloads the profile so
            // the views show what the editor saved.
            if (!changed) changed = true;
            loadUserInfo();
        }
    }

    /**
     * Both avatar views open the image picker, whose result returns as request 593. The nickname
     * and signature rows open the editor with type 1 or 2, whose result returns as request 512.
     */
    @OnClick({R.id.personal_data_iv_avatar, R.id.personal_data_avatar_layout, R.id.personal_data_auth_view,
            R.id.personal_data_nick_view, R.id.personal_data_sign_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_data_avatar_layout:
            case R.id.personal_data_iv_avatar:
                MatisseHelper.selectImage(this, 1, 593);
                break;
            case R.id.personal_data_nick_view:
                PersonalNickSignActivity.start(this, 1);
                break;
            case R.id.personal_data_sign_view:
                PersonalNickSignActivity.start(this, 2);
                break;
            case R.id.personal_data_auth_view:
                AuthenticationActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void uploadAvatar(String path) {
        // A null or empty picker path is ignored before any loading is shown.
        if (TextUtils.isEmpty(path)) return;

        showLoading();
        UploadFileAPI.uploadAvatar(path, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(StringResult info) {
                super.onSuccess(info);
                ToastUtil.toastLongMessage(info.msg);
                // On success, loading stays up and loadUserInfo() shows it again. The reload's
                // callbacks then hide it, so the new avatar is shown after the profile refresh.
                if (info.isSuccess() && info.data != null) {
                    // A successful upload is recorded on this activity's intent as type "3" with
                    // the returned url.
                    Intent intent = getIntent();
                    intent.putExtra("type", "3");
                    intent.putExtra("url", info.data);
                    setIntent(intent);

                    loadUserInfo();
                } else {
                    hideLoading();
                }
            }
        });
    }
}
