/*
 * Snapshots four nullable values from a WordList builder, casting each to its declared type; a
 * value of another type throws ClassCastException here.
 */
package unnamed;

public final class OptionalFieldsHolder {
    public final Integer count;
    public final Long timestamp;
    public final EventMetadata metadata;
    public final Boolean enabled;

    public OptionalFieldsHolder(WordList builder) {
        this.count = (Integer) builder.count;
        this.timestamp = (Long) builder.timestamp;
        this.metadata = (EventMetadata) builder.metadata;
        this.enabled = (Boolean) builder.enabled;
    }
}
