/*
 * Shows the report reasons fetched from the server and opens ReportActivity for the one tapped.
 * reportTypes is the list handed to the adapter in initView, and loadReportReasons refills it.
 * Each row binds its ReportType to a click that starts ReportActivity with the user id from the
 * launch extra. When that report finishes with RESULT_OK, this screen closes too.
 */
package com.midaza.okayle.ui.modules.contact;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.tencent.qcloud.tim.uikit.bean.ReportType;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.components.base.BaseRVAdapter;
import com.midaza.okayle.components.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonsActivity extends BaseActivity {

    /**
     * Created in initView before the adapter is built, and afterwards only refilled in place.
     */
    public List<ReportType> reportTypes;
    public String userId;

    @BindView(R.id.report_reasons_recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.report_reasons_title_bar)
    public TitleBarLayout mTitleBar;

    public ReportReasonsActivity() {
        super(R.layout.activity_report_reasons);
    }

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, ReportReasonsActivity.class);
        intent.putExtra("extra_user_id", userId);
        activity.startActivityForResult(intent, 0x301);
    }

    /**
     * A null result or data list shows a network toast and leaves the list as it was. Otherwise
     * the contents are replaced and the adapter, if one is set, is told to redraw.
     */
    private void loadReportReasons() {
        FriendAPI.getReportReasons(new SimpleCallBack<ListResult<ReportType>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ListResult<ReportType> result) {
                super.onSuccess(result);

                if (result == null || result.data == null) {
                    ToastUtil.toastLongMessage(R.string.msg_network_error);
                    return;
                }
                reportTypes.clear();
                reportTypes.addAll(result.data);

                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void openReportActivity(ReportType type) {
        ReportActivity.start(this, userId, type.getId());
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("extra_user_id");

        reportTypes = new ArrayList<>();

        mTitleBar.setTitle(R.string.report);
        mTitleBar.setOnLeftClickListener(v -> finish());

        // Each bind captures its own ReportType, so a row reused for another position gets a
        // listener for its new item.
        BaseRVAdapter adapter = new BaseRVAdapter<ReportType>(this, reportTypes) {
            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                LineControllerView csr = holder.getView(R.id.report_type_reason);

                ReportType data = getItem(position);
                csr.setTitleText(data.getMessage());
                csr.setOnClickListener(v -> openReportActivity(data));
            }

            @Override
            public int getItemLayout(int position) {
                return R.layout.item_report_type;
            }
        };
        mRecyclerView.setAdapter(adapter);

        // Loads the reasons after the adapter is attached so that the refresh in loadReportReasons
        // reaches it.
        loadReportReasons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x301:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
