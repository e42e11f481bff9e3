/*
 * Holds the state of one audio recording: its MediaRecorder, output file, status, pause flag,
 * timing and a 160-slot amplitude buffer.
 */
package unnamed;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

public final class AudioRecording {
    public boolean paused;

    public MediaRecorder recorder;
    public int status;
    public File outputFile;
    public long startedAtMillis;
    public long accumulatedMillis;
    public final float[] amplitudes = new float[160];

    public final long getElapsedMillis() {
        // While running, the time since start is added. For example, 5000 accumulated plus 2000
        // since start gives 7000. While paused, only the accumulated total is returned.
        return this.accumulatedMillis + (this.paused ? 0L : SystemClock.elapsedRealtime() - this.startedAtMillis);
    }
}
