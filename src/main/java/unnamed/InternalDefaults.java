package unnamed;

import java.util.TimeZone;

/** Constants of the HTTP client code: its name for thread names and its clock's time zone (GMT). */
public final class InternalDefaults {

    public static final String libraryName = "OkHttp";
    public static final TimeZone timeZone = TimeZone.getTimeZone("GMT");

    private InternalDefaults() {
    }
}
