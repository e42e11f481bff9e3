package unnamed;

/** A saved interval timer setup: its name and one value per IntervalTimerView.PREF_KEYS entry. */
public final class IntervalPreset {
    public String name = "";
    public final int[] values = new int[6];
}
