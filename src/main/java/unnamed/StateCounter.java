package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** A listener count in the low 27 bits with a 4-bit generation above it. */
public final class StateCounter extends AtomicInteger {
    public StateCounter(int initial) {
        super(initial);
    }
}
