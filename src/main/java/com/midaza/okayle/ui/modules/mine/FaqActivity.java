/*
 * Shows a tabbed help center. launch packs a list of help subjects and a starting tab index into
 * the intent. initView reads them back, closes the screen when the list is null or empty, and
 * resets an out-of-range index to 0. initPages then creates one FaqFragment and one tab label per
 * subject, puts them in a pager adapter, links the tab indicator to the pager and jumps to the
 * starting tab. The three view fields are assigned by FaqActivity_ViewBinding.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.HelpListData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.MagicIndicator;
import com.tencent.qcloud.tim.uikit.component.widgets.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.components.base.BaseFragment;

import app.systembar.SystemBarConfig;
import app.insets.ColorResolver;
import app.ui.tab.TabTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends BaseActivity {
    @BindView(R.id.faq_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.faq_page_indicator)
    public MagicIndicator mPageIndicator;
    @BindView(R.id.faq_view_pager)
    public ViewPager mViewPager;

    /**
     * Tab shown first. It is set from the intent in initView and read by initPages, so initView
     * must assign it before calling initPages.
     */
    public int startPosition;

    public FaqActivity() {
        super(R.layout.activity_faq);
    }

    /**
     * The bundle keys must match the ones initView reads back. selectIndex is not checked here;
     * initView checks its range on the receiving side.
     */
    public static void launch(Context context, ArrayList<? extends Parcelable> items, int selectIndex) {
        Intent intent = new Intent(context, FaqActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_data", items);
        bundle.putInt("extra_extra", selectIndex);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initIndicator(List<String> labels) {
        CommonNavigator navigator = new CommonNavigator(this);
        // With adjust mode off, tabs keep their own width and can scroll instead of being
        // stretched to fill the indicator.
        navigator.setAdjustMode(false);
        navigator.setAdapter(new TabTitleAdapter(labels, mViewPager));

        mPageIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator so that tabs and pages
        // stay in step.
        mPageIndicator.attachToViewPager(mViewPager);
    }

    private void initPages(final ArrayList<HelpListData.SubjectData> datas) {
        // Fragments are created up front, one per subject, and the adapter below hands out these
        // same instances by index.
        final BaseFragment[] fragments = new BaseFragment[datas.size()];
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < datas.size(); ++i) {
            HelpListData.SubjectData subject = datas.get(i);
            fragments[i] = FaqFragment.newInstance(subject);
            labels.add(subject.getName());
        }

        // With this behavior only the visible page's fragment reaches the resumed state; the other
        // pages are held at started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        });
        // Runs after setAdapter, so the indicator is linked to a pager that already has pages.
        initIndicator(labels);

        // Must follow setAdapter, because a pager without an adapter has no page to move to.
        mViewPager.setCurrentItem(startPosition);
    }

    @Override
    public void initView() {
        List<?> items = getIntent().getParcelableArrayListExtra("extra_data");
        startPosition = getIntent().getIntExtra("extra_extra", 0);
        // An empty list would leave the pager with no pages, so the screen closes instead.
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }
        // Example: with 3 subjects, an index of 5 or -1 becomes 0, which keeps setCurrentItem in
        // range.
        if (startPosition < 0 || startPosition >= items.size()) {
            startPosition = 0;
        }

        mTitleBar.setTitle(R.string.self_help_center,
                ITitleBarLayout.POSITION.MIDDLE);
        // Unchecked cast: the list is assumed to hold the SubjectData items that launch put there.
        initPages((ArrayList<HelpListData.SubjectData>) items);
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setColor(ColorResolver.getColor(R.color.common_bg));
    }
}
