/*
 * Shows a QR code card for either the signed-in user or a group, and can save that card as a PNG
 * in device image storage. initView injects the routed extras, asks for storage permission and
 * picks the mode from extraType. Mode 1 takes the user from AccountManager, cached or fetched.
 * Mode 2, with a non-null groupInfo, shows the group. The save button renders the card into a
 * half-size bitmap and writes it on a ThreadHelper worker. The loading indicator shows before the
 * render and is hidden from the worker once the write ends.
 */
package com.midaza.okayle.ui.modules.mine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.systembar.SystemBarConfig;
import app.insets.FileNameUtils;
import app.base.common.permission.PermissionCallback;
import app.base.common.permission.PermissionRequester;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Reached through ARouter at this path; callers pass extra_type and, for groups, extra_data.
 */
@Route(path = "/app/qrcode")
public class QrCodeActivity extends BaseActivity {

    /**
     * Set first from the value PermissionRequester.request returns, then overwritten by the grant
     * or deny callback; onViewClicked checks it before each save.
     */
    public boolean hasPermission;

    @BindView(R.id.qr_code_titlebar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.qr_code_icon)
    public SimpleDraweeView shareQrCodeIcon;

    @BindView(R.id.qr_code_nickname)
    public TextView shareQrCodeNickname;

    @BindView(R.id.tv_qr_code_id)
    public TextView tvShareQrCodeId;

    @BindView(R.id.qr_code_img)
    public SimpleDraweeView shareQrCodeImg;

    @BindView(R.id.qr_code_content)
    public ViewGroup mContentLayout;

    /**
     * 1 shows the current user and 2 shows groupInfo; any other value leaves the card empty.
     */
    @Autowired(name = "extra_type")
    public int extraType;

    @Autowired(name = "extra_data")
    public GroupInfo groupInfo;

    public final String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };

    public QrCodeActivity() {
        super(R.layout.activity_qr_code);
    }

    @Override
    public void initView() {
        // Must run before extraType and groupInfo are read below, or they still hold 0 and null
        // and nothing is shown.
        ARouter.getInstance().inject(this);
        mTitleBarLayout.setTitle(R.string.self_scan_share);
        mTitleBarLayout.setTitle(R.string.share, TitleBarLayout.POSITION.RIGHT);
        // The right title action opens ShareActivity in share type 1.
        mTitleBarLayout.setOnRightClickListener(v -> ShareActivity.start(this, 1));

        requestPermissions();

        if (extraType == 1) {
            loadUserInfo();
        } else if (extraType == 2 && groupInfo != null) {
                showGroupInfo();
                showQrCode(groupInfo.getQRCode());
        }
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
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

    private void showQrCode(String url) {
        shareQrCodeImg.setImageURI(url);
    }

    private void loadUserInfo() {
        // Uses the cached account if present. Otherwise it shows the loading indicator and fetches
        // the account, filling the card on success or toasting a network error on failure.
        UserInfo user = AccountManager.instance().getUserInfo();
        if (user != null) {
            showUserInfo(user);
            showQrCode(user.qrCode);
        } else {
            showLoading();
            AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    hideLoading();
                    showUserInfo(data);
                    showQrCode(data.qrCode);

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    hideLoading();
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }

            });
        }
    }

    private void showUserInfo(UserInfo info) {
        shareQrCodeIcon.setImageURI(info.avatarUrl);

        // A null or empty nickname falls back to userCode.
        String name = !TextUtils.isEmpty(info.nickname) ? info.nickname : info.userCode;
        shareQrCodeNickname.setText(name);

        String qrCodeId = getString(R.string.profile_id, info.userCode);
        tvShareQrCodeId.setText(qrCodeId);
    }

    private void showGroupInfo() {
        shareQrCodeIcon.setImageURI(groupInfo.getFaceUrl());
        shareQrCodeNickname.setText(groupInfo.getGroupName());
        // For groups, the id line carries the group code in the same profile_id format used for
        // users.
        String qrCodeId = getString(R.string.profile_id, groupInfo.getGroupCode());
        tvShareQrCodeId.setText(qrCodeId);
    }

    @OnClick(R.id.save_to_album_btn)
    public void onViewClicked(View v) {
        if (v.getId() == R.id.save_to_album_btn) {
            // Without permission, a click only asks again; the user must tap once more after
            // granting it.
            if (!hasPermission) {
                requestPermissions();
            } else {
                showLoading();
                saveBitmapFromView(mContentLayout);
            }
        }
    }

    public void saveBitmapFromView(View v) {
        // The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        Matrix m = new Matrix();
        // Halves both sides with filtering: for example, a 1080x1600 card becomes a 540x800 image,
        // a quarter of the pixels.
        m.postScale(0.5f, 0.5f);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

        String fileName = FileNameUtils.newFileName() + ".png";
        saveBitmap(scaled, fileName);
    }

    private void saveBitmap(Bitmap bitmap, String fileName) {
        File file = ImageUtil.getExternalImage(fileName);
        // An existing file at that path is removed first so the write starts from nothing.
        if (file.exists()) {
            FileUtils.deleteQuietly(file);
        }
        final File finalFile = file;
        // The media write runs off the UI thread through ThreadHelper's executor.
        ThreadHelper.INST.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                // API 29 (Q) and later write through the content resolver; older releases pass the
                // activity context to ImageUtil.insertImage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    isSuccess = ImageUtil.insertImage29(getContentResolver(), bitmap, finalFile);
                } else {
                    isSuccess = ImageUtil.insertImage(QrCodeActivity.this, bitmap, finalFile);
                }

                // hideLoading touches views, so it is posted to the UI thread; the toast that
                // follows reports the save result.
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
