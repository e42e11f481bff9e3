/*
 * Callback set for lifecycle events, logged events, timings and flushes, plus saving state into a
 * Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface MeasurementListener {

    void onStart();

    void logEvent(int eventType, SampleCryptoState state, long value, int flags);

    void logTiming(int index, int offset, int flags, long value);

    void flush();

    void onStop();

    void onResume();

    void onSaveState(Bundle outState);
}
