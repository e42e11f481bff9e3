package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the system 12/24-hour setting; a change redraws the stacked clock (kind 1). */
public final class TimeFormatObserver extends ContentObserver {
    public final StackedClockView view;
    public final byte kind;

    public TimeFormatObserver(StackedClockView view, Handler handler, byte kind) {
        super(handler);
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        view.refreshTime();
    }
}
