package unnamed;

import java.util.Calendar;
import java.util.Locale;

/**
 * Captures the device's UTC offset and locale tag.
 */
public final class LocaleInfo extends InitializableComponent {

  /** The offset from UTC, in minutes. */
  public long offsetMinutes;

  /** A locale identifier. */
  public String localeTag;

  /**
   * Creates {@code LocaleInfo}.
   */
  public LocaleInfo(AppCore appCore) {
    super(appCore, 0);
  }

  @Override
  public final boolean canInitialize() {
    // Fetch the time zone offset in minutes (includes any offset due to daylight savings time).
    Calendar calendar = Calendar.getInstance();
    // ZONE_OFFSET plus DST_OFFSET, both in milliseconds, divided by 60000: UTC+5:30 gives 19800000
    // ms, which is 330 minutes.
    offsetMinutes =
        (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000L;
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
    String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
    // Builds a lowercase language-country tag such as "en-us"; an empty country leaves a trailing
    // "-". The builder is sized to the exact length.
    localeTag = MathUtil.appendAll(new StringBuilder(String.valueOf(language).length() + 1 + String
            .valueOf(country).length()), language, "-", country);
    return false;
  }

  public final long getOffsetMinutes() {
    checkInitialized();
    return offsetMinutes;
  }

  public final String getLocaleTag() {
    checkInitialized();
    return localeTag;
  }
}
