/*
 * Checks that CirclePageIndicator, once attached to a ViewPager, forwards the pager's page
 * selection to a listener set on the indicator. The adapter only reports three pages and never
 * builds views, because the test observes the selection event alone.
 */
package com.solberix.apptuse.customcomponents;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The home banner's auto-slider learns the shown page only through the indicator, which takes the
 * pager's page events and hands them on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CirclePageIndicatorTest {

    @Test
    public void pageSelectionReachesTheIndicatorsListener() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        CirclePageIndicator indicator = new CirclePageIndicator(RuntimeEnvironment.getApplication());
        indicator.setViewPager(pager);
        // A one-element array lets the anonymous listener write a result the test can read; -1
        // marks that no selection has arrived yet.
        final int[] selected = {-1};
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });
        // Selecting page 2 on the pager must reach the indicator's listener as position 2.
        pager.setCurrentItem(2);
        assertEquals(2, selected[0]);
    }
}
