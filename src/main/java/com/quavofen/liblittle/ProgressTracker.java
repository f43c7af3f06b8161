/*
 * Times one progress arc: start derives the end time from a start time and a duration, schedules a
 * BroadcastTask every 90 ms so the arc is redrawn, and passes the end time and notification texts
 * to MyService.serviceSchedule. The sweep angle, remaining text and minute-change check all read
 * the clock at call time. stop cancels the timer and clears the times; the display format survives
 * stops and is cycled by nextFormat.
 */
package com.quavofen.liblittle;

import android.content.res.Resources;
import android.text.TextUtils;

import com.quavofen.liblittle.ProgressController.ArcAttribute;
import com.quavofen.liblittle.ProgressController.ProgressMode;
import com.quavofen.liblittle.TimeFormatter.TimeFormat;
import com.quavofen.liblittle.app.TimeCalendar;
import com.quavofen.mylib.android.AppUtils;

import java.util.Calendar;
import java.util.Timer;

/**
 * プログレスボタンの状態を追跡する。
 * 
 */
public final class ProgressTracker {

	private int period;

	private TimeCalendar startTime;
	private TimeCalendar endTime;

	/**
	 * The duration in milliseconds: start stores the duration in seconds times 1000.
	 */
	private int durationMillis;

	private ProgressMode mode;

	private Timer timer;

	/** 残り時間の監視中かどうか */
	private boolean running;

	private long lastRemaining;

	/**
	 * 各種アトリビュートの値。N番目はArcAttributeのN番目のそれに対応する。
	 *
	 */
	private int[] arcValues;

	/** タイマー時間表示フォーマット */
	private TimeFormat format;

	public ProgressTracker(ProgressMode mode){

		this.period = 90; // 0.09s

		arcValues = new int[ArcAttribute.COUNT];

		resetState();

		format = TimeFormat.Std;

		this.mode = mode;
	}

	private void resetState(){

		arcValues[ArcAttribute.Radius.ordinal()] = 34;
		arcValues[ArcAttribute.AngleStart.ordinal()] = 0;
		arcValues[ArcAttribute.AngleSweep.ordinal()] = 0;

		durationMillis = 0;
		startTime = null;
		endTime = null;
	}

	public final void start(TimeCalendar startTime, int duration){

		// Cancels any earlier timer without logging, so a restart does not leave two
		// BroadcastTasks running for one tracker.
		stop(false);

		// The int product limits duration to 2,147,483 seconds; larger values overflow.
		durationMillis = duration * 1000;
		this.startTime = startTime;

		// A null start time or a non-positive duration leaves endTime null, so no timer runs;
		// getDurationText shows "--:--" for a zero or negative duration.
		if(startTime != null && duration > 0){

			// 終了時刻
			endTime = startTime.add(Calendar.MILLISECOND, durationMillis);

			lastRemaining = -1;

			running = true;

			TimeCalendar now = TimeCalendar.now();
			// If the end time has already passed, endTime stays set and running is true, but no
			// timer or notification is scheduled, and getSweepAngle reports 360 at once.
			if(now.compareTo(endTime) < 0){

				String timerName = "Timer" + TimeCalendar.now().format();

				timer = new Timer(timerName, true);

				BroadcastTask task = new BroadcastTask(mode);
				timer.schedule(task, 0, period);

				Resources resources = Common.getAppContext().getResources();

				// 通知内容
				int id;
				String title = resources.getString(R.string.notifyTitle);
				String body, summary;

				if(mode == ProgressMode.Measure){
					id = 103;
					body = resources.getString(R.string.measure_remainTime);
					summary = resources.getString(R.string.meas_duration);
					// Example: a 90-second duration gives 90000 ms, formatted Std as "1:30" and
					// appended after a space.
					String durationString = TimeFormatter.format(
							TimeFormatter.TimeFormat.Std, durationMillis);
					if(!TextUtils.isEmpty(durationString)){
						summary += " " + durationString;
					}
				}else{
					id = 102;
					body = resources.getString(R.string.progress_remainTime);
					summary = resources.getString(R.string.meas_duration);
					String durationString = TimeFormatter.format(TimeFormatter.TimeFormat.Std,
							durationMillis);
					if(!TextUtils.isEmpty(durationString)){
						summary += " " + durationString;
					}
				}

				// Hands the mode's notification id (103 for measure, 102 otherwise), the end time
				// and the texts to MyService.
				MyService.serviceSchedule(id, endTime, title, body, summary);

				AppUtils.logDebug(timerName + " start..");
			}
		}
	}

	public final void stop(boolean verbose){

		String resultText;

		if(timer != null){
			// 停止
			timer.cancel();
			timer = null;
			resultText = mode.name() + " stoped.";
		}else{
			resultText = mode.name() + " timer null";
		}

		resetState();

		if(verbose){
			AppUtils.logDebug(resultText);
		}
	}

	/**
	 * @return 経過時間に応じたスイープ角度。360で完了。
	 */
	public final int getSweepAngle(){

		int angleSweep = 0;

		if(startTime != null && endTime != null){

			TimeCalendar nowTime = TimeCalendar.now();
			if(nowTime.compareTo(endTime) >= 0){
				angleSweep = 360;
			}else{
				long timeElapsed = TimeCalendar.millisBetween(nowTime, startTime);
				// Elapsed milliseconds scaled to 360 degrees, e.g. 15000 ms into a 60000 ms run
				// gives 360 × 15000 / 60000 = 90. durationMillis is positive here, because endTime
				// is only set when duration > 0.
				angleSweep = (int)((360 * timeElapsed) / durationMillis);
			}
		}

		return angleSweep;
	}

	public final String getRemainingText(){

		long remainMillis = 0;

		if(endTime != null){
			TimeCalendar now = TimeCalendar.now();
			if(now.compareTo(endTime) <= 0){
				remainMillis = TimeCalendar.millisBetween(endTime, now);
			}
		}

		return TimeFormatter.format(format, remainMillis);
	}

	public final String getDurationText(){

		String text;
		TimeFormat timeFormat;

		if(durationMillis <= 0){
			text = "--:--";
		}else{
			// Duration text shows no milliseconds: SecMilli falls back to Sec and Milli to Std, so
			// 90000 ms reads "90" or "1:30".
			switch(format){
				case Sec:
				case SecMilli:
					timeFormat = TimeFormat.Sec;
					break;
				case Std:
				case Milli:
				default:
					timeFormat = TimeFormat.Std;
					break;
			}
			text = TimeFormatter.format(timeFormat, durationMillis);
		}

		return text;
	}

	public final boolean isMinuteChanged(){

		boolean changed = false;

		if(endTime != null){
			if(running){
				TimeCalendar now = TimeCalendar.now();
				long remainMillis = TimeCalendar.millisBetween(endTime, now);
				int minutes = TimeFormatter.split(remainMillis)[1];
				// The first call after start only records a baseline and reports no change.
				if(lastRemaining < 0){

					// 前値がない場合
					lastRemaining = remainMillis;
				}else{
					// Expiry is reported once: running becomes false, and later calls return
					// false.
					if(remainMillis <= 0){

						// 時間切れの場合
						running = false;
						changed = true;
					}else{
						int lastMinutes = TimeFormatter.split(lastRemaining)[1];
						lastRemaining = remainMillis;
						// Example: 120050 ms and then 119960 ms remaining give minutes 2 and then
						// 1, so a change is reported.
						if(minutes < lastMinutes){
							changed = true;
						}
					}
				}
			}
		}

		return changed;
	}

	/**
	 * タイマー表示フォーマットを次に進める。
	 * 
	 * Std→Milli→Sec→SecMilli→Std…の順に巡回する。
	 */
	public final void nextFormat(){

		int nextOrdinal;

		nextOrdinal = format.ordinal() + 1;
		if(nextOrdinal >= TimeFormat.COUNT){
			nextOrdinal = 0;
		}

		format = TimeFormat.fromOrdinal(nextOrdinal);
	}
}
