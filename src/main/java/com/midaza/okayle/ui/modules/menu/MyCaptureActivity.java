/*
 * Runs the QR scanner for the lookup screen. A code scanned by the camera, or decoded from a
 * picked image, is parsed as JSON into QRCodeContent, and its user or group code is searched on
 * the server. The first match is returned to the caller as a Parcelable result. Camera scanning is
 * paused while a code is handled and resumed when the code is rejected or the search finds nothing
 * or fails; the searching flag keeps a second search from starting while one is in flight.
 */
package com.midaza.okayle.ui.modules.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.QRCodeContent;
import com.midaza.okayle.components.zxing.CaptureActivity;

import com.google.zxing.Result;
import app.build.scan.ImageDecoder;

public class MyCaptureActivity extends CaptureActivity {
    public static final String TAG = "MyCaptureActivity";

    /**
     * Set when a search request starts and cleared in both of its callbacks.
     */
    public volatile boolean searching = false;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyCaptureActivity.class);
        activity.startActivityForResult(intent, 257);
    }

    @Override
    public void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.capture_imageview_back).setOnClickListener(v -> finish());
        // Tapping this view opens the picker for a single image, as an alternative to camera
        // scanning.
        findViewById(R.id.capture_bg_green).setOnClickListener(view -> pickImage());
        super.initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult, " + data + "==");
        if (data == null)
            return;
        // 259 is the request code that pickImage passes to the picker; an empty path is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 259) {
            String path = MatisseHelper.obtainSelectedPath(data);
            if (!TextUtils.isEmpty(path)) {
                decodeImagePath(path);
            }
        }
    }

    @Override
    public boolean onScanResult(Result result) {
        // Both camera results and image-file results arrive here. The text must be a JSON object,
        // or it is rejected as an unsupported code.
        String resultData = result == null ? null : result.getText();
        QRCodeContent qrCodeContent = null;
        try {
            if (StringUtil.isJSONObject(resultData)) {
                // Scanning is paused before parsing so that no further frames are handled in the
                // meantime. If parsing throws, qrCodeContent stays null, so scanning is re-enabled
                // and the unsupported-code message is shown below.
                getScanHelper().setScanEnabled(false);
                qrCodeContent = GsonUtil.jsonToBean(resultData, QRCodeContent.class);
            }
        } catch (Exception e) {
            Log.w(TAG, "decode: failed..." + resultData, e);
        }
        if (qrCodeContent != null) {
            handleQRContent(qrCodeContent);
        } else {
            getScanHelper().setScanEnabled(true);
            ToastUtil.toastShortMessage(R.string.msg_unsupported_qr_code);
        }
        return true;
    }

    private void pickImage() {
        MatisseHelper.selectImage(this, 1, 259, false);
    }

    private void decodeImagePath(String path) {
        // The decoded image result goes through the same path as a camera scan.
        Result scanResult = ImageDecoder.decodeFile(path);
        onScanResult(scanResult);
    }

    private void handleQRContent(QRCodeContent qrCodeContent) {
        // 防止重复查询
        if (searching) {
            return;
        }
        String keyword;
        // Type 1 searches by userCode and type 2 by qunCode; any other type quietly resumes
        // scanning.
        switch (qrCodeContent.type) {
            case 1:
                keyword = qrCodeContent.userCode;
                searching = true;
                break;
            case 2:
                keyword = qrCodeContent.qunCode;
                searching = true;
                break;
            default:
                getScanHelper().setScanEnabled(true);
                return;
        }
        new SearchDataSource(0, qrCodeContent.type)
                .setKeyword(keyword)
                .subscribe(new DataLoadCallback<ListResult<?>>() {
            @Override
            public void onDataLoaded(ListResult<?> response) {
                searching = false;
                // Only a successful response whose first item is Parcelable ends the scan with a
                // result. Otherwise the server message is shown, or a default no-result text if
                // that message is empty, and scanning resumes.
                if (response.isSuccess() && response.data.size() > 0) {
                    Object r = response.data.get(0);
                    if (r instanceof Parcelable) {
                        setResultAndFinish((Parcelable) r, qrCodeContent.type);
                        return;
                    }
                }
                if (TextUtils.isEmpty(response.msg)) {
                    ToastUtil.toastLongMessage(R.string.msg_no_result);
                } else {
                    ToastUtil.toastLongMessage(response.msg);
                }
                getScanHelper().setScanEnabled(true);
            }

            @Override
            public void onLoadFailed(int errorCode, @Nullable String errorInfo, @Nullable Exception e) {
                searching = false;
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                getScanHelper().setScanEnabled(true);
            }
        });
    }

    private void setResultAndFinish(Parcelable resu, int type) {
        // The launching intent is reused as the result, carrying the QR type and the found object
        // under the keys that the lookup screen reads.
        Intent intent = getIntent();
        intent.putExtra("extra_coded_type", type);
        intent.putExtra("extra_coded_result", resu);
        setResult(RESULT_OK, intent);
        finish();
    }
}
