/*
 * Converts between epoch milliseconds, Date objects and pattern text with SimpleDateFormat,
 * measures gaps between calendar days and shifts dates by whole days, all through static methods
 * that share no state. Parsing, formatting and the Calendar helpers all use the device's default
 * time zone and locale. Most text conversions catch their own errors, print the stack trace and
 * return a fallback value, while changeDateFormat lets errors reach the caller.
 */
package au.com.quavaro.oraclecards.component;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatConversion
{
    public enum RemainingType { DAYS, HOURS, MINUTES, SECONDS }

    public static String timestampToDateStrConversion(long timestamp, String dateFormat)
    {
        return dateToStringConversion(getDateFromTimestamp(timestamp), dateFormat);
    }


    /**
     * If parsing fails, the result is the moment of the call, because converted starts as new
     * Date(). An invalid pattern still throws, since the constructor sits outside the try.
     */
    public static Date stringToDateConversion(String date, String dateFormat)
    {
        Date converted = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        try {
            converted = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return converted;
    }


    /**
     * Returns null when str does not match fromFormat, so callers must check the result before
     * using it.
     */
    public static String stringToStringconversion(String str, String fromFormat, String toFormat)
    {
        String converted = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromFormat);
        try {
            Date parsedToDate = simpleDateFormat.parse(str);
            converted = dateToStringConversion(parsedToDate, toFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return converted;
    }


    /**
     * Any exception, such as a bad pattern or a null date, is swallowed and the result stays
     * empty.
     */
    public static String dateToStringConversion(Date date, String toFormat)
    {
        String converted = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat(toFormat);
            converted = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return converted;
    }


    /**
     * Both dates are first cut back to local midnight, so only calendar days count, and the result
     * is lingerFromDate minus todaysDate, positive when lingerFromDate is later. Example: 10 March
     * 15:00 against 8 March 09:00 gives 172,800,000 ms, which is 2 in DAYS and 48 in HOURS. A null
     * remainingType matches no branch and returns 0.
     */
    public static long getDateDifferenceInX(Date lingerFromDate, Date todaysDate, RemainingType remainingType)
    {
        long remaining = 0;

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(lingerFromDate.getTime());
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        lingerFromDate = calendar1.getTime();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(todaysDate.getTime());
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        todaysDate = calendar2.getTime();

        long diff = lingerFromDate.getTime() - todaysDate.getTime();

        if (remainingType == RemainingType.SECONDS)
        {
            remaining = diff / 1000;
            Log.d("remaining", "remaining::" + remaining);
        }
        else if (remainingType == RemainingType.MINUTES)
        {
            remaining = diff / (60 * 1000);
            Log.d("remaining", "remaining::" + remaining);
        }
        else if (remainingType == RemainingType.HOURS)
        {
            remaining = diff / (60 * 60 * 1000);
            Log.d("remaining", "remaining::" + remaining);
        }
        else if (remainingType == RemainingType.DAYS) {
            // Divided as a double and rounded, so a day shortened or lengthened by a
            // daylight-saving change (23 or 25 hours) still counts as one.
            remaining = Math.round(diff / (24.0 * 60 * 60 * 1000));

            Log.d("remaining", "remaining::" + remaining);
        }

        return remaining;
    }


    public static Date getDateFromTimestamp(long timestamp)
    {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        calendar.setTimeZone(tz);
        calendar.setTimeInMillis(timestamp);

        return calendar.getTime();
    }


    public static long getTimestampFromDate(Date inputDate)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inputDate);

        return calendar.getTimeInMillis();
    }


    /**
     * Unlike dateToStringConversion, a bad pattern or a null date throws here instead of being
     * caught.
     */
    public static String changeDateFormat(Date date, String dateFormat)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(date);
    }


    /**
     * Counts from now and keeps the current time of day. A negative count moves back, and months
     * roll over, so 30 January plus 3 gives 2 February.
     */
    public static Date getDateBeforeAfterXDays(int numberOfDays)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, numberOfDays);

        return calendar.getTime();
    }

    public static Date getDateBeforeAfterXDays(Date currenetDate, int numberOfDays)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currenetDate);
        calendar.add(Calendar.DAY_OF_MONTH, numberOfDays);

        return calendar.getTime();
    }
}
