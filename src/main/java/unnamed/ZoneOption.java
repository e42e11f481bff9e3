package unnamed;

/** A zone of the world clock's add-city list: its id and the label the list shows. */
public final class ZoneOption {
    public final String id;
    public final String label;

    public ZoneOption(String id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
