/*
 * Hosts the status page: a receiver registered in onCreate for seven app broadcasts, guarded by
 * the app permission, routes mode changes to crossfades, start and stop requests to the
 * ProgressController's trackers, angle ticks to button refreshes, and wallpaper-ready notices to
 * the layout listener. onCreateView builds the controller and wires the two buttons and the text
 * views; the wallpaper is first shown on the first global layout. onPause stops both timers,
 * onResume re-applies the current mode, and onDestroy unregisters the receiver and releases the
 * controller.
 */
package com.quavofen.liblittle;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavofen.liblittle.ProgressController.ProgressMode;
import com.quavofen.liblittle.app.TimeCalendar;
import com.quavofen.liblittle.utl.FontUtil;
import com.quavofen.mylib.android.AppUtils;
import com.quavofen.mylib.android.EntranceAnimator;

/**
 * ステータスのフラグメント。
 * 
 */
public class StatusFragment
		extends Fragment
		implements BroadcastActions {

	private View rootView;

	private ProgressController progressController;
	private ImageView wallpaperView;
	private TextView titleView;

	private WallpaperLayoutListener layoutListener;

	/**
	 * Every handler except the wallpaper one uses progressController, which exists only once
	 * onCreateView has run.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public final void onReceive(Context context, Intent intent){

			String action = intent.getAction();
			//-----------------------------------------------------------------------------------------
			if(action.equals(ACTION_OPE_MODE_CHANGED)){

				// The mode travels as an ordinal under intentKeyOpeMode; a missing extra reads as
				// ordinal 0.
				int ordinal = intent.getIntExtra("intentKeyOpeMode", 0);
				Common.OperateMode mode = Common.OperateMode.ofIndex(ordinal);
				showMode(mode);
			//-----------------------------------------------------------------------------------------
			}else if(action.equals(ACTION_WALLPAPER_LOADING_COMPLETE)){

				AppUtils.logTagged("DebugSA/ProcWallpaper", "");

				// Loads into the view the layout listener used, replacing whatever it showed, such
				// as the default resource image.
				layoutListener.showWallpaper(wallpaperView);
			//-----------------------------------------------------------------------------------------
			}else if(action.equals(ACTION_START_PROGRESS)){

				applyTiming(intent, ProgressMode.Operate);
			//-----------------------------------------------------------------------------------------
			}else if(action.equals(ACTION_STOP_PROGRESS)){

				progressController.resetArc(ProgressMode.Operate);
			//-----------------------------------------------------------------------------------------
			}else if(action.equals(ACTION_START_MEASURE)){

				applyTiming(intent, ProgressMode.Measure);
			//-----------------------------------------------------------------------------------------
			}else if(action.equals(ACTION_STOP_MEASURE)){

				progressController.resetArc(ProgressMode.Measure);
			//-----------------------------------------------------------------------------------------
			}else if(action.equals(ACTION_SET_ANGLE)){

				// The extra holds a ProgressMode name, as written by BroadcastTask or the button
				// click listener.
				ProgressMode mode = ProgressMode.fromName(intent
						.getStringExtra("intentKeyModeProgress"));
				progressController.refreshButton(mode);
			}
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		AppUtils.logCaller();

		super.onCreate(bundle);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_OPE_MODE_CHANGED);
		intentFilter.addAction(ACTION_WALLPAPER_LOADING_COMPLETE);
		intentFilter.addAction(ACTION_START_PROGRESS);
		intentFilter.addAction(ACTION_STOP_PROGRESS);
		intentFilter.addAction(ACTION_START_MEASURE);
		intentFilter.addAction(ACTION_STOP_MEASURE);
		intentFilter.addAction(ACTION_SET_ANGLE);

		// Registered on the activity, so onDestroy must unregister it from the same activity. Only
		// senders holding the app's own permission reach it.
		getActivity().registerReceiver(receiver, intentFilter, PERMISSION_BROADCAST, null);

		// Created here, before any view exists, so the field is ready when onCreateView registers
		// it.
		layoutListener = new WallpaperLayoutListener();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
		AppUtils.logCaller();

		rootView = layoutInflater.inflate(R.layout.s_status, container, false);

		progressController = new ProgressController();

		ProgressButton2 progressButton;

		progressButton = (ProgressButton2)rootView.findViewById(R.id.progress_arc_ope);
		progressController.setOperateButton(progressButton);

		progressButton = (ProgressButton2)rootView.findViewById(R.id.progress_arc_meas);
		progressController.setMeasureButton(progressButton);

		Typeface typeface = FontUtil.getTypeface();

		TextView timeText = (TextView)rootView.findViewById(R.id.progress_time);
		timeText.setTypeface(typeface);

		TextView timeSuffix = (TextView)rootView.findViewById(R.id.time_suffix);
		timeSuffix.setTypeface(typeface);
		// The suffix is drawn at 1.2 times the time text's pixel size, e.g. 40 px becomes 48 px.
		timeSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeText.getTextSize() * 1.2f);

		// The controller writes its duration text into the suffix view, not into progress_time.
		progressController.setTimeText(timeSuffix);

		titleView = (TextView)rootView.findViewById(R.id.pageTitle);
		titleView.setTypeface(typeface);
		titleView.setTextColor(Color.GRAY);

		wallpaperView = (ImageView) rootView.findViewById(R.id.wallpaper_image);

		ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
		// The wallpaper is first shown on the first global layout pass; the listener then removes
		// itself.
		viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle bundle){
		AppUtils.logCaller();

		super.onActivityCreated(bundle);
	}

	@Override
	public void onPause() {
		AppUtils.logCaller();

		// Leaving the screen stops both timers and clears both arcs; they start again only when
		// new start broadcasts arrive.
		progressController.resetArc(ProgressMode.Operate);
		progressController.resetArc(ProgressMode.Measure);

		super.onPause();
	}

	@Override
	public void onResume() {
		AppUtils.logCaller();

		Common.OperateMode mode = Common.getOperateMode();
		// Re-syncs the visible button with the current operate mode on every resume, via a
		// one-second crossfade.
		showMode(mode);

		super.onResume();
	}

	@Override
	public void onDestroy() {
		AppUtils.logCaller();

		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
		}

		if(progressController != null){
			progressController.release();
		}

		super.onDestroy();
	}

	private void applyTiming(Intent intent, ProgressMode mode){

		// The duration is in seconds; a missing value reads 0, which starts no timer.
		final int duration = intent.getIntExtra("intentKeyDuration", 0);
		final String strTime = intent.getStringExtra("intentKeyStartTime");
		// A null parse result starts no timer.
		final TimeCalendar startTime = TimeCalendar.parse(strTime);

		progressController.startTimer(mode, startTime, duration);
	}

	private void showMode(final Common.OperateMode mode){

		progressController.crossfade(mode);
	}

	/**
	 * showProgress and showMeasure force a mode without consulting Common's current mode, but the
	 * time text still follows Common's mode.
	 */
	final void  showProgress(){

		showMode(Common.OperateMode.Progress);
	}

	final void showMeasure(){

		showMode(Common.OperateMode.Measure);
	}

	/**
	 * An empty base type; it adds nothing to OnGlobalLayoutListener.
	 */
	abstract class LayoutListenerBase implements ViewTreeObserver.OnGlobalLayoutListener {
	};

	final class WallpaperLayoutListener extends LayoutListenerBase {

		@Override
		@SuppressWarnings("deprecation")
		public final void onGlobalLayout() {

			AppUtils.logTagged("DebugSA/ProcWallpaper", "start..");

			// Errors while showing the wallpaper are caught so the listener is still removed
			// below.
			try{
				showWallpaper(wallpaperView);
			}catch(Exception exception){
				exception.printStackTrace();
			}

			View view = rootView;
			// Below API 16 only the older, deprecated removal method exists.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}else{
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			AppUtils.logTagged("DebugSA/ProcWallpaper", "done.");
		}

		/**
		 * 現在の壁紙をビューに表示する。
		 *  {@link WallpaperRotator.ImageEntry}を表示する。メモリ不足の場合は何もしない。
		 *
		 * @param view 壁紙イメージを張り付けるビュー
		 */
		public final void showWallpaper(View view){

			Drawable backDrawable;
			String description, debugText;

			// メモリ不足の場合、なにもしない
			if(WallpaperRotator.isOutOfMemory()){
				AppUtils.logDebug("disabled");
				return;
			}

			// The rotator's current entry supplies the image, and its URL becomes the page title.
			WallpaperRotator.ImageEntry entry = Common.getWallpaperRotator().getCurrent();
			if(entry != null){
				backDrawable = Common.getWallpaperRotator().getDrawable();
				description = entry.getUrl();
				debugText = description;
			}else{
				AppUtils.logTagged("DebugSA/ProcWallpaper", "NoWallpaper");
				backDrawable = null;
				description = null;
				debugText = null;
			}

			// リソースにあるデフォルト画像を使用する。
			if(backDrawable == null){

				// Also reached when an entry exists but its drawable is null; the URL title is
				// then replaced by an empty one.
				Resources resources = getActivity().getResources();
				// From Lollipop the theme-aware getDrawable overload is used, with no theme.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					backDrawable = resources.getDrawable(R.drawable.photo_base, null);
				}else{
					backDrawable = resources.getDrawable(R.drawable.photo_base);
				}

				description = "";
				debugText = "resource image";
			}

			if(titleView != null){
				// The description, a URL or an empty string, is shown through Html.fromHtml.
				titleView.setText(Html.fromHtml(description));
			}

			if(view != null && backDrawable != null){
				String apiText;
				// Only API 16 and later get setBackground, the entrance animation and an explicit
				// VISIBLE; older versions just set the background.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					view.setBackground(backDrawable);

					EntranceAnimator.animateEntrance(view);
					view.setVisibility(View.VISIBLE);
					apiText = "JellyBean";
				}else{
					view.setBackgroundDrawable(backDrawable);
					apiText = "Legasy";
				}
				AppUtils.logDebug(apiText);
			}
			AppUtils.logTagged("DebugSA/ProcWallpaper", debugText);
		}
	}
}
