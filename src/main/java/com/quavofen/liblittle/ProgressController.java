/*
 * Coordinates the operate and measure progress buttons: each ProgressButton2 yields its
 * ProgressTracker through getState, and the controller starts, stops and reads those trackers by
 * ProgressMode. A click on either button cycles the current tracker's time format and broadcasts
 * ACTION_SET_ANGLE so the arc is refreshed; crossfade swaps which button is shown. Both buttons
 * must be set, non-null, before any tracker or crossfade call.
 */
package com.quavofen.liblittle;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.quavofen.liblittle.app.TimeCalendar;
import com.quavofen.mylib.android.AppUtils;

/**
 * プログレス表示を制御する。
 * 
 */
public final class ProgressController {

	/**
	 * プログレスモード種別
	 */
	public enum ProgressMode {
		Operate, Measure;

		public static final int COUNT = ProgressMode.values().length;

		/**
		 * 指定された名前値からenum値を得る。
		 *	 
		 * @param name モード名
		 * @return モード名からのenum値。nameが存在しない／不正な場合はnull。 
		 */
		public static ProgressMode fromName(String name){

			// Matches by exact, case-sensitive name; a null or unknown name matches no constant,
			// so null is returned.
			ProgressMode found = null;

			for(ProgressMode mode : ProgressMode.values()){
				if(mode.name().equals(name)){
					found = mode;
					break;
				}
			}

			return found;
		}
	}

	/**
	 * 進捗を表すアークの属性。
	 *
	 */
	enum ArcAttribute {
		Radius(R.id.resource_ope_radius,R.id.resource_meas_radius),
		AngleStart(R.id.resource_ope_angle_start,R.id.resource_meas_angle_start),
		AngleSweep(R.id.resource_ope_angle_sweep,R.id.resource_meas_angle_sweep);

		public static final int COUNT = ArcAttribute.values().length;

		private int primaryId;
		private int secondaryId;

		private ArcAttribute(int primaryId, int secondaryId){
			this.primaryId = primaryId;
			this.secondaryId = secondaryId;
		}

	}

	private ProgressButton2 buttonOperate;
	private ProgressButton2	buttonMeasure;
	private TextView timeText;

	/**
	 * The duration is in seconds, since ProgressTracker.start multiplies it by 1000. The time text
	 * is then refreshed from the tracker that the current operate mode selects, which need not be
	 * the one just started.
	 */
	public final void startTimer(ProgressMode mode, TimeCalendar startTime, int duration){

		timerFor(mode).start(startTime, duration);

		// タイマ表示
		updateTimeText();
	}

	/**
	 * 指定のアークを未受信表示にする。
	 * 
	 * @param mode モード種別（運用／計測）
	 */
	public final void resetArc(ProgressMode mode){

		// Stopping first cancels the tracker's broadcast timer and clears its times, so no further
		// angle updates arrive for this mode before the sweep is reset.
		timerFor(mode).stop(true);

		ArcAttribute attribute = ArcAttribute.AngleSweep;
		switch(mode){
			case Operate:
				if(buttonOperate != null){
					buttonOperate.resetAttribute(attribute);
				}
				break;
			case Measure:
				if(buttonMeasure != null){
					buttonMeasure.resetAttribute(attribute);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Called for each ACTION_SET_ANGLE broadcast, so it runs about every 90 ms while a timer is
	 * running.
	 */
	public final void refreshButton(ProgressMode mode){
		switch(mode){
			case Operate:
				buttonOperate.refresh();
				break;
			case Measure:
				buttonMeasure.refresh();
				break;
			default:
				break;
		}
	}

	/**
	 * A fresh click listener is attached and radius, start and sweep angles are reset; null is
	 * accepted here, but later calls that reach this mode's tracker require a button.
	 */
	public final void setOperateButton(ProgressButton2 button){
		this.buttonOperate = button;
		if(buttonOperate != null){
			buttonOperate.setOnClickListener(new ButtonClickListener());
			buttonOperate.resetRadius();
			buttonOperate.resetAngleStart();
			buttonOperate.resetAngleSweep();
		}
	}

	public final void setMeasureButton(ProgressButton2 button){
		this.buttonMeasure = button;
		if(buttonMeasure != null){
			buttonMeasure.setOnClickListener(new ButtonClickListener());
			buttonMeasure.resetRadius();
			buttonMeasure.resetAngleStart();
			buttonMeasure.resetAngleSweep();
		}
	}

	/**
	 * 時間表示を設定する。
	 * 
	 * @param timeText 時間を表示するテキストビュー
	 */
	public final void setTimeText(TextView timeText){
		this.timeText = timeText;
	}

	private void updateTimeText(){

		if(timeText != null){
			timeText.setText(currentTimer().getDurationText());
		}
	}

	/**
	 * Measure mode selects the measure tracker; every other operate mode selects the operate
	 * tracker.
	 */
	private ProgressTracker currentTimer(){

		return (Common.getOperateMode() == Common.OperateMode.Measure)
				? timerFor(ProgressMode.Measure)
				: timerFor(ProgressMode.Operate);
	}

	private ProgressTracker timerFor(ProgressMode mode){

		return (mode == ProgressMode.Measure)
				? buttonMeasure.getState()
				: buttonOperate.getState();
	}

	public final void release(){

		timerFor(ProgressMode.Operate).stop(true);
		timerFor(ProgressMode.Measure).stop(true);
	}

	/**
	 * Both buttons share this behaviour: it acts on the tracker chosen by the current operate
	 * mode, not on the clicked view.
	 */
	final class ButtonClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View view){

			// タイマフォーマットを進める
			ProgressTracker tracker = currentTimer();
			tracker.nextFormat();

			// 角度更新をブロードキャストする
			Common.OperateMode currentMode = Common.getOperateMode();
			ProgressMode	progressMode = (currentMode == Common.OperateMode.Measure)
					? ProgressMode.Measure
					: ProgressMode.Operate;

			Intent intent = new Intent(BroadcastActions.ACTION_SET_ANGLE);
			intent.putExtra("intentKeyModeProgress", progressMode.name());
			Common.getAppContext().sendBroadcast(intent);
		}
	}

	/**
	 * 運用／計測のプログレスボタンを、指定のモード側へクロスフェードで切り替える。
	 * クロスフェードの終了時に非選択側の表示をgoneにする。
	 *
	 * @param mode オペレートモード（運用モード／計測モード）
	 */
	public final void crossfade(Common.OperateMode mode){

		AlphaAnimation fadeInAnime = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnime.setInterpolator(new DecelerateInterpolator());
		fadeInAnime.setDuration(1000);

		AlphaAnimation fadeOutAnime = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnime.setInterpolator(new DecelerateInterpolator());
		fadeOutAnime.setDuration(1000);

		// Both buttons stay suppressed until the fade-in's end handler clears the flag.
		buttonOperate.setSuppressed(true);
		buttonMeasure.setSuppressed(true);

		if(mode == Common.OperateMode.Measure){
			buttonOperate.startAnimation(fadeOutAnime);
			buttonMeasure.startAnimation(fadeInAnime);
			// The listener goes on the fade-in only, so visibility is settled once, when the
			// incoming button finishes; both animations last 1000 ms.
			fadeInAnime.setAnimationListener(new PhaseAnimationListener(Common.OperateMode.Measure));
		}else{
			buttonOperate.startAnimation(fadeInAnime);
			buttonMeasure.startAnimation(fadeOutAnime);
			fadeInAnime.setAnimationListener(new PhaseAnimationListener(Common.OperateMode.Progress));
		}

		// Shows the duration of the tracker picked by Common.getOperateMode(), not by the mode
		// argument, so the two must already agree.
		updateTimeText();
	}

	final class PhaseAnimationListener implements Animation.AnimationListener {

		private Common.OperateMode mode;

		PhaseAnimationListener(Common.OperateMode mode){
			this.mode = mode;
		}

		@Override
		public final void onAnimationStart(Animation animation){

			// Both are made visible at the start so the outgoing button can fade out even if an
			// earlier end handler set it to GONE.
			buttonOperate.setVisibility(View.VISIBLE);
			buttonMeasure.setVisibility(View.VISIBLE);
		}

		@Override
		public final void onAnimationEnd(Animation animation){

			AppUtils.logDebug(mode.name());

			if(mode == Common.OperateMode.Measure){

				buttonOperate.setVisibility(View.GONE);
				buttonMeasure.setVisibility(View.VISIBLE);
			}else{

				buttonOperate.setVisibility(View.VISIBLE);
				buttonMeasure.setVisibility(View.GONE);
			}

			buttonOperate.setSuppressed(false);
			buttonMeasure.setSuppressed(false);
		}

		@Override
		public final void onAnimationRepeat(Animation animation){
			// NO OPERATION
		}
	}
}
