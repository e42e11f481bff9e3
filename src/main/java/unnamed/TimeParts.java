package unnamed;

/** A time pattern split for the stacked clock: hour field, the text between, minute field (e.g. "H", ".", "mm"). */
public final class TimeParts {
    public final String hour;
    public final String separator;
    public final String minute;

    public TimeParts(String hour, String separator, String minute) {
        this.hour = hour;
        this.separator = separator;
        this.minute = minute;
    }
}
