/*
 * Launches MainLittleActivity once and checks both the application-wide state startup leaves in
 * the static members of Common and the screen built on top of it. Common must end up in Progress
 * mode with an ad manager, a wallpaper rotator, the ready flag set and crash reporting
 * initialised. The screen must hold both arcs, a two-page pager titled Operate and Measure with
 * its tabs and two fragments, and an AdView as the first child of the ad container.
 */
package com.quavofen.liblittle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.quavofen.ads.api.AdConfig.AdUnitId;
import com.quavofen.ads.config.AdManager;

import lib.app.launch.LaunchMode;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchSetsUpTheAppAndShowsStatusPagerAndBanner() {
        MainLittleActivity activity = Robolectric.buildActivity(MainLittleActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Common.OperateMode.Progress, Common.getOperateMode());
        assertNotNull(Common.getAdManager());
        assertNotNull(Common.getWallpaperRotator());
        assertTrue(Common.isReady());
        assertTrue(ACRA.isInitialised());

        assertNotNull(activity.findViewById(R.id.progress_arc_ope));
        assertNotNull(activity.findViewById(R.id.progress_arc_meas));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        PagerAdapter pages = pager.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("Operate", pages.getPageTitle(0));
        assertEquals("Measure", pages.getPageTitle(1));
        assertNotNull(activity.findViewById(R.id.tabs));
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        ViewGroup ads = activity.findViewById(R.id.ad_container);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        assertEquals(AdUnitId.little1Unit01, Common.getDefaultAdUnit());
        // Building another Common replaces the static default ad unit that getDefaultAdUnit
        // returns, so the constructor writes shared state, and whichever instance is built last
        // decides later lookups.
        new Common("com.quavofen.liblittle", Common.Edition.Std, LaunchMode.GooglePlay, AdManager.Mode.Live,
                true, false, false, true, false, false,
                AdUnitId.sid1Unit01, AdUnitId.sid1Unit02, AdUnitId.sid1Inter01, "com.quavofen.liblittle");
        assertEquals(AdUnitId.sid1Unit01, Common.getDefaultAdUnit());
    }
}
