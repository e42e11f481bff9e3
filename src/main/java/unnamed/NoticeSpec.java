package unnamed;

/** What a short notice over a game shows: its style, text, icon (-1 for none) and place, and whether it hides by itself. */
public final class NoticeSpec {
    public int style;
    public String message;
    public int iconRes = -1;
    public int position;
    public boolean autoDismiss;
}
