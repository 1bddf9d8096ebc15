/*
 * Checks BaseFragment's lazy loading with a fragment that counts its loadData calls. A tab that is
 * visible when added loads at once, and a tab added hidden does not. The hidden tab loads when
 * first shown, and neither tab loads again on later hide and show swaps.
 */
package com.midaza.okayle.components.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start needed for this rule
public class BaseFragmentLazyLoadTest {

    /**
     * Counts loadData calls; the platform list-item layout just gives BaseFragment something to
     * inflate.
     */
    public static class TabFragment extends BaseFragment {
        int loads;

        public TabFragment() {
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        public void initView(@NonNull View view) {
        }

        @Override
        public void loadData() {
            loads++;
        }
    }

    @Test
    public void aTabAddedHiddenLoadsWhenFirstShownAndOnlyOnce() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        TabFragment home = new TabFragment();
        TabFragment other = new TabFragment();
        // commitNow runs the transaction synchronously, so the counts can be asserted right after.
        fm.beginTransaction().add(android.R.id.content, home).add(android.R.id.content, other)
                .hide(other).commitNow();
        assertEquals(1, home.loads);
        assertEquals(0, other.loads);

        // Three swaps: other is shown twice and home is reshown once, yet both counts must stay at
        // 1.
        fm.beginTransaction().hide(home).show(other).commitNow();
        fm.beginTransaction().hide(other).show(home).commitNow();
        fm.beginTransaction().hide(home).show(other).commitNow();
        assertEquals(1, other.loads);
        assertEquals(1, home.loads);
    }
}
