/*
 * Shows a refreshable list of bill records. initView builds a data source that fetches pages
 * through the wallet API, and a list presenter that draws each record with BillInfoHolder inside
 * the shared list layout. Pull-to-refresh is on and loading further pages is off. onResume asks
 * the presenter to reload, so the list is fetched again each time the screen comes back to the
 * front.
 */
package com.midaza.okayle.ui.modules.payment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.ListResult;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.common.CommonListPresenter;

import app.network.api.WalletApi;

import app.systembar.SystemBarConfig;

import androidx.annotation.Nullable;

/**
 * 账单详情
 *
 */
public class BillDetailsActivity extends BaseActivity {

    @BindView(R.id.common_list_root)
    public ViewGroup mRoot;
    @BindView(R.id.common_list_titlebar)
    public TitleBarLayout mTitleBar;

    public CommonListPresenter<BillInfoHolder, BillData> presenter;

    /**
     * Takes no extras; everything the screen shows comes from listBills.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BillDetailsActivity.class);
        context.startActivity(intent);
    }

    public BillDetailsActivity() {
        super(R.layout.activity_list_page);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.bill_details);

        // load passes the presenter's own callback straight to listBills, so the presenter
        // receives the rows and this source only manages the loading indicator.
        CommonListPresenter.DataSource<BillInfoHolder, BillData> source = new CommonListPresenter.DataSource<BillInfoHolder, BillData>() {
            @Override
            public void load(int pageIndex, @Nullable CallBack<ListResult<BillData>> callBack) {
                // Only the first page shows the blocking loader. onResult hides it for every page,
                // including empty ones.
                if (pageIndex == 1) {
                    showLoading();
                }
                WalletApi.listBills(pageIndex, callBack);
            }

            @Override
            public void onResult(@Nullable ListResult<BillData> result, boolean isEmpty) {
                hideLoading();
            }
        };
        // The presenter is built after the data source because it needs that source; it takes the
        // root view to draw the list into.
        presenter = new CommonListPresenter<BillInfoHolder, BillData>(this, mRoot, source) {
        };
        presenter.setRefreshEnabled(true);
        presenter.setLoadMoreEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on initView having set presenter; if it were still null, this call would throw.
        presenter.reload();
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

}
