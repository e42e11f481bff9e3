/*
 * Handles the Morse tool's buttons and plays code as timed on/off signals. The timeline method
 * turns the code field into start/length pairs in dit units. The play method schedules torch and
 * screen toggles plus a stop task on the screen's handler from that timeline, and hands the tone
 * to a background thread. Cancelling the tone relies on the AtomicBoolean stored in
 * soundState.running, which playTone checks before and after building the track.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.View;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Morse tool's buttons: 0 plays (or stops) the code, 1 ends the keyed word, 2 deletes the last
 * keyed symbol or letter, 3 clears the keyed text, 4 puts the keyed text into the translator,
 * 5 (the screen overlay) stops playback.
 */
public final class MorseClickListener implements View.OnClickListener {
    /**
     * Samples per second of the generated tone; playTone also uses it to size buffers and the fade
     * ramp.
     */
    public static final int SAMPLE_RATE = 22050;
    public static final int TONE_HZ = 700;

    public final MorseToolScreen screen;
    public final byte kind;

    public MorseClickListener(MorseToolScreen screen, byte kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MorseToolScreen s = this.screen;
        switch (kind) {
            case 0:
                // The same button both starts and stops playback, depending on s.playing.
                if (s.playing) {
                    s.stopPlayback();
                } else {
                    play(s);
                }
                return;
            case 1:
                s.flushCharacter();
                // The keyed letter is flushed first, so the word break comes after that letter and
                // not before it.
                new MorseRunnable(s, (byte) 1).run();
                return;
            case 2:
                // Deletes an unfinished symbol before any decoded letter; when both are empty,
                // nothing changes except a view refresh.
                if (s.pendingCode.length() > 0) {
                    s.pendingCode.setLength(s.pendingCode.length() - 1);
                } else if (s.decoded.length() > 0) {
                    s.decoded.setLength(s.decoded.length() - 1);
                }
                s.refreshViews();
                return;
            case 3:
                // Drops the queued signal and gap tasks, so a pending flush cannot put text back
                // after the clear.
                s.handler.removeCallbacks(s.signalTask);
                s.handler.removeCallbacks(s.gapTask);
                s.pendingCode.setLength(0);
                s.decoded.setLength(0);
                s.refreshViews();
                return;
            case 4:
                s.flushCharacter();
                s.textInput.setText(s.decoded.toString().trim());
                return;
            default:
                s.stopPlayback();
        }
    }

    /**
     * On/off times of the code field's text, in dits: a dot is 1 on, a dash 3; 1 off between
     * symbols, 3 between letters (a space) and 7 between words ("/").
     */
    public static ArrayList<int[]> timeline(String code) {
        // Each mark is {start, length}. For ". -", the dot gives [0,1], the space adds 3, and the
        // dash gives [4,3]; the final mark is [7,0].
        ArrayList<int[]> marks = new ArrayList<>();
        int t = 0;
        // True after a symbol, so gaps are only added after a symbol, and leading or repeated
        // separators add no time.
        boolean pendingGap = false;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c == '.' || c == '-') {
                if (pendingGap) {
                    t += 1;
                }
                int length = c == '.' ? 1 : 3;
                marks.add(new int[]{t, length});
                t += length;
                pendingGap = true;
            } else if (c == '/') {
                t += pendingGap ? 7 : 0;
                pendingGap = false;
            } else if (c == ' ' && pendingGap) {
                t += 3;
                pendingGap = false;
            }
        }
        // The last mark always has length 0 and carries the total time, so a list of size 1 means
        // the code held no dots or dashes.
        marks.add(new int[]{t, 0});
        return marks;
    }

    /** Starts the code on the chosen channels: tone, torch and the white screen. */
    public static void play(MorseToolScreen s) {
        ArrayList<int[]> marks = timeline(s.codeInput.getText().toString());
        if (marks.size() < 2) {
            return;
        }
        boolean sound = s.soundCheck.isChecked();
        boolean torch = s.torchCheck.isChecked() && s.cameraId != null;
        boolean screenFlash = s.screenCheck.isChecked();
        // One dit in milliseconds; at 20 wpm this is 60 ms. A wpm of zero would throw here.
        long dit = 1200L / s.wpm;
        s.playing = true;
        s.playButton.setText(R.string.tl_morse_stop);
        s.setKeepScreenOn(true);
        if (screenFlash) {
            s.overlay.setVisibility(View.VISIBLE);
        }
        // A 100 ms lead-in gives all the posted tasks a common start a little in the future.
        long start = SystemClock.uptimeMillis() + 100;
        if (torch || screenFlash) {
            for (int i = 0; i < marks.size() - 1; i++) {
                int[] mark = marks.get(i);
                // Each mark gets an "on" toggle at its start and an "off" toggle at its end, both
                // posted with s as the token.
                s.handler.postAtTime(new TorchToggleTask(s, true, torch, screenFlash), s, start + mark[0] * dit);
                s.handler.postAtTime(new TorchToggleTask(s, false, torch, screenFlash), s, start + (mark[0] + mark[1]) * dit);
            }
        }
        int end = marks.get(marks.size() - 1)[0];
        // The stop task runs one dit after the last mark ends.
        s.handler.postAtTime(s.stopTask, start + (end + 1) * dit);
        if (sound) {
            // A fresh flag for each play, shared with the worker thread, so stopping can cancel
            // this sequence only.
            AtomicBoolean running = new AtomicBoolean(true);
            s.soundState.running = running;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    playTone(s, marks, dit, running);
                }
            });
        }
    }

    /** Renders the whole sequence as a sine tone and plays it, unless it was cancelled first. */
    public static void playTone(MorseToolScreen s, ArrayList<int[]> marks, long dit, AtomicBoolean running) {
        // At a 60 ms dit this is 22050 * 60 / 1000 = 1323 samples.
        int samplesPerDit = (int) (SAMPLE_RATE * dit / 1000);
        int total = (marks.get(marks.size() - 1)[0] + 1) * samplesPerDit;
        short[] pcm = new short[Math.max(total, 1)];
        // A ramp of 110 samples (about 5 ms) fades each beep in and out to avoid clicks.
        int ramp = Math.max(1, SAMPLE_RATE / 200);
        for (int[] mark : marks) {
            int from = mark[0] * samplesPerDit;
            int length = mark[1] * samplesPerDit;
            for (int i = 0; i < length && from + i < pcm.length; i++) {
                double envelope = Math.min(1.0, Math.min(i, length - i) / (double) ramp);
                // Each beep's phase starts at zero. An amplitude of 12000 stays well inside the
                // 16-bit range.
                pcm[from + i] = (short) (Math.sin(2 * Math.PI * TONE_HZ * i / SAMPLE_RATE) * 12000 * envelope);
            }
        }
        // The rendering can take a while, so a stop that happened meanwhile skips the track
        // entirely.
        if (!running.get()) {
            return;
        }
        // The previous track is released before it is replaced, so two tracks are never held at
        // once.
        AudioTrack track = (AudioTrack) s.soundState.audioTrack;
        if (track != null) {
            track.release();
        }
        track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setTransferMode(AudioTrack.MODE_STATIC)
                .setBufferSizeInBytes(pcm.length * 2)
                .build();
        track.write(pcm, 0, pcm.length);
        s.soundState.audioTrack = track;
        // Checked again because a stop may have come while the track was being built and written.
        if (running.get()) {
            track.play();
        }
    }
}
