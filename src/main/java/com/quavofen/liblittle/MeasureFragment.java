/*
 * Drives a measuring screen where the user enters a duration with a unit and a frequency. The
 * fragment saves these to preferences and broadcasts start, stop and page-change requests for
 * other parts of the app to act on. The time field, the unit spinner and three preference keys
 * form shared state: savePreferences writes them, onCreateView restores them, and onResume reads
 * the saved start time and restarts the measure if its end has not passed. A one-shot global
 * layout listener and a layout-change listener on the activity's root view both recompute the
 * floating button's vertical margins from the toolbar, tab and header heights. onDestroyView
 * detaches the second listener, because the view it is attached to belongs to the activity.
 */
package com.quavofen.liblittle;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavofen.liblittle.MainLittleActivity.PageType;
import com.quavofen.liblittle.OperateFragment.TimeUnit;
import com.quavofen.liblittle.ProgressController.ProgressMode;
import com.quavofen.liblittle.app.TimeCalendar;
import com.quavofen.liblittle.utl.FontUtil;
import com.quavofen.mylib.android.AppUtils;
import com.quavofen.mylib.android.PrefUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MeasureFragment extends Fragment {

    // ================================================================
    //  Nested classes
    // ================================================================

    final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Runs after the fragment's view is laid out, when the toolbar, tab, header and button
         * heights are known; before layout they would all read as zero.
         */
        @Override
        public final void onGlobalLayout() {
            AppUtils.logCaller();

            // ----------------------------------------------------------------
            //  処理開始
            // ----------------------------------------------------------------
            try {
                // fabButton is set in onCreateView before this listener is registered, so it is
                // already bound here.
                ImageButton fab = fabButton;

                // ツールバーの位置を取得
                View header = getActivity().findViewById(R.id.toolbar);
                // A view the activity lacks counts as height 0, so the formula below still runs
                // with the heights that are present.
                int toolbarH = (header != null)? header.getHeight() : 0;

                // タブの位置を取得
                View footer = getActivity().findViewById(R.id.tabs);
                int tabsH = (footer != null)? footer.getHeight() : 0;

                // ヘッダーの位置を取得
                View layoutHeader = rootView.findViewById(R.id.layoutHeader);
                int headerH = (layoutHeader != null)? layoutHeader.getHeight() : 0;

                // ボタンの高さを取得
                int buttonH = fab.getHeight();

                // ----------------------------------------------------------------
                //  新しいマージンを取得
                // ----------------------------------------------------------------
                // The height is the toolbar minus the tabs minus the header, and the button is
                // centred in it. For example, 400-100-100 gives h=200, and a 120px button gives a
                // margin of (200-120)/2=40. Integer division truncates, so 201 also gives 40.
                int h = (toolbarH-tabsH-headerH);
                int newMargin = (h - buttonH) / 2;
                AppUtils.logDebug("h="+h + " margin="+newMargin);

                // A button taller than the space gives a negative margin. For example, h=24 and
                // buttonH=168 give -72, which is raised to the floor of 5.
                if (newMargin < 5) {
                    newMargin = 5;
                }

                // 新しいマージンを設定
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)fab.getLayoutParams();
                // mlp and params are the same LayoutParams object cast twice. If the button's
                // parent is not a RelativeLayout, the second cast throws, the catch below logs it,
                // and the margins stay as they were.
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)fab.getLayoutParams();
                int l = params.leftMargin;
                int r = params.rightMargin;
                AppUtils.logDebug("l="+params.leftMargin + " t="+params.topMargin + " r="+params.rightMargin + " b="+params.bottomMargin);
                // Left and right margins are kept as they are, and top and bottom get the same
                // value, so the button sits centred in the space h.
                mlp.setMargins(l, newMargin, r, newMargin);

                // フレームに変更を通知
                fab.requestLayout();
            }
            catch (Exception e) {
                // Any failure, such as a missing activity, is logged and not rethrown, so the
                // listener removal below still runs.
                e.printStackTrace();
            }

            // ================================================================
            //  処理終了
            // ================================================================
            // レイアウト処理が終わったので、リスナーをリムーブ
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                // The listener removes itself after its first call, even when the try block
                // failed, so later resizes are handled only by rootLayoutListener. Below API 16
                // the older, deprecated method name is used, because removeOnGlobalLayoutListener
                // does not exist there.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

    }

    // ================================================================
    //  Member variables
    // ================================================================
    private View rootView;
    /**
     * Read by both layout listeners and by the click handler that opens the operate page.
     */
    private ImageButton fabButton;
    private EditText frequencyInput;
    private EditText timeInput;
    private Spinner unitSpinner;
    /**
     * Kept as a field so the handler can pass itself to the view tree observer for removal.
     */
    private GlobalLayoutHandler layoutListener;
    /**
     * Kept so onDestroyView can remove this exact instance. It stays null when the activity has no
     * layoutRoot view.
     */
    private View.OnLayoutChangeListener rootLayoutListener;

    // ================================================================
    //  Public methods
    // ================================================================
    public static MeasureFragment newInstance(MainLittleActivity.PageType page) {
        // The page is stored as its int ordinal, so reading it back depends on the declaration
        // order of PageType.
        MeasureFragment fragment = new MeasureFragment();
        Bundle b = new Bundle();
        b.putInt("intentKeyPage", page.ordinal());
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start..");
        super.onCreate(savedInstanceState);
        AppUtils.logDebug("done.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start..");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_measure, container, false);
        rootView = v;

        // 開始ボタン
        v.findViewById(R.id.buttonStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh start uses the current time. onResume instead passes the saved start
                // time so the original end time is kept.
                startMeasure(TimeCalendar.now());
            }
        });

        // 停止ボタン
        v.findViewById(R.id.buttonStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field first makes savePreferences fail to parse it and store -1,
                // and it passes null so an empty start string is saved. On the next onCreateView
                // the field stays empty, and onResume finds no duration to restart with.
                timeInput.setText("");
                savePreferences(null);
                Intent i = new Intent(BroadcastActions.ACTION_STOP_MEASURE);
                getActivity().sendBroadcast(i);
                // 103 is the request code that NotificationHelper treats as the timer
                // notification, so this cancels the alarm scheduled under that code.
                MyService.serviceCancel(103);
            }
        });

        fabButton = (ImageButton)v.findViewById(R.id.buttonFab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty or non-numeric field in either input throws NumberFormatException
                    // here, which is caught below, so no page change is broadcast.
                    int lambda = Integer.parseInt(frequencyInput.getText().toString());
                    int duration = Integer.parseInt(timeInput.getText().toString());
                    TimeUnit unit = getUnit();
                    Intent intent = new Intent(BroadcastActions.ACTION_SELECT_PAGE);
                    // The target page is sent as a PageType ordinal. The unit goes as an enum
                    // extra and can be null if getUnit failed.
                    intent.putExtra("intentKeySelectedPage", PageType.Operate.ordinal());
                    intent.putExtra("intentKeyLambda", lambda);
                    intent.putExtra("intentKeyTime", duration);
                    intent.putExtra("intentKeyUnit", unit);
                    getActivity().sendBroadcast(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 壁紙を進める
        v.findViewById(R.id.buttonWallpaperForward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logTagged("DebugSA/ProcWallpaper", "WallpaperFwd");
                WallpaperRotator.sendAdvance(true, 2);
            }
        });

        // 壁紙を戻す
        v.findViewById(R.id.buttonWallpaperReverse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logTagged("DebugSA/ProcWallpaper", "WallpaperRev");
                WallpaperRotator.sendAdvance(false, 2);
            }
        });

        // 時間入力フィールド
        timeInput = (EditText)v.findViewById(R.id.editTime);

        // 頻度入力フィールド
        frequencyInput = (EditText)v.findViewById(R.id.editLambda);

        // タイマー（計測時間）
        int time = PrefUtils.getInt(getActivity(), "preferenceKeyMeasureTime", -1);
        // The -1 default, and the -1 that savePreferences stores for unparsable text, both leave
        // the field empty instead of showing -1.
        if (time > 0) {
            timeInput.setText(Integer.toString(time));
        }

        //  時間単位
        View frame = rootView;
        String[] units = getActivity().getResources().getStringArray(R.array.measure_units);
        Spinner timeUnit = (Spinner)frame.findViewById(R.id.spinnerUnit);
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, units );
        unitAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // The order of R.array.measure_units must match the TimeUnit ordinals, because getUnit and
        // setUnit map spinner positions straight to ordinals.
        timeUnit.setAdapter(unitAdapter);
        unitSpinner = timeUnit;

        // 時間単位初期値
        int unit = PrefUtils.getInt(getActivity(), "preferenceKeyMeasureUnit", TimeUnit.Min.ordinal());
        // An unknown saved ordinal gives null, and the spinner then keeps its default selection at
        // position 0.
        TimeUnit unitType = TimeUnit.ofOrdinal(unit);
        if(unitType != null){
            unitSpinner.setSelection(unitType.ordinal());
        }

        // フォント設定
        applyTypeface(v);

        // ----------------------------------------------------------------
        //  リスナーを登録して、ウインドウのレイアウトが変わった時の処理を有効にする
        // ----------------------------------------------------------------
        layoutListener = new GlobalLayoutHandler();
        // Registered after every view is bound, so the first layout pass finds fabButton and the
        // header in place.
        v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // ----------------------------------------------------------------
        //  画面サイズが変化した時のリスナーを登録
        // ----------------------------------------------------------------
        View layoutRoot = getActivity().findViewById(R.id.layoutRoot);
        if (layoutRoot != null) {
            // Unlike GlobalLayoutHandler, this listener stays attached and repeats the same margin
            // calculation on each later layout change of the activity's root view, until
            // onDestroyView removes it.
            layoutRoot.addOnLayoutChangeListener(rootLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    AppUtils.logCaller();

                    // ----------------------------------------------------------------
                    //  処理開始
                    // ----------------------------------------------------------------
                    try {
                        final ImageButton fab = fabButton;

                        // ツールバーの位置を取得
                        View header = getActivity().findViewById(R.id.toolbar);
                        int toolbarH = (header != null)? header.getHeight() : 0;

                        // タブの位置を取得
                        View footer = getActivity().findViewById(R.id.tabs);
                        int tabsH = (footer != null)? footer.getHeight() : 0;

                        // ヘッダーの位置を取得
                        View layoutHeader = rootView.findViewById(R.id.layoutHeader);
                        int headerH = (layoutHeader != null)? layoutHeader.getHeight() : 0;

                        // ボタンの高さを取得
                        int buttonH = fab.getHeight();

                        // ----------------------------------------------------------------
                        //  新しいマージンを取得
                        // ----------------------------------------------------------------
                        int h = (toolbarH-tabsH-headerH);
                        // The same formula and floor of 5 as in GlobalLayoutHandler, so the two
                        // listeners always agree on the margin.
                        int newMargin = (h - buttonH) / 2;
                        AppUtils.logDebug("h="+h + " margin="+newMargin);

                        if (newMargin < 5) {
                            newMargin = 5;
                        }

                        // 新しいマージンを設定
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)fab.getLayoutParams();
                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)fab.getLayoutParams();
                        int l = params.leftMargin;
                        int r = params.rightMargin;
                        AppUtils.logDebug("l="+params.leftMargin + " t="+params.topMargin + " r="+params.rightMargin + " b="+params.bottomMargin);
                        mlp.setMargins(l, newMargin, r, newMargin);

                        // フレームに変更を通知
                        fab.requestLayout();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

        // 進捗モードを計測に設定
        Intent intent = new Intent(BroadcastActions.ACTION_SET_ANGLE);
        intent.putExtra("intentKeyModeProgress", ProgressMode.Measure.name());
        // Sent through the application context each time the view is created, so the progress
        // display switches to measure mode whenever this page is rebuilt.
        Common.getAppContext().sendBroadcast(intent);

        // アプリページを開くボタン
        View btn = rootView.findViewById(R.id.buttonAppPage);
        // The app page button is shown and wired only in the paid edition. Otherwise it is removed
        // from layout with GONE.
        if (!Common.getEdition().isPaid()) {
            btn.setVisibility(View.GONE);
        }
        else {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AppUtils.openAppPage(getActivity(), Common.getAppVersion(), Common.getLaunchMode());
                }
            });
        }

        AppUtils.logDebug("done.");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppUtils.logCaller();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // layoutRoot belongs to the activity and outlives this view. Without this removal, the
        // listener would keep running against a destroyed fragment's views.
        View layoutRoot = getActivity().findViewById(R.id.layoutRoot);
        if (layoutRoot != null) {
            layoutRoot.removeOnLayoutChangeListener(rootLayoutListener);
        }
        super.onDestroyView();
    }

    // ------------------------------------------------------------------------
    //  アプリケーションが非アクティブになる直前
    // ------------------------------------------------------------------------
    @Override
    public void onPause() {
        AppUtils.logDebug("start..");
        super.onPause();
        AppUtils.logDebug("done.");
    }

    // ------------------------------------------------------------------------
    //  アプリケーションがアクティブになった時
    // ------------------------------------------------------------------------
    @Override
    public void onResume() {
        AppUtils.logDebug("start..");
        super.onResume();

        // 計測時間をチェックし、スケジューリング
        TimeCalendar startTime = null;
        // An empty default means no measure has been saved. TimeCalendar.parse decides what an
        // empty or malformed string yields.
        String s = PrefUtils.getString(getActivity(), "preferenceKeyMeasureStart", "");
        startTime = TimeCalendar.parse(s);

        if (startTime != null) {
            // The duration comes from the current field and spinner, not from the saved
            // preference, so the restart uses what the view was restored with in onCreateView.
            int duration = getTimeValue();
            if (duration > 0) {
                // 時間制約あり
                TimeCalendar endTime = startTime.add(Calendar.SECOND, duration);
                TimeCalendar currentTime = TimeCalendar.now();
                int diff = currentTime.compareTo(endTime);
                // At or after the end time, diff is 0 or positive and nothing is restarted.
                if (diff < 0) {
                    // 終了時刻になっていない
                    startMeasure(startTime);
                }
            }
        }

        AppUtils.logDebug("done.");
    }

    @Override
    public void onDestroy() {
        AppUtils.logDebug("start..");
        super.onDestroy();
        AppUtils.logDebug("done.");
    }

    // ------------------------------------------------------------------------
    //  設定データをテキストフィールドに表示
    // ------------------------------------------------------------------------
    public final void setTimeValue(int value) {
        // Non-positive values are ignored, and so are calls made before onCreateView has bound
        // timeInput.
        if (value > 0 && timeInput != null) {
            timeInput.setText(Integer.toString(value));
        }
    }

    // ------------------------------------------------------------------------
    //  設定データを単位フィールドに表示
    // ------------------------------------------------------------------------
    public final void setUnit(TimeUnit u) {
        if (u != null) {
            // Selects by ordinal, which relies on the spinner entries being in TimeUnit order.
            unitSpinner.setSelection(u.ordinal());
        }
    }

    // ================================================================
    //  Private methods
    // ================================================================

    // ------------------------------------------------------------------------
    //  時間単位を取得
    // ------------------------------------------------------------------------
    private TimeUnit getUnit() {
        try {
            // Returns null before the view exists. An exception from ofOrdinal is logged and also
            // gives null.
            return (unitSpinner != null)? TimeUnit.ofOrdinal(unitSpinner.getSelectedItemPosition()) : null;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------------------------------------------------------------
    //  時間フィールドから値を取得
    // ------------------------------------------------------------------------
    private int getTimeValue() {
        int mulValue = -1;
        TimeUnit unit = null;
        try {
            String s = timeInput.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                // NumberFormatException on non-numeric text is caught below and leaves mulValue at
                // -1.
                int addedValue = Integer.parseInt(s);
                unit = getUnit();

                // If getUnit returned null, this throws a NullPointerException, which is caught,
                // and mulValue stays -1.
                mulValue = unit.scale(addedValue);
            }
            else {
                mulValue = -1;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the scaled value only when it is positive and a unit was found. For example,
        // "abc" gives -1, an empty field gives -1, and a scale result of 0 or less also gives -1.
        return (mulValue > 0 && unit != null)? mulValue : -1;
    }

    // ------------------------------------------------------------------------
    //  計測を開始
    // ------------------------------------------------------------------------
    private void startMeasure(TimeCalendar start) {
        try {
            int value = getTimeValue();
            if (value > 0) {
                frequencyInput.setText("");
                // The start time is saved before broadcasting, so onResume can find it and restart
                // the measure after the app returns.
                savePreferences(start);

                Intent intent = new Intent(BroadcastActions.ACTION_START_MEASURE);
                // start must be non-null, otherwise the exception is caught and nothing is
                // broadcast. The intent and the preferences both carry format().
                intent.putExtra("intentKeyStartTime", start.format());
                intent.putExtra("intentKeyDuration", value);
                getActivity().sendBroadcast(intent);
            }
            else {
                // With no valid duration, neither the frequency field nor the preferences are
                // changed, but the same broadcast still goes out, carrying a duration of -1.
                Intent intent = new Intent(BroadcastActions.ACTION_START_MEASURE);
                intent.putExtra("intentKeyStartTime", start.format());
                intent.putExtra("intentKeyDuration", value);
                getActivity().sendBroadcast(intent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------------
    //  設定をプリファレンスに保存
    // ------------------------------------------------------------------------
    private void savePreferences(TimeCalendar startTime) {
        String start = "";
        if (startTime != null) {
            // A null start is stored as an empty string, which onResume reads as no running
            // measure.
            start = startTime.format();
        }

        int time = -1;
        try {
            // An empty or non-numeric field leaves time at -1. The failure is dropped without
            // logging.
            time = Integer.parseInt(timeInput.getText().toString());
        }
        catch (Exception e) {
        }

        int unit = 0;
        try {
            // getUnit may return null. The resulting exception is logged and the first unit
            // ordinal, 0, is stored.
            unit = getUnit().ordinal();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The time and unit keys are read back in onCreateView, and the start key in onResume.
        PrefUtils.putInt(getActivity(), "preferenceKeyMeasureTime", time);
        PrefUtils.putInt(getActivity(), "preferenceKeyMeasureUnit", unit);
        PrefUtils.putString(getActivity(), "preferenceKeyMeasureStart", start);
    }

    // ------------------------------------------------------------------------
    //  テキストビューのフォントを統一する
    // ------------------------------------------------------------------------
    private static void applyTypeface(View mainView) {
        // Each of the three ids must exist as a TextView in the inflated layout; otherwise
        // setTypeface is called on null and the exception leaves onCreateView.
        final ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(R.id.textFontFirst);
        ids.add(R.id.textFontSecond);
        ids.add(R.id.textFontThird);

        Typeface typeface = FontUtil.getTypeface();
        for (Integer id : ids) {
            TextView tv = (TextView)mainView.findViewById(id);
            tv.setTypeface(typeface);
        }
    }

}
