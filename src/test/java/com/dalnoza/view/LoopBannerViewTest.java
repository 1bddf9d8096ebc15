/*
 * Checks LoopBannerView's auto-play: three image URLs go in with a loader that records each URL it
 * is asked to load. The test then moves the main looper's clock forward in three equal steps,
 * reading the ViewPager's current item after each one, and finally checks the indicator dots.
 */
package com.dalnoza.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.dalnoza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banner plays on by itself and goes from its last picture round to the first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class LoopBannerViewTest {

    @Test
    public void autoPlayLoopsFromTheLastPictureToTheFirst() {
        // setup() takes the activity through create, start and resume so the banner gets attached
        // and laid out.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoopBannerView banner = new LoopBannerView(activity);
        // A fixed 480×200 size gives the pager real bounds to page in.
        activity.setContentView(banner, new FrameLayout.LayoutParams(480, 200));
        List<String> loaded = new ArrayList<>();
        banner.setImages(Arrays.asList("a.png", "b.png", "c.png"), (image, url) -> loaded.add(url));
        // Runs the posted layout and load work, so the first picture is shown and loaded before
        // any clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getViewPager().getCurrentItem());
        assertTrue(loaded.contains("a.png"));

        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each round moves the clock 4.3 s in two idles, and the test expects exactly one page
            // change per round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_600));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            shown.add(banner.getViewPager().getCurrentItem());
        }
        // Pages 0→1, 1→2, then 2→0: the third step wraps from the last picture to the first.
        assertEquals(Arrays.asList(1, 2, 0), shown);
        // One dot per picture; after the wrap, dot 0 is selected again and dot 2 no longer is.
        LinearLayout dots = banner.findViewById(R.id.banner_indicators);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertTrue(!dots.getChildAt(2).isSelected());
    }
}
