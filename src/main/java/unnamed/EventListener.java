package unnamed;

/** Marks an object that observes a lifecycle; CardGameListener and annotated observers extend it. */
public interface EventListener {
}
