package unnamed;

/**
 * A plain mutable record with no behaviour. Its fields start as null, 0 or false.
 */
public final class ItemRecord {

    public String key, name, label, category, uri;
    public int count;
    public boolean selected, hidden;
    public int order;
}
