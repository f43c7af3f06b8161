package com.quavofen.liblittle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsStatusPagerAndBanner() {
        MainLittleActivity activity = Robolectric.buildActivity(MainLittleActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.progress_arc_ope));
        assertNotNull(activity.findViewById(R.id.progress_arc_meas));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Measure", pager.getAdapter().getPageTitle(1));
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount() > 0);
    }
}
