package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Holds several throwables that failed together. */
public class MultiCauseException extends RuntimeException {
    public final List<Throwable> causes;

    public MultiCauseException(List<Throwable> causes) {
        super(causes.size() + " exceptions occurred");
        this.causes = new ArrayList<>(causes);
    }

    /** Adds the leaves under e: nested MultiCauseExceptions are opened up. */
    public static void collectCauses(MultiCauseException e, List leaves) {
        for (Throwable t : e.causes) {
            if (t instanceof MultiCauseException) {
                collectCauses((MultiCauseException) t, leaves);
            } else {
                leaves.add(t);
            }
        }
    }
}
