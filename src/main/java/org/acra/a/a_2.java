package org.acra.a;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.builder.NoOpReportPrimer;
import org.acra.builder.ReportPrimer;
import org.acra.dialog.BaseCrashReportDialog;
import org.acra.dialog.CrashReportDialog;
import org.acra.sender.HttpSender;
import org.acra.sender.DefaultReportSenderFactory;
import org.acra.sender.ReportSenderFactory;

/**
 * Crash reporting configuration, placed on a type and read at runtime.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a_2 {
	boolean A() default true;

	int B() default 5000;

	int C() default 8000;

	boolean D() default false;

	/**
	 * Annotation members can never be null, so array members default to empty arrays.
	 */
	String[] E() default {};

	boolean F() default false;

	boolean G() default true;

	boolean H() default true;

	String[] I() default {};

	String[] J() default {};

	Class K() default Object.class;

	/** Factories for the report senders. */
	Class<? extends ReportSenderFactory>[] L() default { DefaultReportSenderFactory.class };

	String M() default "";

	int N() default 100;

	/** Dialog class used to show crash reports. */
	Class<? extends BaseCrashReportDialog> O() default CrashReportDialog.class;

	Class<? extends ReportPrimer> P() default NoOpReportPrimer.class;

	/** HTTP method used to send reports. */
	HttpSender.Method Q() default HttpSender.Method.POST;

	/** Content type used to send reports. */
	HttpSender.Type R() default HttpSender.Type.FORM;

	String a() default "";

	/** How the user is involved when a crash happens. */
	ReportingInteractionMode b() default ReportingInteractionMode.SILENT;

	/** Text resource of the positive button. */
	int c() default android.R.string.ok;

	/** Text resource of the negative button. */
	int d() default android.R.string.cancel;

	int e() default 0;

	int f() default 0;

	int g() default android.R.drawable.ic_dialog_alert;

	int h() default 0;

	int i() default 0;

	int j() default 0;

	int k() default android.R.drawable.stat_notify_error;

	int l() default 0;

	int m() default 0;

	int n() default 0;

	int o() default 0;

	String p() default "";

	int q() default 0;

	boolean r() default false;

	String[] s() default {};

	int t() default 5;

	/** Arguments passed to logcat. */
	String[] u() default { "-t", "100", "-v", "time" };

	/**
	 * Annotation members cannot default to null, so a fixed marker string is the default for this
	 * member and the next.
	 */
	String v() default "ACRA-NULL-STRING";

	String w() default "ACRA-NULL-STRING";

	/** Fields included in a report. */
	ReportField[] x() default {};

	String y() default "";

	boolean z() default true;
}
