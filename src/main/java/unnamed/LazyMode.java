package unnamed;

/** How a LazyValue guards its first computation: a lock, a race where the first result wins, or none. */
public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
