/*
 * Builds the operate page, which has three numeric fields, a unit spinner and buttons that start,
 * clear or hand off a timer; results go out as broadcasts. Start computes a duration in seconds as
 * waiting × (progress time scaled by the unit) ÷ lambda. It then saves the inputs and start time
 * to preferences and broadcasts the start time and duration. onCreateView restores the fields from
 * those preferences, and onResume starts the timer again from the saved start time while that
 * interval has not yet ended. A one-shot global layout listener and a listener on the activity's
 * ad container both recenter the start button vertically by setting its margins.
 */
package com.quavofen.liblittle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavofen.dialog.BaseDialog;
import com.quavofen.dialog.MaterialDialog;
import com.quavofen.liblittle.MainLittleActivity.PageType;
import com.quavofen.liblittle.ProgressController.ProgressMode;
import com.quavofen.liblittle.app.TimeCalendar;
import com.quavofen.liblittle.utl.FontUtil;
import com.quavofen.mylib.android.AppUtils;
import com.quavofen.mylib.android.PrefUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Nearly every method calls getActivity for preferences, broadcasts or view lookups, so they rely
 * on the fragment being attached; when detached, getActivity returns null.
 */
public class OperateFragment extends Fragment {
    private EditText waitingField;
    private EditText lambdaField;
    private EditText progressTimeField;
    private Spinner unitSpinner;
    private NumberPicker numberPicker;
    private ImageButton startButton;
    private View rootView;
    private LinearLayout adLayout;
    /**
     * Registered in onCreateView; it removes itself after its first layout pass.
     */
    private LayoutListener layoutListener;
    /**
     * Kept so onDestroyView can remove this same instance from the activity's ad container.
     */
    private View.OnLayoutChangeListener adLayoutListener;

    /**
     * Units offered by the spinner, each holding its length in seconds; spinner positions are read
     * as ordinals, so the order Sec, Min, Hour has to match the entries of R.array.progress.
     */
    enum TimeUnit {
        Sec(1),
        Min(60),
        Hour(60 * 60);

        private int secs;
        public final static int COUNT = TimeUnit.values().length;

        TimeUnit(int secs) {
            this.secs = secs;
        }

        /**
         * Maps a stored or selected position back to a unit; an out-of-range index such as -1 or 3
         * throws inside, the trace is printed and null is returned, so callers must handle null.
         */
        public static TimeUnit ofOrdinal(int ordinal) {
            TimeUnit ret = null;

            try {
                ret = TimeUnit.values()[ordinal];
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return ret;
        }

        /**
         * Converts a count of this unit to seconds, e.g. Min.scale(5) = 300 and Hour.scale(2) =
         * 7200; the int product wraps if it exceeds int range.
         */
        public int scale(int val) {
            return secs * val;
        }
     }

    public OperateFragment() {
        //noop
    }

    /**
     * Stores the page's ordinal in the arguments under intentKeyPage; the framework recreates
     * fragments through the public no-argument constructor, and the arguments bundle is kept
     * across that.
     */
    public static OperateFragment newInstance(PageType page) {
        OperateFragment frag = new OperateFragment();
        Bundle args = new Bundle();

        args.putInt("intentKeyPage", page.ordinal());
        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AppUtils.logDebug("start..");

        View view = inflater.inflate(R.layout.fragment_operate, container, false);
        this.rootView = view;

        startButton = (ImageButton) view.findViewById(R.id.buttonStart);

        // Start uses the current moment as the start time, whereas onResume passes the saved one.
        startButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                TimeCalendar calen = TimeCalendar.now();

                startTimer(calen);
            }
        });

        View advanceButton = view.findViewById(R.id.buttonForward);
        advanceButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Both wallpaper buttons call the same sender and differ only in the direction
                // flag.
                AppUtils.logTagged("DebugSA/ProcWallpaper", "WallpaperFwd");
                WallpaperRotator.sendAdvance(true, 2);
            }
        });

        View reverseButton = view.findViewById(R.id.buttonReverse);
        reverseButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AppUtils.logTagged("DebugSA/ProcWallpaper", "WallpaperRev");
                WallpaperRotator.sendAdvance(false, 2);
            }
        });

        waitingField = (EditText) view.findViewById(R.id.fieldWaiting);
        lambdaField = (EditText) view.findViewById(R.id.fieldLambda);
        progressTimeField = (EditText) view.findViewById(R.id.fieldProgressTime);

        // Only positive saved values are restored: savePreferences writes 0 or -1 for fields that
        // could not be parsed, and those leave the field empty.
        int value = -1;

        value = PrefUtils.getInt(getActivity(), "preferenceKeyWaiting", -1);
        if (value > 0) {
            waitingField.setText(Integer.toString(value));
        }
        value = PrefUtils.getInt(getActivity(), "preferenceKeyLambda", -1);
        if (value > 0) {
            lambdaField.setText(Integer.toString(value));
        }
        value = PrefUtils.getInt(getActivity(), "preferenceKeyProgressTime", -1);
        if (value > 0) {
            progressTimeField.setText(Integer.toString(value));
        }

        View viewRoot = rootView;
        Activity act = getActivity();
        Resources res = act.getResources();

        String[] data = res.getStringArray(R.array.progress);

        unitSpinner = (Spinner) viewRoot.findViewById(R.id.unitSpinner);

        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_superior,
                data);

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_superior_dropdown_item);
        unitSpinner.setAdapter(spinnerAdapter);

        // Defaults to Min when nothing is saved; a stored ordinal outside the enum makes ofOrdinal
        // return null, and the spinner then keeps its initial selection.
        int unitOrdinal = PrefUtils.getInt(getActivity(), "preferenceKeyProgressUnit", TimeUnit.Min.ordinal());
        TimeUnit lastUnit = TimeUnit.ofOrdinal(unitOrdinal);

        if (null != lastUnit) {
            unitSpinner.setSelection(lastUnit.ordinal());
        }

        View clearButton = view.findViewById(R.id.buttonClear);
        clearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clearing passes the now empty fields through savePreferences with no start time,
                // so an empty start time is stored and the saved inputs become 0, 0 and -1.
                waitingField.setText("");
                lambdaField.setText("");
                progressTimeField.setText("");

                savePreferences(null);

                // send Broadcast to stop progress timer
                Intent intent = new Intent(BroadcastActions.ACTION_STOP_PROGRESS);
                getActivity().sendBroadcast(intent);

                MyService.serviceCancel(102);
            }
        });

        View dateButton = view.findViewById(R.id.buttonDate);
        dateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // If the progress time fails to parse, time stays -1 and selectedUnit is never
                // reached, so unit stays null; the page-change broadcast is sent either way, with
                // the unit as a Serializable extra.
                int time = -1;
                TimeUnit unit = null;

                // go to next page
                try {
                    time = Integer.parseInt(progressTimeField.getText().toString());
                    unit = selectedUnit();
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }

                Intent intent = new Intent(BroadcastActions.ACTION_SELECT_PAGE);
                intent.putExtra("intentKeySelectedPage",
                        PageType.Measure.ordinal());
                intent.putExtra("intentKeyTime", time);
                intent.putExtra("intentKeyUnit", unit);
                getActivity().sendBroadcast(intent);
            }
        });

        applyTypeface(this.rootView);

        // The global layout listener runs once, after the first layout when heights are known,
        // then unregisters itself; later recentering comes only from the ad container listener.
        layoutListener = new LayoutListener();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Looked up in the activity, not in this fragment's view, so it can be null. Its height
        // changes re-run the margin adjustment until onDestroyView removes the listener.
        adLayout = (LinearLayout) getActivity().findViewById(R.id.ad_container);

        if (null != adLayout) {
            adLayout.addOnLayoutChangeListener(adLayoutListener = new View.OnLayoutChangeListener(){
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    AppUtils.logCaller();
                    adjustStartMargin();
                }
            });
        }

        Activity actv = getActivity();
        // Keeps the soft keyboard hidden when this page's window is shown.
        actv.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Tells whoever handles ACTION_SET_ANGLE, through the application context, that the
        // progress display is now in Operate mode.
        Intent animIntent = new Intent(BroadcastActions.ACTION_SET_ANGLE);
        animIntent.putExtra("intentKeyModeProgress", ProgressMode.Operate.name());

        Common.getAppContext().sendBroadcast(animIntent);

        // ADButton
        View admobButton = view.findViewById(R.id.button_admob);

        // Paid editions hide the button; otherwise it opens the app page with the current version
        // and launch mode.
        if (Common.getEdition().isPaid()) {
            admobButton.setVisibility(View.GONE);
        }
        else {
            admobButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AppUtils.openAppPage(getActivity(), Common.getAppVersion(), Common.getLaunchMode());
                }
            });
        }

        AppUtils.logDebug("done.");

        return rootView;
    }

    /**
     * Applies the shared font to three fixed text views; each id must exist in the inflated
     * layout, since a null lookup would throw on setTypeface.
     */
    private static void applyTypeface(View rootView) {
        ArrayList<Integer> idLi = new ArrayList<>();

        idLi.add(R.id.textView2);
        idLi.add(R.id.textView3);
        idLi.add(R.id.textView6);

        Typeface typefc = FontUtil.getTypeface();

        for (Integer id : idLi) {
            TextView text = (TextView) rootView.findViewById(id);
            text.setTypeface(typefc);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        AppUtils.logCaller();
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDestroyView() {
        // The listener sits on an activity view that outlives this fragment's view, so it is
        // detached here to stop it calling adjustStartMargin after the view is gone.
        if (null != adLayout) {
            adLayout.removeOnLayoutChangeListener(adLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        AppUtils.logDebug("start..");

        super.onResume();

        // Picks up a run still in progress: with a saved start of 10:00:00 and a computed duration
        // of 600 s the end is 10:10:00, so resuming at 10:05 starts the timer again from 10:00:00,
        // while resuming at 10:10 or later does nothing.
        String startTime = PrefUtils.getString(getActivity(), "preferenceKeyStartTime", "");
        TimeCalendar calenStart = TimeCalendar.parse(startTime);

        if (null == calenStart) {
            AppUtils.logDebug("calenStart=null");
        } else {
            // Recomputed from the fields as they are now, which onCreateView filled from
            // preferences, so any edit made before resuming changes the end time.
            int duration = computeDuration();

            if (duration <= 0) {
                AppUtils.logDebug("duration=" + duration);
            } else {
                TimeCalendar endTime = calenStart.add(Calendar.SECOND, duration);
                boolean timeExpired = TimeCalendar.now().compareTo(endTime) >= 0;

                if (timeExpired) {
                    AppUtils.logDebug("Time expired");
                }
                else {
                    AppUtils.logDebug("Start Calc");

                    startTimer(calenStart);
                }
            }
        }

        AppUtils.logDebug("done.");
    }

    /**
     * Returns seconds: with waiting 3, progress time 5 and Min selected, the unit gives 300 s, and
     * lambda 2 yields 3 * 300 / 2 = 450, truncated by integer division. An empty or non-numeric
     * field, lambda 0 or a null unit lands in the catch, and any non-positive result, including
     * one that wrapped past int range, becomes -1.
     */
    private int computeDuration() {
        int duration = -1;
        TimeUnit unit = null;

        try {
            int waiting = Integer.parseInt(waitingField.getText().toString());

            int lambda = Integer.parseInt(lambdaField.getText().toString());

            int progressTime = Integer.parseInt(progressTimeField.getText().toString());
            unit = selectedUnit();

            // Multiplying before dividing limits truncation: waiting 3, 10 s and lambda 4 give 30
            // / 4 = 7, where dividing first would give 3 * 2 = 6.
            duration = waiting * unit.scale(progressTime) / lambda;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        if ((duration <= 0) || (unit == null)) {
            duration = -1;
        }

        return duration;
    }

    /**
     * Ignores non-positive values and calls made before onCreateView has created the field.
     */
    public final void setLambda(int val) {
        if ((val > 0) && (null != lambdaField)) {
            lambdaField.setText(Integer.toString(val));
        }
    }

    public final void setProgressTime(int val) {
        if ((val > 0) && (null != progressTimeField)) {
            progressTimeField.setText(Integer.toString(val));
        }
    }

    /**
     * Reads the spinner position as a TimeUnit ordinal and falls back to numberPicker only when
     * there is no spinner; with nothing selected the spinner reports -1, which ofOrdinal turns
     * into null.
     */
    private TimeUnit selectedUnit() {
        TimeUnit ret = null;

        try {
            if (null != unitSpinner) {
                int ordinal = unitSpinner.getSelectedItemPosition();
                ret = TimeUnit.ofOrdinal(ordinal);
            }
            else if (null != numberPicker) {
                int ordinal = numberPicker.getValue();
                ret = TimeUnit.ofOrdinal(ordinal);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Unlike the other setters this one does not check unitSpinner for null, so it has to be
     * called after onCreateView.
     */
    public final void setUnit(TimeUnit unit) {
        if (null != unit) {
            unitSpinner.setSelection(unit.ordinal());
        }
    }

    /**
     * The do-while(false) is a breakable block: paid editions and a ready state break out to start
     * the timer, while any other case shows a dialog and returns without starting.
     */
    private void startTimer(TimeCalendar startTime) {
        do {
            if (Common.getEdition().isPaid()) {
                break;
            }

            boolean ready = Common.isReady();
            if (ready) {
                break;
            }

            Activity actv = getActivity();
            Resources res = actv.getResources();

            String title = getResources().getString(R.string.dlgTitlePromptBuy);
            String promptBuy = getResources().getString(R.string.dlgPromptBuy);
            String textYes = res.getString(R.string.dlgButtonPromptBuy);
            String textNo = res.getString(R.string.dlgButtonNoBuy);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(actv, title, textYes);

            builder.setNegativeText(textNo);
            builder.lightTheme();
            builder.clearTitleTypeface();

            builder.smallTitle();
            builder.setTitleAlign(BaseDialog.Alignment.LEFT);
            builder.setContent(promptBuy);

            builder.setContentSize(14);
            builder.smallButtons();
            builder.setTitleColor(res.getColor(R.color.dlgTitleColor));
            builder.setContentColor(res.getColor(R.color.dlgContentColor));
            // When the dialog reports its result, the callback broadcasts ACTION_APP_EXIT through
            // the application context.
            MaterialDialog dialog = builder.create("tagDlgExit");
            dialog.setCallback(new BaseDialog.DialogCallback() {
                @Override public void onResult() {
                    Intent intent = new Intent(BroadcastActions.ACTION_APP_EXIT);
                    Context ctxt = Common.getAppContext();
                    ctxt.sendBroadcast(intent);
                }
            });
            dialog.show();
            return;
        } while (false);

        int duration = computeDuration();

        // A non-positive duration still broadcasts the start, with -1 as the duration, but skips
        // saving preferences and hiding the keyboard, so the stored start time stays as it was.
        if (duration <= 0) {
            Intent intent = new Intent(BroadcastActions.ACTION_START_PROGRESS);

            intent.putExtra("intentKeyStartTime", startTime.format());
            intent.putExtra("intentKeyDuration", duration);

            getActivity().sendBroadcast(intent);
        }
        else {
            // Saving the start time here is what lets onResume pick the run up again later.
            savePreferences(startTime);

            // dismiss keyboard
            InputMethodManager imm = (InputMethodManager)(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));

            imm.hideSoftInputFromWindow(waitingField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(lambdaField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(progressTimeField.getWindowToken(), 0);

            // send Broadcast to start progress timer
            Intent intent = new Intent(BroadcastActions.ACTION_START_PROGRESS);

            intent.putExtra("intentKeyStartTime", startTime.format());
            intent.putExtra("intentKeyDuration", duration);

            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Persists the inputs that onCreateView and onResume read back; a null start time stores an
     * empty string. Fields that fail to parse fall back to waiting 0, lambda 0, progress time -1
     * and unit ordinal 0, so after reloading the three fields come back empty and the unit as Sec.
     */
    private void savePreferences(TimeCalendar startTime) {
        String  startTimeStr = "";
        if (null != startTime) {
            startTimeStr = startTime.format();
        }

        int waiting = 0;
        int lambda = 0;
        int progressTime = -1;
        int unitOrdinal = 0;

        try {
            waiting = Integer.parseInt(waitingField.getText().toString());
        }
        catch(Exception ex) {
        }

        try {
            lambda = Integer.parseInt(lambdaField.getText().toString());
        }
        catch(Exception ex) {
        }

        try {
            progressTime = Integer.parseInt(progressTimeField.getText().toString());
        }
        catch(Exception ex) {
        }

        try {
            // selectedUnit can return null; the resulting exception is swallowed and the ordinal
            // stays 0.
            unitOrdinal = selectedUnit().ordinal();
        }
        catch(Exception ex) {
        }

        PrefUtils.putString(getActivity(), "preferenceKeyStartTime", startTimeStr);
        PrefUtils.putInt(getActivity(), "preferenceKeyWaiting", waiting);
        PrefUtils.putInt(getActivity(), "preferenceKeyLambda", lambda);
        PrefUtils.putInt(getActivity(), "preferenceKeyProgressTime", progressTime);
        PrefUtils.putInt(getActivity(), "preferenceKeyProgressUnit", unitOrdinal);
    }

    /**
     * Runs once: after the first global layout has sized the views, it recenters the start button
     * and unregisters itself.
     */
    final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            AppUtils.logCaller();

            adjustStartMargin();

            View root = rootView;
            int sdk = android.os.Build.VERSION.SDK_INT;
            // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so older versions
            // use the deprecated name, whose warning the annotation suppresses.
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Centers the start button in the space between the bars: the content layout's height minus
     * the bottom bar and this page's footer, less the button height, is halved and used as both
     * top and bottom margin. For example, 1000 - 100 - 200 = 700 px of space with a 300 px button
     * gives margins of 200; anything below 5 is raised to 5, and missing views count as height 0.
     */
    private void adjustStartMargin() {
        ImageButton button = startButton;

        do {
            if (null == button) {
                break;
            }

            // Returns early unless the params can hold margins; a parent other than RelativeLayout
            // still throws on the cast below, and that is caught.
            if (!(button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                break;
            }

            try {
                View viewBar = getActivity().findViewById(R.id.contentLayout);

                int valueH = (null == viewBar) ? 0 : viewBar.getHeight();

                View barBottom = getActivity().findViewById(R.id.bottomBar);

                int barH = (null == barBottom) ? 0 : barBottom.getHeight();

                View viewFoot = rootView.findViewById(R.id.operFootLayout);
                int footH = (null == viewFoot) ? 0 : viewFoot.getHeight();

                int adH = (adLayout == null) ? 0 : adLayout.getHeight();

                int buttonH = button.getHeight();

                int margin = 0;

                valueH -= barH;

                valueH -= footH;

                margin += (valueH - buttonH) / 2;

                AppUtils.logDebug("h=" + valueH + " margin=" + margin + " ad=" + adH);

                if (margin < 5) {
                    margin = 5;
                }

                int viewH = rootView.getHeight();

                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams)button.getLayoutParams();
                RelativeLayout.LayoutParams relayParams =
                        (RelativeLayout.LayoutParams)button.getLayoutParams();
                // Left and right margins are copied back unchanged, so only the vertical margins
                // move.
                int l = relayParams.leftMargin;
                int r = relayParams.rightMargin;

                AppUtils.logDebug("l=" + relayParams.leftMargin + " t=" + relayParams.topMargin +
                        " r=" + relayParams.rightMargin + " b=" + relayParams.bottomMargin +
                        " h=" + viewH);

                params.setMargins(l, margin, r, margin);

                // Changing the params object in place does not start a new layout by itself, so
                // one is requested here.
                button.requestLayout();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        } while(false);
    }
}
