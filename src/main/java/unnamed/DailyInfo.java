package unnamed;

/** The server's daily game: its date (ISO), game key, end and the server's clock (epoch ms). */
public final class DailyInfo {
    public String date;
    public String gameKey;
    public long endsAt;
    public long serverTime;
}
