package unnamed;

/** The marker a composer's remembered slot holds before anything is stored in it. */
public final class ComposerEmptyMarker {

    public static final Object EMPTY = new Object() {
        @Override
        public String toString() {
            return "Empty";
        }
    };

    private ComposerEmptyMarker() {
    }
}
