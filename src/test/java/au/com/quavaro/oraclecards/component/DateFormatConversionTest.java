/*
 * Checks the static helpers of DateFormatConversion against one fixed input pattern. It covers
 * round trips between strings, dates and epoch milliseconds, the fallbacks for text or patterns
 * that cannot be read, and differences counted in calendar days rather than elapsed time. The last
 * test swaps the JVM default time zone and restores it in a finally block, because every other
 * test here parses in whatever zone is the default.
 */
package au.com.quavaro.oraclecards.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateFormatConversionTest {
    /**
     * This is a 24-hour clock with minutes, and every at() call parses with it in the default time
     * zone.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private static Date at(String text) {
        return DateFormatConversion.stringToDateConversion(text, FORMAT);
    }

    @Test
    public void conversionsBetweenTimestampsStringsAndDates() {
        long timestamp = at("2024-03-05 14:30").getTime();
        // 14:30 printed through the 12-hour "hh" field with the "a" marker comes out as 02:30 PM.
        assertEquals("02:30 PM 03-05-2024", DateFormatConversion.timestampToDateStrConversion(timestamp, "hh:mm a MM-dd-yyyy"));
        // The text is parsed with FORMAT and printed again, day first, with slashes.
        assertEquals("05/03/2024", DateFormatConversion.stringToStringconversion("2024-03-05 14:30", FORMAT, "dd/MM/yyyy"));
        // Converting between Date and timestamp must lose nothing, down to the millisecond.
        assertEquals(timestamp, DateFormatConversion.getTimestampFromDate(DateFormatConversion.getDateFromTimestamp(timestamp)));
    }

    @Test
    public void unreadableInputGivesTheDocumentedFallbacks() {
        long before = System.currentTimeMillis();
        // An unparseable string yields the current time, so the result can only be at or after the
        // moment read just before the call.
        assertTrue(DateFormatConversion.stringToDateConversion("not a date", FORMAT).getTime() >= before);
        // The string-to-string form reports the same failure as null instead.
        assertNull(DateFormatConversion.stringToStringconversion("not a date", FORMAT, "dd/MM/yyyy"));
        // An illegal pattern letter makes formatting return an empty string rather than throw.
        assertEquals("", DateFormatConversion.dateToStringConversion(new Date(), "not a pattern q"));
    }

    @Test
    public void differencesCountWholeCalendarDaysWithTheirSign() {
        Date lateEvening = at("2024-03-05 23:59");
        Date nextMorning = at("2024-03-06 00:01");
        // The two times are only two minutes apart but fall on different days, so DAYS gives 1;
        // the sign is positive when the first date is the later one.
        assertEquals(1, DateFormatConversion.getDateDifferenceInX(nextMorning, lateEvening, DateFormatConversion.RemainingType.DAYS));
        assertEquals(-1, DateFormatConversion.getDateDifferenceInX(lateEvening, nextMorning, DateFormatConversion.RemainingType.DAYS));
        // HOURS is the one-day count times 24, not the two minutes that actually elapsed.
        assertEquals(24, DateFormatConversion.getDateDifferenceInX(nextMorning, lateEvening, DateFormatConversion.RemainingType.HOURS));
        // Adding three days near the end of a month rolls into the next month and keeps the clock
        // time.
        assertEquals(at("2024-02-02 10:00"), DateFormatConversion.getDateBeforeAfterXDays(at("2024-01-30 10:00"), 3));
    }

    @Test
    public void aDaylightSavingChangeStillCountsAsAWholeDay() {
        TimeZone before = TimeZone.getDefault();
        // The zone is set before at() is called, so both dates are parsed in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        try {
            // Clocks went forward on 6 October 2024 there, so that day had 23 hours.
            assertEquals(2, DateFormatConversion.getDateDifferenceInX(at("2024-10-07 12:00"), at("2024-10-05 12:00"), DateFormatConversion.RemainingType.DAYS));
        } finally {
            // The zone is restored even when the assertion fails, so later tests keep the original
            // default.
            TimeZone.setDefault(before);
        }
    }
}
