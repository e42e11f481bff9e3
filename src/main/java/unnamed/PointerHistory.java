package unnamed;

/** What is kept of a pointer between events while it stays down. */
public final class PointerHistory {
    public final long uptime;
    public final long screenPosition;
    public final boolean down;

    public PointerHistory(long uptime, long screenPosition, boolean down) {
        this.uptime = uptime;
        this.screenPosition = screenPosition;
        this.down = down;
    }
}
