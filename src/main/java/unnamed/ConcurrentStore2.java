/*
 * Wraps a single ConcurrentHashMap whose constructor choice depends on the id byte passed in.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConcurrentStore2 {
    public final ConcurrentHashMap store;

    public ConcurrentStore2(byte id) {
        switch (id) {
            case 1:
                this.store = new ConcurrentHashMap();
                new AtomicInteger(0);
                break;
            default:
                // Every id other than 1 lands here, asking for an initial capacity of 16.
                this.store = new ConcurrentHashMap(16);
                break;
        }
    }
}
