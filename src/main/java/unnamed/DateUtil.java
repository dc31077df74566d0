/*
 * Holds shared SimpleDateFormat patterns as static fields and wraps the compact date, dashed and
 * slash formats in helpers for today's date, the current timestamp and parsing.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public final static SimpleDateFormat fileTimestampFormat = new SimpleDateFormat("yyyyMMdd--HH.mm.ss");

	public final static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	public final static SimpleDateFormat dashedDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	public final static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Returns today's date in the format yyyyMMdd
	 */
	public static String getTodayDate() {
		return dateFormat.format(new Date());
	}

	public static String getCurrentDateTime() {
		// Uses the default time zone and locale, because no time zone or locale is set on the
		// format.
		return dashedDateTimeFormat.format(new Date());
	}

	public static Date parseDate(String s) throws Exception {
		// parse reads from the start of s and ignores any text after a match; a string that does
		// not match throws ParseException, which this method declares only as Exception.
		return dateFormat.parse(s);
	}

	public static Date parseSlashDateTime(String s) throws Exception {
		return slashDateTimeFormat.parse(s);
	}

}
