package unnamed;

import java.time.LocalTime;

/** A listener given the time chosen in a time picker. */
public interface TimePickedListener {
    void onTimePicked(LocalTime time);
}
