/*
 * Main screen of the app: a two-page ViewPager whose pages switch the shared operate mode in
 * Common, plus a banner ad, a share menu and an exit dialog. onCreate seeds the notification
 * preferences, registers a receiver for app broadcasts, sets up the pager, starts the wallpaper
 * rotator and creates the banner; onDestroy stops the rotator, unregisters the receiver and
 * destroys the ads. Broadcasts drive most actions: a progress duration becomes a share intent, a
 * page request fills the target fragment's values and switches to that page, an exit request
 * closes the activity, and the startup-info request, which onStart sends itself, may open the
 * update-info screen. Closing a free edition with ads shows an exit dialog with a second banner
 * before finishing.
 */
package com.quavofen.liblittle;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quavofen.ads.api.AdConfig;
import com.quavofen.ads.api.AdBanner;
import com.quavofen.dialog.BaseDialog;
import com.quavofen.dialog.MaterialDialog;
import com.quavofen.mylib.android.AppUtils;
import com.quavofen.mylib.android.MemoryReport;
import com.quavofen.mylib.android.PrefUtils;
import com.quavofen.mylib.android.share.ShareMenuController;

import java.util.List;

public class MainLittleActivity extends FragmentActivity implements BroadcastActions {

    // Fields
    private ModePagerAdapter pagerAdapter;
    private ViewPager mViewPager;
    private ShareMenuController shareManager;
    private AdBanner adView1;
    private AdBanner adView2;
    private Context ctx;

    /**
     * Constants
     */

    enum PageType {
        /**
         * Page order matches the pager positions and the intentKeyPage argument used by
         * findFragment: Operate is 0 and Measure is 1.
         */
        Operate, Measure;

        /**
         * Any index outside 0..1 throws ArrayIndexOutOfBoundsException instead of returning null.
         */
        public static PageType ofIndex(int index) {
            return PageType.values()[index];
        }

        public static int pageCount = PageType.values().length;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start..");
        // Kept so inner listeners can reach the activity as a Context through getCtx.
        ctx = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_little);
        // init UI
        initPreference();
        // These four actions are the ones mReceiver dispatches; any other action it receives is
        // ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_START_PROGRESS);
        intentFilter.addAction(ACTION_SELECT_PAGE);
        intentFilter.addAction(ACTION_APP_EXIT);
        intentFilter.addAction(ACTION_REQ_STARTUP_INFO);
        // The receiver stays registered until onDestroy, so these actions are still handled while
        // the activity is stopped. Only senders holding the app's own permission reach it.
        registerReceiver(mReceiver, intentFilter, PERMISSION_BROADCAST, null);
        initViewPager();
        // Relies on Common.onCreate having created the rotator. getWallpaperRotator returns null
        // before that.
        Common.getWallpaperRotator().start(this);
        initNavigationBar();
        // init share manager
        shareManager = new ShareMenuController(this, R.id.menu_share);
        // ad
        createAd();
        AppUtils.logDebug("done.");
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initNavigationBar() {
    }

    private void initPreference() {
        // Each key is read with its default and written back. A first run therefore persists the
        // defaults, while values already stored stay as they are. Notifications and the notify
        // timer default to enabled; wakeup, sound and vibrate default to off.
        boolean value = PrefUtils.getBoolean(this, "preferenceKeyNotificationEnable", true);
        PrefUtils.putBoolean(this, "preferenceKeyNotificationEnable", value);
        value = PrefUtils.getBoolean(this, "preferenceKeyNotificationWakeup", false);
        PrefUtils.putBoolean(this, "preferenceKeyNotificationWakeup", value);
        value = PrefUtils.getBoolean(this, "preferenceKeyNotificationSound", false);
        PrefUtils.putBoolean(this, "preferenceKeyNotificationSound", value);
        value = PrefUtils.getBoolean(this, "preferenceKeyNotificationVibrate", false);
        PrefUtils.putBoolean(this, "preferenceKeyNotificationVibrate", value);
        // Notify timer settings
        value = PrefUtils.getBoolean(this, "preferenceKeyNotifyTimerEnable", true);
        PrefUtils.putBoolean(this, "preferenceKeyNotifyTimerEnable", value);
        value = PrefUtils.getBoolean(this, "preferenceKeyNotifyTimerWakeup", false);
        PrefUtils.putBoolean(this, "preferenceKeyNotifyTimerWakeup", value);
        value = PrefUtils.getBoolean(this, "preferenceKeyNotifyTimerSound", false);
        PrefUtils.putBoolean(this, "preferenceKeyNotifyTimerSound", value);
        value = PrefUtils.getBoolean(this, "preferenceKeyNotifyTimerVibrate", false);
        PrefUtils.putBoolean(this, "preferenceKeyNotifyTimerVibrate", value);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        if (shareManager != null) {
            shareManager.showShareItem(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_little, menu);
        if (shareManager != null) {
            shareManager.onCreateMenu(menu);
        }
        // The debug item is only ever made visible here; when debug is off it keeps whatever
        // visibility the menu resource gives it.
        boolean isDebug = AppUtils.isDebugEnabled();
        if (isDebug) {
            MenuItem item = menu.findItem(R.id.menu_debug);
            item.setVisible(isDebug);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            actionSetting();
            result = true;
        } else if (id == R.id.menu_instruction) {
            actionInstruction();
            result = true;
        } else if (id == R.id.menu_apps) {
            actionApps();
            result = true;
        } else if (id == R.id.menu_adjust) {
            actionAdjust();
            result = true;
        } else if (id == R.id.menu_debug1) {
            actionDebug1();
            result = true;
        } else if (id == R.id.menu_debug2) {
            actionDebug2();
            result = true;
        }
        // Unhandled ids go to the superclass so the framework and fragments still get them.
        return result ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        AppUtils.logCaller();
        super.onPause();
    }

    @Override
    public void onResume() {
        AppUtils.logDebug("start..");
        // The window pans rather than resizes when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onResume();
        // log memory
        MemoryReport memInfo = new MemoryReport();
        memInfo.snapshot(this);
        String strMem = memInfo.describeAllocation();
        AppUtils.logDebug("done. mem=" + strMem);
    }

    @Override
    public void onStart() {
        AppUtils.logDebug("Start...");
        super.onStart();
        // Picked up by mReceiver, which was registered in onCreate and runs actionUpdateInfo, so
        // the update check runs on every start.
        Intent intent = new Intent(ACTION_REQ_STARTUP_INFO);
        sendBroadcast(intent);
        AppUtils.logDebug("done.");
    }

    @Override
    public void onDestroy() {
        AppUtils.logDebug("Start...");
        // The rotator is checked for null here, unlike in onCreate, which calls it directly.
        WallpaperRotator wallpaperRotator = Common.getWallpaperRotator();
        if (wallpaperRotator != null) {
            wallpaperRotator.stop(this);
        }
        // unregister receiver.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // destroy ads
        if (adView1 != null) {
            adView1.destroy();
        }
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
        AppUtils.logDebug("done.");
    }

    private void actionStartupInfo() {
        actionUpdateInfo();
    }

    private void actionUpdateInfo() {
        // app update
        int currentVersionCode = AppUtils.getVersionCode(this);
        boolean showPopupUpdateInfo = false;
        if (currentVersionCode > 4) {
            // stored version code
            int storedVersionCode = PrefUtils.getInt(this, "preferenceKeyAppVersionCode", -1);
            if (currentVersionCode > storedVersionCode) {
                PrefUtils.putInt(this, "preferenceKeyAppVersionCode", currentVersionCode);
                PrefUtils.putBoolean(this, "preferenceKeyUpdateInfoDoNotShow", false);
                // show app update info
                showPopupUpdateInfo = true;
            } else {
                // check if updateInfoDoNotShow is false
                boolean updateInfoDoNotShow = PrefUtils.getBoolean(this, "preferenceKeyUpdateInfoDoNotShow", false);
                if (!updateInfoDoNotShow) {
                    // show app update info
                    showPopupUpdateInfo = true;
                }
            }
        }
        if (showPopupUpdateInfo) {
            // show app update info
            Intent intent = new Intent(this, UpdateInfoActivity.class);
            startActivity(intent);
        }
    }

    private void actionSetting() {
        Intent intent = new Intent(this, AppSettingsActivity.class);
        startActivity(intent);
    }

    private void actionInstruction() {
        Intent intent = new Intent(this, InstructionActivity.class);
        startActivity(intent);
    }

    private void actionApps() {
        AppUtils.openStore(this, Common.getLaunchMode());
    }

    private void actionAdjust() {
        Intent intent = new Intent(this, TestActivity.class);
        startActivity(intent);
    }

    /**
     * Subject is "<share_lead> <strApp>". Message is "<subject>: <share_message with app name>".
     * The intent is handed to ShareMenuController rather than started directly.
     */
    private void actionShare(String strApp) {
        Resources res = getResources();
        String strLead = res.getString(R.string.share_lead);
        String szSubject = strLead + " " + strApp;
        String szAppName = res.getString(R.string.app_name);
        String szMessage = szSubject + ": " + res.getString(R.string.share_message, szAppName);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, szSubject);
        intent.putExtra(Intent.EXTRA_TEXT, szMessage);
        shareManager.onIntentReceived(intent);
        AppUtils.logDebug(szSubject + " " + szMessage);
    }

    private void actionDebug1() {
        // Debug menu action that shows the progress view of the status fragment, if that fragment
        // is present.
        StatusFragment fragmentStatus = this.getFragmentStatus();
        if (fragmentStatus != null) {
            fragmentStatus.showProgress();
        }
    }

    private void actionDebug2() {
        StatusFragment fragmentStatus = this.getFragmentStatus();
        if (fragmentStatus != null) {
            fragmentStatus.showMeasure();
        }
    }

    /**
     * Looks up the status fragment through the framework fragment manager, not the support one
     * that holds the pager pages; anything else in that slot yields null.
     */
    private StatusFragment getFragmentStatus() {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_status);
        if (fragment instanceof StatusFragment) {
            return (StatusFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Event Handlers
     */

    private void initViewPager() {
        this.setViewPager((ViewPager) findViewById(R.id.view_pager));
        // Create an adapter with the fragments we show on the ViewPager
        this.setPagerAdapter(new ModePagerAdapter(getSupportFragmentManager()));
        // set the adapter to ViewPager first...
        getViewPager().setAdapter(getPagerAdapter());
        getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int pos) {
                // Only page selection matters here; the scrolling callbacks are left empty.
                actionPageSelect(pos);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        // Once the instruction has been marked understood, the pager is moved to the Operate page,
        // index 0.
        boolean instructionUnderstood = PrefUtils.getBoolean(getCtx(), "preferenceKeyInstructionUnderstood", false);
        if (instructionUnderstood) {
            ViewPager viewPager = getViewPager();
            int operateIndex = PageType.Operate.ordinal();
            viewPager.setCurrentItem(operateIndex);
        }
    }

    private void actionPageSelect(int pos) {
        String szMsg = "pos" + pos;
        AppUtils.logDebug(szMsg);
        // get PageType via Position
        PageType pageType = PageType.ofIndex(pos);
        // switch operate mode
        switch (pageType) {
            case Operate:
                Common.setOperateMode(Common.OperateMode.Progress);
                break;
            case Measure:
                Common.setOperateMode(Common.OperateMode.Measure);
                break;
            default:
                break;
        }
    }

    private ViewPager getViewPager() {
        return mViewPager;
    }

    private void setViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    private ModePagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    private void setPagerAdapter(ModePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Intents
     */

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // /handle intent here...
            if (action.equals(ACTION_START_PROGRESS)) {
                actionStartProgress(intent);
            } else if (action.equals(ACTION_SELECT_PAGE)) {
                actionSelectViewPager(intent);
            } else if (action.equals(ACTION_APP_EXIT)) {
                // Exits through appFinish, which calls the superclass finish directly, so this
                // path never shows the exit dialog.
                appFinish(1);
            } else if (action.equals(ACTION_REQ_STARTUP_INFO)) {
                actionUpdateInfo();
            }
        }
    };

    private void createAd() {
        // create ad
        adView1 = Common.getAdManager().createAd(this);
        // load ad
        loadAd();
    }

    private void loadAd() {
        if (adView1 != null) {
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
            AdConfig.AdTheme adTheme = AdConfig.AdTheme.Dark;
            // The banner always uses the little1Unit01 unit with the Dark theme and is placed into
            // the ad_container layout.
            adView1.createBanner(AdConfig.AdUnitId.little1Unit01, adContainer, adTheme);
        }
    }

    /**
     * Accessors
     */

    private Context getCtx() {
        return ctx;
    }

    /**
     * Private events
     */

    private void actionStartProgress(Intent intent) {
        // A missing duration defaults to 0 seconds, which the check below rejects.
        int value = intent.getIntExtra("intentKeyDuration", 0);
        // convert second to milliseconds
        int durationMillis = value * 1000;
        // check duration, value should great than 0
        if (durationMillis > 0) {
            // format values
            TimeFormatter.TimeFormat format = TimeFormatter.TimeFormat.Std;
            // The formatted duration is passed as the subject text that actionShare builds the
            // share intent from.
            String szValue = TimeFormatter.format(format, durationMillis);
            // format msg
            actionShare(szValue);
        }
    }

    private void actionSelectViewPager(Intent intent) {
        // A missing page extra selects Operate. The index is then converted, which throws for
        // anything beyond the two pages.
        int selectPage = intent.getIntExtra("intentKeySelectedPage", PageType.Operate.ordinal());
        // convert to PageType
        PageType pageType = PageType.ofIndex(selectPage);
        if (pageType != null) {
            android.support.v4.app.Fragment fragment;
            switch (pageType) {
                case Operate:
                    // Values are copied into the fragment only if it has already been created; the
                    // pager is switched to the requested page either way.
                    fragment = this.findFragment(PageType.Operate);
                    if (fragment != null) {
                        // Missing lambda and time extras arrive as -1. The unit extra is cast
                        // straight to OperateFragment.TimeUnit and is null when absent.
                        int lambda = intent.getIntExtra("intentKeyLambda", -1);
                        int time = intent.getIntExtra("intentKeyTime", -1);
                        Object extraObject = intent.getExtras().get("intentKeyUnit");
                        OperateFragment.TimeUnit unit = (OperateFragment.TimeUnit) extraObject;
                        OperateFragment operateFragment = (OperateFragment) fragment;
                        operateFragment.setProgressTime(time);
                        operateFragment.setLambda(lambda);
                        operateFragment.setUnit(unit);
                    }
                    // /change viewpage
                    getViewPager().setCurrentItem(selectPage);
                    break;
                case Measure:
                    fragment = this.findFragment(PageType.Measure);
                    if (fragment != null) {
                        // The Measure page takes only time and unit, using the same TimeUnit type
                        // as the Operate page.
                        int time = intent.getIntExtra("intentKeyTime", -1);
                        Object extraObject = intent.getExtras().get("intentKeyUnit");
                        OperateFragment.TimeUnit unit = (OperateFragment.TimeUnit) extraObject;
                        MeasureFragment measureFragment = (MeasureFragment) fragment;
                        measureFragment.setTimeValue(time);
                        measureFragment.setUnit(unit);
                    }
                    // /change viewpage
                    getViewPager().setCurrentItem(selectPage);
                    break;
                default:
                    // nothing
                    break;
            }
        }
    }

    private android.support.v4.app.Fragment findFragment(PageType pageType) {
        android.support.v4.app.Fragment result = null;
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        List<android.support.v4.app.Fragment> list = fragmentManager.getFragments();
        // Fragments are matched by the intentKeyPage argument set on them, and null entries and
        // fragments without arguments are skipped. Bundle.getInt returns 0 for a missing key, so a
        // fragment that has arguments but no page key matches Operate.
        for (android.support.v4.app.Fragment fragment : list) {
            if (fragment == null) {
                continue;
            }
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                continue;
            }
            int value = bundle.getInt("intentKeyPage");
            if (value == pageType.ordinal()) {
                result = fragment;
                break;
            }
        }
        return result;
    }

    /**
     * Calls the superclass finish, skipping this class's finish override so the exit dialog is not
     * shown again. The tag only marks the path in the log: 1 for the exit broadcast, 3 when no
     * dialog is needed, 4 when the dialog is confirmed.
     */
    private void appFinish(int tag) {
        AppUtils.logDebug("finish! " + tag);
        super.finish();
    }

    /**
     * From Android 12 on, back on the task's root activity no longer calls finish, so it is routed
     * there to reach the exit dialog.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        try {
            // Only a free edition with ads enabled gets the exit dialog; a paid edition, or one
            // without ads, finishes at once.
            if (!Common.getEdition().isPaid() && Common.isAdEnabled()) {
                actionExitDialog();
            } else {
                this.appFinish(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.finish();
        }
    }

    private void actionExitDialog() {
        // prepare data
        Resources res = getResources();
        String szAppName = res.getString(R.string.app_name);
        String szSpec = res.getString(R.string.exit_title);
        String szMessage = res.getString(R.string.exit_message);
        String szPositive = res.getString(R.string.exit_button);
        // The title reads as the app name, a colon, then exit_title.
        String szTitle = szAppName + ": " + szSpec;
        // show dialog
        MaterialDialog.Builder builder = new MaterialDialog.Builder(MainLittleActivity.this, szTitle, szMessage);
        // The exit button text goes on the negative button; confirming the dialog is what finishes
        // the activity.
        builder.setNegativeText(szPositive);
        builder.lightTheme();
        builder.clearTitleTypeface();
        builder.smallTitle();
        builder.setTitleAlign(BaseDialog.Alignment.LEFT);
        // The text content is a single space at size 10; the dialog body is the banner set as its
        // custom view below.
        builder.setContent(" ");
        builder.setContentSize(10);
        builder.smallButtons();
        builder.setTitleColor(res.getColor(R.color.holo_blue_light));
        builder.setContentColor(res.getColor(R.color.black));
        final MaterialDialog dialog = builder.create("tagDlgExit");
        // The banner of an earlier exit dialog, already closed, is released before a new one.
        if (adView2 != null) {
            adView2.destroy();
        }
        // A fresh small banner is created for each dialog, using the default ad unit configured in
        // Common.
        adView2 = Common.getAdManager().createAd(this);
        dialog.setCustomView(adView2.createBannerSized(Common.getDefaultAdUnit(),
                AdConfig.AdTheme.Dark, AdBanner.BannerSize.Small));
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public final void onConfirm() {
                // Confirming finishes the activity with tag 4 through appFinish, bypassing this
                // class's finish.
                MainLittleActivity.this.appFinish(4);
            }
        });
        dialog.show();
    }
}
