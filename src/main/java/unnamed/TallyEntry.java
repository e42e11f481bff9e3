package unnamed;

/** One counter of the tally tool: its name, count and the step a tap adds. */
public final class TallyEntry {
    public String name = "";
    public int count;
    public int step = 1;
}
