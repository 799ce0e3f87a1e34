/*
 * Converts between epoch times and text dates with SimpleDateFormat, building a new formatter on
 * each call. Most methods print the stack trace and return an empty string or zero when they fail,
 * rather than throwing. toDaySeconds chains formatEpochSeconds and parseToEpochSeconds, which both
 * use the US locale and the "dd MMMM yyyy" pattern, so that round trip drops the time of day. The
 * millisecond formatters use the device default time zone, except formatUtcDateTime.
 */
package app.dialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Takes an epoch-seconds value back to local midnight of its day by formatting it as a
     * date-only string and parsing that string again. For example, a value that falls at 15:30
     * local time comes back as 00:00 of the same day, still in seconds. If formatting fails, it
     * yields "", the parse then throws ParseException, and the method returns 0.
     */
    public static long toDaySeconds(long seconds) {
        long daySeconds = 0;
        try {
            String date = formatEpochSeconds(seconds);
            daySeconds = parseToEpochSeconds(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return daySeconds;
    }


    public static String formatDateTime(long millSeconds) {
        try {
            // "hh" is the 12-hour clock and "a" adds the AM/PM marker; the default locale decides
            // the month name and marker text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.getDefault());
            Date resultDate = new Date(millSeconds);
            return simpleDateFormat.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatUtcDateTime(long millSeconds) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            // Setting UTC makes the output independent of the device time zone; "HH" is the
            // 24-hour clock.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date resultDate = new Date(millSeconds);
            return simpleDateFormat.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDate(long millSeconds) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            Date resultDate = new Date(millSeconds);
            return simpleDateFormat.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatEpochSeconds(long seconds) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
            // The input is in seconds and Date takes milliseconds, hence the multiplication by
            // 1000. The US locale keeps month names in English so that parseToEpochSeconds, also
            // US, can read them back.
            Date resultDate = new Date(seconds * 1000L);
            return simpleDateFormat.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns epoch milliseconds at local midnight of the parsed day, or 0 on any exception,
     * including text that does not match or null input; month names must match the default locale.
     */
    public static long parseDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        try {
            Date resultDate = simpleDateFormat.parse(date);
            return resultDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String formatShortDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // Uses the legacy Date(String) parsing with no try block, so an unparseable string throws
        // IllegalArgumentException to the caller.
        Date resultDate = new Date(date);
        return simpleDateFormat.format(resultDate);
    }

    public static  String formatMonth(long millSeconds) {
        // No locale is passed, so the default locale supplies the abbreviated month name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM");
        Date resultDate = new Date(millSeconds);
        return simpleDateFormat.format(resultDate);
    }

    private static long parseToEpochSeconds(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        Date resultDate = simpleDateFormat.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(resultDate);
        // The pattern has no time fields, so the parsed instant is local midnight; integer
        // division by 1000 turns milliseconds into seconds. A ParseException propagates to
        // toDaySeconds.
        return (resultDate.getTime() / 1000L);
    }
}
