/*
 * Shows the shop home page: a banner carousel, a category grid and a goods grid inside one scroll
 * view, plus two tappable header views that open web pages. initView sets spacing on both grids
 * and watches the scroll offset so a registered OnScrollThresholdListener hears when the page
 * scrolls past roughly one screen. The listener must be set before initView runs, because initView
 * sends it the first "not crossed" signal. tryLazyLoad calls loadData, which starts three
 * independent requests, and each response fills or hides its own view.
 */
package com.midaza.okayle.ui.modules.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.api.ApiURL;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.utils.HttpUtil;
import com.dalnoza.view.LoopBannerView;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.develop.DebugTools;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Banner;
import com.midaza.okayle.bean.Classification;
import com.midaza.okayle.bean.Goods;
import com.midaza.okayle.components.base.BaseFragment;
import com.midaza.okayle.ui.modules.shop.ClassificationAdapter;
import com.midaza.okayle.ui.modules.shop.GoodsAdapter;
import com.midaza.okayle.ui.modules.shop.HomeBannerAdapter;
import com.midaza.okayle.ui.modules.web.X5WebActivity;
import com.midaza.okayle.ui.widget.GridSpaceItemDecoration;

import app.insets.ColorResolver;
import app.insets.SystemBars;
import app.insets.ViewGroupExtensionsKt;
import app.network.api.ShopApi;
import app.module.core.ui.modules.web.WebParams;

import java.util.HashMap;

public class HomeFragment extends BaseFragment {
    /**
     * Receives edge-triggered threshold events; while it is null, thresholdReached is not updated
     * at all.
     */
    public OnScrollThresholdListener scrollListener;
    /**
     * Pixel offset computed in initView, for example 2000 screen height minus a 150 bottom bar
     * minus a 100 navigation bar gives 1750.
     */
    public int scrollThreshold;
    /**
     * Remembers which side of scrollThreshold was last reported, so each crossing fires the
     * listener once instead of on every scroll tick.
     */
    public boolean thresholdReached;

    @BindView(R.id.home_scroll_root)
    public NestedScrollView mScrollView;
    @BindView(R.id.home_banner_view)
    public LoopBannerView mBannerView;
    @BindView(R.id.home_classifications)
    public RecyclerView mClassifications;
    @BindView(R.id.home_goods_recycler_view)
    public RecyclerView mRecyclerView;

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads from it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setScrollListener(OnScrollThresholdListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @OnClick({R.id.home_tv_title, R.id.home_search_content})
    public void onClick(View v) {
        int viewId = v.getId();

        // Both bound views share this handler, so the view id picks the branch.
        if (viewId == R.id.home_tv_title) {
            // Outside develop mode the title tap does nothing.
            if (!DebugTools.isDevelopMode()) {
                return;
            }

            String token = AccountManager.instance().getUserToken();

            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);

            // The params map holds only the current user token, which is added to the base URL
            // plus the "/shop/index.html#" path.
            String targetUrl = HttpUtil.createUrlFromParams(ApiURL.getBaseURL(), "/shop/index.html#", params);
            X5WebActivity.start(getAppContext(), targetUrl, WebParams.create());
        } else if (viewId == R.id.home_search_content) {
            String url = ShopApi.buildSearchPageUrl();
            // The search page is opened with its title bar shown, unlike the title-tap page, which
            // uses default WebParams.
            X5WebActivity.start(getAppContext(), url, WebParams.create().setTitleVisible(true));
        }
    }

    @Override
    public void initView(@NonNull View view) {
        // classifications
        GridSpaceItemDecoration classDecoration = new GridSpaceItemDecoration(4, ColorResolver.getDimensionPixelSize(R.dimen.page_margin_horizontal), 0);
        ViewGroupExtensionsKt.setItemDecoration(mClassifications, classDecoration);

        // goods
        GridSpaceItemDecoration gridDecoration = new GridSpaceItemDecoration(
                2, ColorResolver.getDimensionPixelSize(R.dimen.dp_10));
        gridDecoration.setIncludeEdge(false);
        ViewGroupExtensionsKt.setItemDecoration(mRecyclerView, gridDecoration);

        // The threshold is the screen height less the bottom bar and the navigation bar, which is
        // about the visible content height.
        scrollThreshold = ColorResolver.getScreenHeight(view.getContext())
                - ColorResolver.getDimensionPixelSize(R.dimen.bottom_bar_height)
                - SystemBars.getNavigationBarHeight(view.getContext());
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view1, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollListener != null) {
                // Only a change of side notifies: the first event at scrollY 1750 with threshold
                // 1750 sends true, and further scrolling sends nothing until scrollY drops below
                // 1750, which sends false.
                if (scrollY >= scrollThreshold && !thresholdReached) {
                    thresholdReached = true;
                    scrollListener.onScrollThresholdCrossed(view1, true);
                } else if (scrollY < scrollThreshold && thresholdReached) {
                    thresholdReached = false;
                    scrollListener.onScrollThresholdCrossed(view1, false);
                }
            }
        });

        // Sends the starting "not crossed" state, which matches thresholdReached starting as
        // false.
        if (scrollListener != null) {
            scrollListener.onScrollThresholdCrossed(mScrollView, false);
        }
    }

    @Override
    public void tryLazyLoad(boolean isVisibleToUser) {
        // Loads only when the user can see the page, the fragment is visible and isLoadReady()
        // agrees; every other case goes to the base handling. Each qualifying call reloads all
        // three sections.
        if (isVisibleToUser && isVisible() && isLoadReady()) {
            loadData();
        } else {
            super.tryLazyLoad(isVisibleToUser);
        }
    }

    /**
     * The three requests do not depend on each other, and each callback only updates its own view.
     */
    @Override
    public void loadData() {
        loadBanners();
        loadClassifications();
        loadGoods();
    }

    private void loadBanners() {
        ShopApi.loadBanners(new SimpleCallBack<ListResult<Banner>>() {
            @Override
            public void onSuccess(ListResult<Banner> result) {
                super.onSuccess(result);

                // The response is dropped when getAppContext() is null or isUnsafe() is true, so
                // no view is touched then.
                if (getAppContext() != null && !isUnsafe()) {
                    if (result.isSuccess()) {
                        mBannerView.setVisibility(View.VISIBLE);

                        HomeBannerAdapter adapter = new HomeBannerAdapter(getAppContext(), result.data);
                        mBannerView.setupAdapter(adapter);
                    } else {
                        // A response that is not successful hides the banner. Only onSuccess is
                        // overridden, so other outcomes leave the banner as it was.
                        mBannerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadClassifications() {
        ShopApi.loadClassifications(new SimpleCallBack<ListResult<Classification>>() {
            @Override
            public void onSuccess(ListResult<Classification> result) {
                super.onSuccess(result);

                if (getAppContext() != null && !isUnsafe()) {
                    if (result.isSuccess()) {
                        mClassifications.setVisibility(View.VISIBLE);

                        ClassificationAdapter adapter = new ClassificationAdapter(getAppContext(), result.data);
                        mClassifications.setAdapter(adapter);
                    } else {
                        // Same rule as the banner: a response that is not successful hides the
                        // category grid.
                        mClassifications.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadGoods() {
        ShopApi.loadGoods(new SimpleCallBack<ListResult<Goods>>() {
            @Override
            public void onSuccess(ListResult<Goods> result) {
                super.onSuccess(result);

                // Unlike the other two sections, a response that is not successful leaves the
                // goods grid as it is rather than hiding it.
                if (getAppContext() != null && !isUnsafe() && result.isSuccess()) {
                    GoodsAdapter adapter = new GoodsAdapter(getAppContext(), result.data);
                    mRecyclerView.setAdapter(adapter);
                }
            }
        });
    }

    public interface OnScrollThresholdListener {
        /**
         * isOnTop is true when scrollY has reached scrollThreshold and false when it is back below
         * it.
         */
        void onScrollThresholdCrossed(NestedScrollView view, boolean isOnTop);
    }
}
