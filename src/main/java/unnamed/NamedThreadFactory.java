package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "name #n" (n from 1). The byte constructor names the worker of one part by
 * its kind: 0 audio trim, 1 calendar widget, 6 storage info, 7 house ads, 14 calculators.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;
    public final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(byte kind) {
        this(nameOf(kind), true);
    }

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    public static String nameOf(byte kind) {
        switch (kind) {
            case 0: return "AudioTrim";
            case 1: return "CalendarWidget";
            case 6: return "StorageInfo";
            case 7: return "HouseAds";
            case 14: return "Calculators";
            default: return "Worker-" + kind;
        }
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + " #" + count.getAndIncrement());
        thread.setDaemon(daemon);
        return thread;
    }
}
