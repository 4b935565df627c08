package com.zenbero.android.mconnectv3.common.util;

import com.zenbero.android.mconnectv3.McApplication;
import com.zenbero.android.mconnectv3.common.SessionContext;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Fixed patterns use Locale.US so numbers and calendars stay Western whatever the
 * display language. "By time zone" means the user's time zone: the session's, else the one in
 * preferences.
 */
public class DateTimeHelper {

    public static final DateFormat FORMATTER_DATETIME_24H = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final DateFormat DATE_FORMATTER4 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final DateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm", Locale.US);

    private static TimeZone getUserTimeZone() {
        String id = SessionContext.getInstance().getUserTimeZone();
        if (McUtils.isNullOrEmpty(id) && McApplication.application != null) {
            id = PrefsUtil.getTimeZone(McApplication.application);
        }
        return McUtils.isNullOrEmpty(id) ? TimeZone.getDefault() : TimeZone.getTimeZone(id.trim());
    }

    /**
     * Shifts an instant so that its fields read, in the device's zone, the wall-clock time of the
     * user's zone. For example, 12:00 UTC on a UTC device with a user zone of GMT+8 gives 20:00.
     */
    public static Date getDateByTimeZone(Date date) {
        if (date == null) {
            return null;
        }
        long time = date.getTime();
        return new Date(time + getUserTimeZone().getOffset(time) - TimeZone.getDefault().getOffset(time));
    }

    /**
     * Formats a date whose fields already hold the user's wall-clock time (from
     * getDateByTimeZone, a picker or a server value), so the fields are written as they are.
     * Null gives "".
     */
    public static String getStrDateByTimeZone(Date date, String format) {
        return formatDateToStr(date, format, "");
    }

    /** Formats a device instant as the user's time zone reads it. Null gives "". */
    public static String getStrDateFromDateByTimeZone(Date date, String format) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(getUserTimeZone());
        return formatter.format(date);
    }

    /** Null gives defaultStr. */
    public static String formatDateToStr(Date date, String format, String defaultStr) {
        if (date == null) {
            return defaultStr;
        }
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** Null, empty or unparsable text gives defaultDate. */
    public static Date parseDateStr(String str, String format, Date defaultDate) {
        if (McUtils.isNullOrEmpty(str)) {
            return defaultDate;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(str.trim());
        } catch (ParseException e) {
            return defaultDate;
        }
    }
}
