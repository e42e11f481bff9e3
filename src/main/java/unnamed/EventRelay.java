package unnamed;

import com.system.launcher.ios14.R;

/**
 * Readings from the sound meter's microphone (17), on the main thread: each level (dB full scale)
 * is shifted by the calibration into dB and added to the history and statistics.
 */
public final class EventRelay {

    public final byte kind;
    public final SoundMeterView meter;

    public EventRelay(SoundMeterView meter, byte kind) {
        this.kind = kind;
        this.meter = meter;
    }

    public void onLevel(float dbFullScale) {
        SoundMeterView m = meter;
        float level = Math.max(0f, dbFullScale + m.calibrationOffset);
        m.history[m.bufferFill % 600] = level;
        m.bufferFill++;
        m.minLevel = Float.isNaN(m.minLevel) ? level : Math.min(m.minLevel, level);
        m.maxLevel = Float.isNaN(m.maxLevel) ? level : Math.max(m.maxLevel, level);
        m.powerSum += Math.pow(10.0, level / 10.0);
        m.sampleCount++;
        m.currentLevelText.setText(String.format(java.util.Locale.getDefault(), "%.0f", level));
        m.needleView.value = level;
        m.needleView.peakValue = m.maxLevel;
        m.needleView.invalidate();
        m.historyView.invalidate();
        m.refreshLabels();
    }

    /** The microphone could not be opened (in use, or none). */
    public void onError() {
        meter.warningText.setText(R.string.tl_soundmeter_no_mic);
        meter.warningText.setVisibility(android.view.View.VISIBLE);
    }
}
