/*
 * Shows one of three share images on the same card layout as QrCodeActivity, and can save the card
 * as a PNG. The mode comes from the "extra_type_int" extra that start sets. Mode 1 shows the app
 * download link image from ConfigManager, using the cached config first and a server fetch
 * otherwise. Mode 2 shows the user's QR code and any other value shows the user's receipt QR code,
 * both after fetching the user from AccountManager. Images load through Glide with a fallback
 * drawable. Saving works as in QrCodeActivity: permission check, half-size render, background
 * write, then a toast.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.insets.FileNameUtils;
import app.config.ConfigManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.base.common.permission.PermissionCallback;
import app.base.common.permission.PermissionRequester;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class ShareActivity extends BaseActivity {

    /**
     * Starts from PermissionRequester.request's return value and is replaced by the callbacks;
     * saving requires it to be true.
     */
    public boolean hasPermission;

    @BindView(R.id.qr_code_titlebar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.qr_code_icon)
    public ImageView shareQrCodeIcon;

    @BindView(R.id.qr_code_nickname)
    public TextView shareQrCodeNickname;

    @BindView(R.id.tv_qr_code_id)
    public TextView tvShareQrCodeId;

    @BindView(R.id.qr_code_img)
    public ImageView shareQrCodeImg;

    @BindView(R.id.qr_code_content)
    public ViewGroup mContentLayout;

    /**
     * 1 means the download link image, 2 the user QR code and any other value the receipt QR code;
     * initView reads it once.
     */
    public int shareType;

    public final String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };

    public ShareActivity() {
        super(R.layout.activity_qr_code);
    }

    @Override
    public void initView() {
        // Defaults to 1 when launched without the extra, so the download link image is shown.
        shareType = getIntent().getIntExtra("extra_type_int", 1);
        mTitleBarLayout.setTitle(R.string.self_scan_share);

        requestPermissions();

        if (shareType == 1) {
            loadConfigInfo();
        } else {
            loadUserInfo();
        }
    }

    /**
     * Use this to launch the activity so the extra key matches the one initView reads.
     */
    public static void start(Context context, int shareType) {
        Intent starter = new Intent(context, ShareActivity.class);
        starter.putExtra("extra_type_int", shareType);
        context.startActivity(starter);
    }

    private void requestPermissions() {
        hasPermission = PermissionRequester.request(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                hasPermission = true;
            }

            @Override
            public void onDenied() {
                hasPermission = false;
            }
        }, storagePermissions);
    }

    private void loadConfigInfo() {
        ConfigInfo info = ConfigManager.getInstance().getValidConfigInfo();
        // A cached config is used only when its downloadLink is non-empty; otherwise the config is
        // fetched. On fetch failure the loading indicator closes and the image stays empty.
        if (info != null && !TextUtils.isEmpty(info.downloadLink)) {
            loadImage(info.downloadLink);
        } else {
            showLoading();
            ConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
                @Override
                public void onSuccess(ConfigInfo data) {
                    hideLoading();
                    loadImage(data.downloadLink);

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    hideLoading();
                }

            });
        }
    }

    private void loadImage(String url) {
        // Loads with the application context, so the request follows the app's lifecycle rather
        // than this activity's; a failed load shows R.mipmap.image_head.
        Glide.with(getApplication()).load(url).error(R.mipmap.image_head)
                .into(shareQrCodeImg);
    }

    private void loadUserInfo() {
        // Unlike QrCodeActivity, this always fetches the user and never reads it from the account
        // cache.
        showLoading();
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                hideLoading();
                showUserInfo(data);
                // For example, shareType 3 takes receiptQRCode, as does any value other than 2
                // that reaches this branch.
                String qrCode = shareType == 2 ? data.qrCode : data.receiptQRCode;
                loadImage(qrCode);

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

        });
    }

    private void showUserInfo(UserInfo info) {
        Glide.with(getApplication()).load(info.avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(shareQrCodeIcon);

        // A null or empty nickname falls back to userCode.
        String name = !TextUtils.isEmpty(info.nickname) ? info.nickname : info.userCode;
        shareQrCodeNickname.setText(name);

        String qrCodeId = getString(R.string.profile_id, info.userCode);
        tvShareQrCodeId.setText(qrCodeId);
    }

    @OnClick(R.id.save_to_album_btn)
    public void onViewClicked(View v) {
        if (v.getId() == R.id.save_to_album_btn) {
            // Lacking permission, a tap only asks again, so saving needs a second tap.
            if (!hasPermission) {
                requestPermissions();
            } else {
                showLoading();
                saveBitmapFromView(mContentLayout);
            }
        }
    }

    public void saveBitmapFromView(View v) {
        // The card must be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        Matrix m = new Matrix();
        // Halves each side: for example, a 900x1400 card becomes 450x700 before saving.
        m.postScale(0.5f, 0.5f);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

        String fileName = FileNameUtils.newFileName() + ".png";
        saveBitmap(scaled, fileName);
    }

    private void saveBitmap(Bitmap bitmap, String fileName) {
        File file = ImageUtil.getExternalImage(fileName);
        // Removes any file already at that path so the write starts fresh.
        if (file.exists()) {
            FileUtils.deleteQuietly(file);
        }
        final File finalFile = file;
        ThreadHelper.INST.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                // API 29 and up write through the content resolver; earlier versions pass this
                // activity to ImageUtil.insertImage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    isSuccess = ImageUtil.insertImage29(getContentResolver(), bitmap, finalFile);
                } else {
                    isSuccess = ImageUtil.insertImage(ShareActivity.this, bitmap, finalFile);
                }

                // The loading indicator is hidden on the UI thread, then the save result is
                // reported in a long toast.
                BackgroundTasks.getInstance().runOnUiThread(() -> hideLoading());
                if (isSuccess) {
                    ToastUtil.toastLongMessage(R.string.save_success);
                } else {
                    ToastUtil.toastLongMessage(R.string.save_failed);
                }
            }
        });
    }

}
