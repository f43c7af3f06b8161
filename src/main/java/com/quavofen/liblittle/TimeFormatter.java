/*
 * Turns millisecond counts into timer strings: split breaks a value into hours, minutes, seconds
 * and milliseconds, and format picks a clock or seconds-only layout, with optional milliseconds,
 * per TimeFormat.
 */
package com.quavofen.liblittle;

/**
 * タイマ表示ユーティリティ。
 *
 */
final class TimeFormatter {

	/**
	 * タイマ表示フォーマット。
	 *
	 */
	enum TimeFormat {
		Std, Milli, Sec, SecMilli;

		public static final int COUNT;
		static {
			// Enum constants are created before this static block runs, so values() is complete
			// here.
			COUNT = TimeFormat.values().length;
		}

		/**
		 * 指定の序数値からenum定数を得る。
		 *
		 * @param ordinal 序数値
		 * @return enum定数
		 */
		public static TimeFormat fromOrdinal(int ordinal){
			// An ordinal outside 0 to COUNT - 1 throws ArrayIndexOutOfBoundsException.
			return TimeFormat.values()[ordinal];
		}
	}

	/**
	 * 指定のフォーマット（時分秒／秒のみ）とミリ秒有無によって、タイマー表示を整形して返す。
	 *    
	 *    Std  →	"h:mm:ss" または "m:ss"
	 *    Milli →   Stdに".SSS"を付加
	 *    Sec  →    "s"
	 *    SecMilli →"s.SSS" 
	 * 
	 * @param format 表示フォーマット
	 * @param millis ミリ秒値。
	 * @return 整形されたタイマー表示文字列
	 */
	public static String format(TimeFormat format, long millis){

		String formatedString;

		switch(format){
			case Milli:
				formatedString = formatClock(millis, true);
				break;
			case Sec:
				formatedString = formatSeconds(millis, false);
				break;
			case SecMilli:
				formatedString = formatSeconds(millis, true);
				break;

			case Std:
			default:
				formatedString = formatClock(millis, false);
				break;
		}

		return formatedString;
	}

	private static String formatClock(long millis, boolean fractions){

		int[] fields = split(millis);
		int hour = fields[0];
		int min = fields[1];
		int sec = fields[2];
		int ms = fields[3];

		String format;

		if(hour > 0){
			// Example: 3723456 ms splits into 1, 2, 3, 456 and reads "1:02:03"; without hours,
			// 83456 ms reads "1:23".
			format = hour + ":" + String.format("%02d:%02d", min, sec);
		}else{
			format = min + ":" + String.format("%02d", sec);
		}

		if(fractions){
			format += "." + String.format("%03d", ms);
		}

		return format;
	}

	private static String formatSeconds(long millis, boolean fractions){

		String format;

		// Seconds are the total, not wrapped at 60: 3723456 ms reads "3723", or "3723.456" with
		// fractions.
		int s = (int)(millis / 1000);
		format = s + "";

		if(fractions){
			int fractionSeconds = (int)(millis - s * 1000);
			format += "." + String.format("%03d", fractionSeconds);
		}

		return format;
	}

	/**
	 * ミリ秒を[h, m, s, S]に分割する。
	 *
	 * @param millis ミリ秒値
	 * @return h, m, s, Sの整数(int)値の4項目配列
	 */
	public static int[] split(long millis){

		int hour, min, sec, ms;

		// For non-negative input each field subtracts the larger units already taken, so minutes
		// and seconds stay within 0 to 59 while hours are unbounded.
		hour = (int)(millis / (60 * 60 * 1000));
		min = (int)(millis / (60 * 1000) - hour * 60);
		sec = (int)(millis / (1000) - (hour * 60 + min) * 60);
		ms = (int)(millis - ((hour * 60 + min) * 60 + sec) * 1000);

		return new int[]{hour, min, sec, ms};
	}
}
