package unnamed;

/**
 * A plain mutable record with no behaviour. Its fields start as null, 0 or false.
 */
public final class ItemRecord {

    public String key, name, label, category, uri;
    /** As a seat of an online match: the player's id. */
    public String id;
    public int count;
    public boolean selected, hidden;
    public int order;
    /** As a seat of an online match: left the match, picture and its key, score, place (0 first). */
    public boolean left;
    public String avatarUrl, avatarKey;
    public int score, placement;
}
