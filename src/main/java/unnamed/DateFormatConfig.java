/*
 * Immutable set of formatting inputs: a moment, its time zone and locale, offsets, flags, a
 * formatter and entries. The constructor points a calendar at timestampMillis, creating one from
 * the zone and locale when none is passed, and keeps the locale's language tag. newCalendarAt
 * builds a separate calendar for another moment with the same zone and locale.
 */
package unnamed;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatConfig {

    public final long timestampMillis;

    public final TimeZone timeZone;

    public final int offsetMinutes;

    public final int utcOffset;

    public final Integer flags;

    public final String label;

    public final Boolean enabled;

    public final Locale locale;

    public final TimeFormatter formatter;

    public final List entries;

    public final float scale;

    public final Calendar calendar;

    public final String languageTag;

    public DateFormatConfig(long timestampMillis, TimeZone timeZone, int offsetMinutes, int utcOffset, Integer flags, String label, Boolean enabled, Locale locale, TimeFormatter formatter, List entries, Calendar calendar, float f) {
        this.timestampMillis = timestampMillis;
        this.timeZone = timeZone;
        this.offsetMinutes = offsetMinutes;
        this.utcOffset = utcOffset;
        this.flags = flags;
        this.label = label;
        this.enabled = enabled;
        this.locale = locale;
        this.formatter = formatter;
        this.entries = entries;
        this.scale = f;
        // A calendar passed in is reused, and its time is overwritten here, so the caller's
        // instance changes too.
        if (calendar == null) {
            calendar = Calendar.getInstance(timeZone, locale);
        }
        calendar.setTimeInMillis(timestampMillis);
        this.calendar = calendar;
        String languageTag = locale.toLanguageTag();
        // getClass serves as a null check: it throws NullPointerException if toLanguageTag
        // returned null.
        languageTag.getClass();
        this.languageTag = languageTag;
    }

    /**
     * Makes a new calendar on each call, so the shared calendar field keeps its moment.
     */
    public final Calendar newCalendarAt(long j) {
        Calendar calendar = Calendar.getInstance(this.timeZone, this.locale);
        calendar.setTimeInMillis(j);
        return calendar;
    }
}
