/*
 * Collects a feedback message with an optional image and sends it to the server. The title bar's
 * right button calls submitFeedback, which rejects blank text, otherwise posts the text and
 * uploadedImageUrl through ConfigAPI.postFeedback, and closes the screen on success. Tapping the
 * image slot opens an image picker. onActivityResult shows the picked image and starts uploadImage
 * at once, and the server URL it returns is kept for the later submit. A TextWatcher keeps a
 * character counter in step with the length limit, and the contact field is prefilled from the
 * account phone.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.systembar.SystemBarConfig;
import app.insets.ColorResolver;
import lib.project.app.util.PhoneUtils;

import java.util.ArrayList;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher {
    /**
     * Used both as the LengthFilter cap on typing and as the maximum shown in the counter text.
     */
    public static final int MAX_LENGTH = 300;

    @BindView(R.id.feedback_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.feedback_et_content)
    public EditText mEtContent;
    @BindView(R.id.feedback_tv_length)
    public TextView mTvLength;
    @BindView(R.id.add_pic_iv_image)
    public ImageView mIvImage;
    @BindView(R.id.add_pic_iv_remove)
    public ImageView mIvRemove;
    @BindView(R.id.feedback_contact_number)
    public EditText mContactNumber;

    /**
     * Local path of the picked image. Non-null means an image fills the slot, and another image
     * cannot be picked until this one is removed.
     */
    public String imagePath;
    /**
     * Server URL from uploadImage. It stays null until an upload succeeds, so a submit before that
     * sends no image.
     */
    public String uploadedImageUrl;

    public FeedbackActivity() {
        super(R.layout.activity_feedback);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mTitleBar.setOnRightClickListener(view -> submitFeedback());
        String phone = AccountManager.instance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // Prefills the contact field with the formatted account phone, but only when a phone
            // is stored.
            mContactNumber.setText(PhoneUtils.formatPhone(phone));
        }

        mEtContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(MAX_LENGTH)
        });
        // The listener is added before setText(""), so that call fires afterTextChanged and the
        // counter shows 0 from the start.
        mEtContent.addTextChangedListener(this);
        mEtContent.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 595 is the request code passed to MatisseHelper.selectImage in onClick, so only results
        // from that picker are handled here.
        if (requestCode == 595) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                imagePath = MatisseHelper.obtainSelectedPath(data);
                GlideEngine.loadImage(mIvImage, imagePath, R.drawable.pic_placeholder);
                mIvRemove.setVisibility(View.VISIBLE);
                // The upload starts when the image is picked, not at submit; submitFeedback only
                // reads the URL this upload produces.
                uploadImage(imagePath);
            }
        }
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setColor(ColorResolver.getColor(R.color.common_bg));
    }

    private void submitFeedback() {
        final Editable editable = mEtContent.getText();
        // Trimming rejects input made only of whitespace, such as three spaces, but the untrimmed
        // text is what gets sent.
        if (editable == null || editable.toString().trim().isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_feedback);
            return;
        }
        showLoading();
        ConfigAPI.postFeedback(editable.toString(), uploadedImageUrl,
                new SimpleCallBack<StringResult>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.no_network_tip);
                    }

                    @Override
                    public void onSuccess(StringResult data) {
                        super.onSuccess(data);
                        hideLoading();
                        ToastUtil.toastLongMessage(data.msg);
                        // The server message is shown either way. On failure the screen stays open
                        // with its input intact, so the user can try again.
                        if (data.isSuccess()) {
                            finish();
                        }
                    }
                });
    }

    @OnClick({R.id.add_pic_iv_image, R.id.add_pic_iv_remove})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_pic_iv_image:
                // Taps are ignored while an image is selected; the remove button must clear it
                // first.
                if (imagePath != null) {
                    break;
                }
                MatisseHelper.selectImage(this, 1, 595);
                break;
            case R.id.add_pic_iv_remove:
                if (imagePath == null) {
                    break;
                }
                // Both fields are cleared, so the next submit carries no image even if an upload
                // had finished.
                imagePath = null;
                uploadedImageUrl = null;
                mIvImage.setImageResource(R.drawable.pic_add_image);
                mIvRemove.setVisibility(View.GONE);
                break;
        }
    }

    private void uploadImage(String imagePath) {
        ArrayList<String> images = new ArrayList<>();
        images.add(imagePath);
        showLoading(R.string.msg_upload_pic_waiting);
        UploadFileAPI.uploadFeedbackImage(images, new SimpleCallBack<ListResult<String>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.no_network_tip);
            }

            @Override
            public void onSuccess(ListResult<String> data) {
                super.onSuccess(data);
                hideLoading();
                // Example: a successful reply with one URL and an empty msg stores the URL and
                // shows the local success text. A successful reply with a non-empty msg stores the
                // URL but shows msg. Any other reply shows msg and leaves uploadedImageUrl as it
                // was.
                if (data.isSuccess() && data.data.size() > 0) {
                    uploadedImageUrl = data.data.get(0);
                    if (TextUtils.isEmpty(data.msg)) {
                        ToastUtil.toastLongMessage(R.string.msg_upload_success);
                        return;
                    }
                }
                ToastUtil.toastLongMessage(data.msg);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: after typing 12 characters, the counter text is formatted with 12 and 300; on
        // empty text it uses 0 and 300.
        final Integer max = MAX_LENGTH;
        String text;
        if (s.length() != 0) {
            text = getString(R.string.input_number_limit, s.length(), max);
            mTvLength.setText(text);
        } else {
            text = getString(R.string.input_number_limit, 0, max);
            mTvLength.setText(text);
        }
    }
}
