/*
 * Lets the user write a report about another user, attach images and send it. Images picked
 * through Matisse become LocalMedia entries in mediaList, which AddPictureAdapter displays. On
 * submit, any images are uploaded first, and the file names the server returns go to submitReport,
 * which posts them with the text, report type and user id. A successful submit clears the form,
 * sets RESULT_OK and closes, and that result lets the calling ReportReasonsActivity close as well.
 */
package com.midaza.okayle.ui.modules.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.insets.ActivityExtensionsKt;
import app.ui.click.ItemClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.component.media.LocalMedia;
import com.tencent.qcloud.tim.uikit.component.media.LocalMediaUtil;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.discovery.AddPictureAdapter;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportActivity extends BaseActivity implements ItemClickListener<LocalMedia> {

    /**
     * Sets the size of each picker request; the count asked for is never below 1.
     */
    public static final int MAX_IMAGE_COUNT = 9;

    /**
     * The list handed to pictureAdapter; onActivityResult and submitReport change it and then call
     * notifyDataSetChanged.
     */
    public List<LocalMedia> mediaList;
    public AddPictureAdapter pictureAdapter;

    public String userId;
    /**
     * The reason id chosen in ReportReasonsActivity, read from the "extra_id" extra and sent as
     * leixingid; it is 0 when the extra is absent.
     */
    public int reportType;

    @BindView(R.id.report_tv_length)
    public TextView mTvLength;

    @BindView(R.id.report_et_content)
    public EditText mEtContent;

    @BindView(R.id.report_recycler_view)
    public RecyclerView mRecyclerView;

    public ReportActivity() {
        super(R.layout.activity_report);
    }

    /**
     * Starts this screen for a result with request code 0x301, the code ReportReasonsActivity
     * checks before closing itself.
     */
    public static void start(Activity activity, String userId, int reportType) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_id", reportType);
        activity.startActivityForResult(intent, 0x301);
    }

    /**
     * Loading must already be visible, because both callbacks hide it. Names are joined with
     * commas, so [a.jpg, b.jpg] becomes "a.jpg,b.jpg". imgurl is left out for a null or empty list
     * and message for empty text, while the type and user id are always sent. A failed reply keeps
     * the form filled.
     */
    private void submitReport(List<String> filenames) {
        HashMap<String, String> params = new HashMap<>();

        if (filenames != null && !filenames.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String filename : filenames) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(filename);
            }
            params.put("imgurl", builder.toString());
        }

        Editable editable = mEtContent.getText();
        if (!TextUtils.isEmpty(editable)) {
            params.put("message", editable.toString());
        }

        params.put("leixingid", String.valueOf(reportType));
        params.put("userid", userId);

        FriendAPI.report(params, new SimpleCallBack<StringResult>() {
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

                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    mEtContent.setText("");
                    mediaList.clear();
                    pictureAdapter.notifyDataSetChanged();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Skips empty paths. After a successful upload the loading shown here stays up until
     * submitReport hides it, so it spans both requests. An upload error or failed reply hides it
     * and submits nothing.
     */
    private void uploadImages() {
        showLoading();

        ArrayList<String> list = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            if (TextUtils.isEmpty(media.getPath())) {
                continue;
            }
            list.add(media.getPath());
        }

        UploadFileAPI.uploadReportImage(list, new SimpleCallBack<ListResult<String>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(ListResult<String> result) {
                super.onSuccess(result);

                if (result.isSuccess()) {
                    submitReport(result.data);
                } else {
                    hideLoading();
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("extra_user_id");
        reportType = getIntent().getIntExtra("extra_id", 0);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }

                // The counter shows the current length, for example "57/200"; the notice appears
                // only when the length is exactly 200.
                int count = s.length();
                mTvLength.setText(count + "/200");

                if (count > 0 && count == 200) {
                    ToastUtil.toastLongMessage("最多输入200字");
                }
            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        mediaList = new ArrayList<>();
        pictureAdapter = new AddPictureAdapter(this, mediaList);
        pictureAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(pictureAdapter);
    }

    @Override
    public void onItemClick(View view, LocalMedia localMedia, int position) {
        ActivityExtensionsKt.closeSoftKeyboard(this);
        MatisseHelper.selectImage(this, Math.max(1, MAX_IMAGE_COUNT - mediaList.size()),  0x253);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 0x253:
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uriList = Matisse.obtainResult(data);
                    if (uriList == null || uriList.isEmpty()) {
                        return;
                    }

                    ContentResolver resolver = getContentResolver();
                    for (Uri uri : uriList) {
                        LocalMedia media = LocalMediaUtil.fromUri(resolver, uri);
                        if (media == null) {
                            continue;
                        }

                        mediaList.add(media);
                        Log.d(TAG, "onActivityResult, path = " + media.getPath());
                    }
                    pictureAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @OnClick(R.id.report_btn_submit)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.report_btn_submit) {
            // A report needs text or at least one image. With images, uploadImages shows loading
            // and chains into submitReport; without images, loading is shown here because
            // submitReport only hides it.
            if (TextUtils.isEmpty(mEtContent.getText()) && mediaList.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_report);
                return;
            }

            if (mediaList.size() > 0) {
                uploadImages();
            } else {
                showLoading();
                submitReport(null);
            }
        }
    }
}
