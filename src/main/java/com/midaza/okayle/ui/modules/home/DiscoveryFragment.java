/*
 * Discovery tab whose rows open moments or one of five web pages. Once the login check passes,
 * loadLoggedInData fetches the navigation list, and a successful reply is sorted and stored in
 * mNavis. Each click maps its view to a fixed position in that list and opens the item's url in
 * X5WebActivity. Until the list arrives, or when it is shorter than the needed position, clicks on
 * the web rows do nothing.
 */
package com.midaza.okayle.ui.modules.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.NaviData;
import com.midaza.okayle.ui.modules.discovery.MomentsActivity;
import com.midaza.okayle.ui.modules.web.X5WebActivity;

import app.network.api.DynamicApi;
import app.module.core.ui.modules.web.WebParams;

import java.util.Collections;
import java.util.List;

public class DiscoveryFragment extends BaseNeedLoginFragment {

    @BindView(R.id.discovery_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.discovery_moments_view)
    public LineControllerView mMomentsView;

    /**
     * Sorted by NaviData's own ordering; positions 0 to 4 are used for the prepaid, trip, stock,
     * news and search rows. It stays null until the first successful load.
     */
    public List<NaviData> mNavis;

    public DiscoveryFragment()
    {
        super(R.layout.fragment_discovery);
    }

    public static DiscoveryFragment newInstance()
    {
        Bundle args = new Bundle();
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(@NonNull View v)
    {
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
    }

    @Override
    public void loadLoggedInData()
    {
        DynamicApi.listNavigation(new BasicCallback());
    }

    @OnClick({R.id.discovery_moments_view, R.id.discovery_prepaid_view, R.id.discovery_trip_view,
            R.id.discovery_stock_view, R.id.discovery_news_view, R.id.discovery_search_view})
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.discovery_moments_view:
                // Moments opens without depending on mNavis, passing an empty string.
                MomentsActivity.start(getHostActivity(), "");
                break;
            case R.id.discovery_prepaid_view:
                openNavi(0);
                break;
            case R.id.discovery_trip_view:
                openNavi(1);
                break;
            case R.id.discovery_stock_view:
                openNavi(2);
                break;
            case R.id.discovery_news_view:
                openNavi(3);
                break;
            case R.id.discovery_search_view:
                openNavi(4);
                break;
        }
    }

    private void openNavi(int position)
    {
        // For example, with three items loaded, news (3) and search (4) return here and nothing
        // opens.
        if (mNavis == null || position >= mNavis.size()) return;

        NaviData data = mNavis.get(position);
        // An item with an empty or null url is skipped.
        if (TextUtils.isEmpty(data.getUrl())) return;

        X5WebActivity.start(getHostActivity(), data.getUrl(), WebParams.create());
    }

    class BasicCallback extends SimpleCallBack<ListResult<NaviData>>
    {
        @Override
        public void onError(ApiException e)
        {
            super.onError(e);
            // The toast shows the no-network text for any error reported here.
            ToastUtil.toastLongMessage(R.string.no_network_tip);
        }

        @Override
        public void onSuccess(ListResult<NaviData> t)
        {
            super.onSuccess(t);

            // On a failed reply the server message is shown and mNavis is left as it was, so any
            // list loaded earlier stays in use.
            if (t.isSuccess()) {
                mNavis = t.data;
                if (mNavis != null) {
                    // The list is sorted in place, and the position mapping in onClick relies on
                    // this order.
                    Collections.sort(mNavis); // 排序
                }
            } else {
                ToastUtil.toastLongMessage(t.msg);
            }
        }
    }

}
