/*
 * Dispatches one of many small jobs chosen by the byte `kind`, each acting on the object held in
 * `target`. Many kinds re-post themselves to a Handler, a View's animation queue or `postDelayed`
 * to form polling or frame loops, such as audio trim progress and fades, dice and carrom
 * animation, a breathing guide, a drum step display and a media progress poller. Some kinds split
 * work across threads: a first runner does database or file work, then posts a new runner of
 * another kind to the UI thread, wrapping itself as that runner's target. The follow-up kind
 * reaches the shared holder through `target.target`, so these pairs depend on that nesting.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.ChooseActionActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.notifications.NotificationService;
import com.calroro.os14launcher.tools.ToolActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONArray;

/**
 * A single Runnable class covers every job; `run` casts `target` to the type each kind expects, so
 * a runner built with a mismatched target fails with a ClassCastException when it runs.
 */
public final class TaskRunner3 implements Runnable {
    /**
     * Selects the `run` branch; any value without its own case falls to the default branch.
     */
    public final byte kind;
    /**
     * The object the chosen branch casts and works on; for kinds 2, 15 and 25 it is another
     * TaskRunner3 whose own target holds the data.
     */
    public final Object target;

    public TaskRunner3(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds that loop re-post `this`, so the same kind and target are reused on every tick.
        switch (this.kind) {
            // Runs on the UI thread after kind 3 finishes; the holder is reached through the
            // wrapping kind 3 runner.
            case 2:
                ((MainActivity) ((AppItemHolder) ((TaskRunner3) this.target).target).activity).refreshHome();
                return;
            // Removes an app item from the database, resets it to an empty slot in memory, then
            // asks the UI thread to refresh the home screen.
            case 3: {
                ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                AppItemHolder appItemHolder = (AppItemHolder) this.target;
                Activity activity = appItemHolder.activity;

                // The row is deleted before the in-memory item is changed below, so the removal
                // uses the item's original fields.
                dao.removeItem(appItemHolder.item);
                // Items in the "Hidden Apps" folder are also unhidden by package; an item with a
                // null package skips this step.
                if ("Hidden Apps".equals(appItemHolder.item.parentFolder)) {
                    ViewItem viewItem = appItemHolder.item;
                    String pkg = viewItem.pkg;
                    if (pkg != null) {
                        ((MainActivity) activity).unhideApp(pkg, viewItem.isCurrentUser);
                    }
                }
                // The same ViewItem object stays in place and becomes an "AppEmpty" slot with no
                // custom name or icon.
                ViewItem item = appItemHolder.item;
                item.type = "AppEmpty";
                item.rename = "";
                if (item.icon != null) {
                    item.icon = null;
                }
                // The refresh is wrapped as kind 2 with this runner as its target, because kind 2
                // reads the holder as `target.target`.
                activity.runOnUiThread(new TaskRunner3(this, (byte) 2));
                return;
            }
            case 5: {
                TrimJob job = AudioTrimPanel.currentJob;
                // Packs the export job into one number: exporting times 10 plus state, or -1 when
                // there is no job or it belongs to another source. For example, an export in state
                // 1 gives 11, and a non-exporting job in state 0 gives 0.
                int status = job != null && job.source.equals(((AudioTrimPanel) this.target).sourceUri())
                        ? (job.exporting ? 1 : 0) * 10 + job.state : -1;

                AudioTrimPanel trimPanel = (AudioTrimPanel) this.target;
                // A change in the packed status triggers a full rebuild; an unchanged status only
                // moves the progress bar.
                if (status != trimPanel.lastState) {
                    // Peaks load once a non-exporting job for this same source reaches state 1 and
                    // none are loaded yet.
                    if (job != null && !job.exporting && job.state == 1 && trimPanel.peaks == null && job.source.equals(trimPanel.sourceUri())) {
                        trimPanel.loadPeaks();
                    }
                    // When an export reaches state 1, its output file is shared as "audio/mp4".
                    // The field is cleared before sharing, so the file is handed out at most once.
                    if (job != null && job.exporting && job.state == 1) {
                        File file = job.outputFile;
                        if (file != null) {
                            job.outputFile = null;

                            ToolActivity toolActivity = (ToolActivity) trimPanel.getContext();
                            // Sharing is skipped when the host activity is finishing or destroyed,
                            // so no chooser is started from a dead activity.
                            if (!toolActivity.isFinishing() && !toolActivity.isDestroyed()) {
                                BackgroundExecutor.shareFiles(toolActivity, Collections.singletonList(file), "audio/mp4");
                            }
                        }
                    }
                    trimPanel.rebuild();
                } else if (job != null) {
                    ProgressBar progressBar = trimPanel.savingProgress;
                    if (progressBar != null) {
                        // Job progress is scaled by 1000 and rounded, so 0.4567 becomes 457.
                        progressBar.setProgress(Math.round(job.progress * 1000.0f));
                    }
                }

                AudioTrimPanel trimPanel2 = (AudioTrimPanel) this.target;
                // Fades are applied by hand on each tick while the preview plays, using the
                // player's current position.
                if (trimPanel2.playing) {
                    MediaPlayer mediaPlayer = trimPanel2.player;
                    if (mediaPlayer != null) {
                        SharedPreferences sharedPreferences = trimPanel2.prefs;
                        boolean hasPosition = false;
                        int currentPosition = 0;
                        // `isPlaying` and `getCurrentPosition` throw IllegalStateException in some
                        // MediaPlayer states. That case is swallowed, and the tick then skips the
                        // fade and playhead update.
                        try {
                            if (mediaPlayer.isPlaying()) {
                                currentPosition = mediaPlayer.getCurrentPosition();
                                hasPosition = true;
                            }
                        } catch (IllegalStateException unused2) {
                        }
                        if (hasPosition) {
                            long positionMs = currentPosition;
                            // Playback stops once the position reaches the trim end. Only earlier
                            // positions get a gain, so `remainingMs` below is always positive.
                            if (positionMs >= trimPanel2.endMs) {
                                trimPanel2.stopPlayback();
                            } else {
                                long playedMs = positionMs - trimPanel2.startMs;
                                long fadeInMs = sharedPreferences.getLong("fade_in", 0L);
                                long fadeOutMs = sharedPreferences.getLong("fade_out", 0L);
                                float gain;
                                // Fade-in gain rises linearly over `fade_in` ms. A position before
                                // `startMs` is clamped to 0 played ms, so gain never goes
                                // negative. For example, 500 ms into a 2000 ms fade gives 0.25.
                                if (fadeInMs > 0 && playedMs < fadeInMs) {
                                    gain = ((float) Math.max(0L, playedMs)) / ((float) fadeInMs) * 1.0f;
                                } else {
                                    gain = 1.0f;
                                }
                                // Fade-out multiplies the fade-in gain. With 250 ms left of a 1000
                                // ms fade-out, a gain of 0.25 becomes 0.0625.
                                if (fadeOutMs > 0) {
                                    long remainingMs = trimPanel2.endMs - positionMs;
                                    if (remainingMs < fadeOutMs) {
                                        gain *= ((float) remainingMs) / ((float) fadeOutMs);
                                    }
                                }
                                // The same gain goes to both channels, and the waveform's playhead
                                // moves to the raw player position.
                                mediaPlayer.setVolume(gain, gain);
                                WaveformView waveformView = trimPanel2.waveform;
                                waveformView.playheadMs = positionMs;
                                waveformView.invalidate();
                            }
                        }
                    }
                }

                // The 50 ms loop continues only while the panel is active and either the job is in
                // state 0 or the preview is playing; otherwise it stops until something posts it
                // again.
                if (((AudioTrimPanel) this.target).active && ((job != null && job.state == 0) || ((AudioTrimPanel) this.target).playing)) {
                    ((AudioTrimPanel) this.target).mainHandler.postDelayed(this, 50L);
                }
                return;
            }
            // Refreshes the battery measurements every 2000 ms. The loop ends only when this
            // runnable is removed from that handler's queue.
            case 7: {
                BatteryInfoView timerView = (BatteryInfoView) this.target;
                timerView.refreshMeasurements();
                timerView.handler.postDelayed(this, 2000L);
                return;
            }
            case 8: {
                long nanoTime = System.nanoTime();
                Board2DiceGameView board = (Board2DiceGameView) this.target;
                // The frame step in seconds is capped at 0.05. A 30 ms frame gives 0.03, while a
                // 200 ms stall still gives only 0.05, which keeps the animation from jumping.
                float min = Math.min(0.05f, ((float) (nanoTime - board.animStartNanos2)) / 1.0E9f);
                // The timestamp updates even when paused or awaiting a move, so the next frame
                // measures from now.
                board.animStartNanos2 = nanoTime;

                boolean keepAnimating;
                // While paused or awaiting a move, nothing advances and the loop stops after this
                // frame.
                if (!board.awaitingMove && !board.paused) {
                    boolean rolling;
                    if (board.phase == 1) {
                        board.rollAnimT -= min;
                        // During the roll, `rollSpin` counts down; each time it runs out, both
                        // dice show new random faces and it resets to 0.07 s. Meanwhile
                        // `spinAngle` grows by 900 per second of frame time.
                        float spinLeft = board.rollSpin -= min;
                        board.spinAngle = 900.0f * min + board.spinAngle;
                        if (spinLeft <= 0.0f) {
                            board.die1Face = board.rng.nextInt(6) + 1;
                            board.die2Face = board.rng.nextInt(6) + 1;
                            board.rollSpin = 0.07f;
                        }
                        float rollAnimT = board.rollAnimT;
                        // When the roll time is used up but another roll is queued, the timer
                        // holds at 0 and the dice keep spinning.
                        if (rollAnimT <= 0.0f && board.rollQueued) {
                            board.rollAnimT = 0.0f;
                            rolling = true;
                        } else if (rollAnimT <= 0.0f) {
                            // Online games show the stored `lastDie1` and `lastDie2` values, while
                            // offline games draw new random faces. The board then enters phase 2
                            // and handles the result.
                            board.die1Face = board.isOnline ? board.lastDie1 : board.rng.nextInt(6) + 1;
                            board.die2Face = board.isOnline ? board.lastDie2 : board.rng.nextInt(6) + 1;
                            board.spinAngle = 0.0f;
                            board.lastMoveTime = SystemClock.uptimeMillis();
                            board.phase = 2;
                            board.onRollResult();
                            board.invalidate();
                            rolling = false;
                        } else {
                            rolling = true;
                        }
                    } else {
                        rolling = false;
                    }
                    // `updateAnimation` is called first, so it runs on every frame even while the
                    // dice are rolling.
                    keepAnimating = board.updateAnimation(min) || rolling;
                } else {
                    keepAnimating = false;
                }

                board.invalidate();
                // Clearing `animating` when the loop ends lets a later start post a fresh loop.
                if (keepAnimating) {
                    board.postOnAnimation(this);
                } else {
                    board.animating = false;
                }
                return;
            }
            case 10: {
                BreathingTool breathingTool = (BreathingTool) this.target;
                CountdownLabel countdownLabel = breathingTool.circleView;

                // The whole guide is driven from elapsed time since `startTime`, so a missed frame
                // never drifts the phase. `cycleDurationMs` must be positive, because it divides
                // here.
                if (breathingTool.running) {
                    long elapsedMs = SystemClock.uptimeMillis() - breathingTool.startTime;
                    long cycleMs = breathingTool.cycleDurationMs();
                    long cycle = elapsedMs / cycleMs;

                    // A new cycle starts only if its start lies inside the session. With 1 minute
                    // and 10 000 ms cycles, cycles 0 to 5 run; at 60 000 ms cycle 6 begins, fails
                    // the test and the session finishes.
                    if (cycle * cycleMs < breathingTool.minutes * 60000L) {
                        long cycleTimeMs = elapsedMs % cycleMs;
                        long phaseStartMs = 0;
                        int phase = 0;
                        // Find the breathing phase the current time falls into
                        while (true) {
                            // Walks the four phase lengths to find the one holding the time within
                            // the cycle; phaseStartMs ends as that phase's start. If no phase matches,
                            // phase 0 is used.
                            if (phase >= 4) {
                                phase = 0;
                                break;
                            }
                            long phaseEnd = breathingTool.pattern[phase] * 1000L + phaseStartMs;
                            if (cycleTimeMs < phaseEnd) {
                                break;
                            }
                            phase++;
                            phaseStartMs = phaseEnd;
                        }

                        long phaseMs = breathingTool.pattern[phase] * 1000L;
                        // A phase of zero length counts as complete, which avoids dividing by
                        // zero.
                        float phaseProgress = phaseMs > 0 ? ((float) (cycleTimeMs - phaseStartMs)) / ((float) phaseMs) : 1.0f;

                        // Cosine easing maps progress 0, 0.5 and 1 to 0, 0.5 and 1, with slow
                        // starts and ends.
                        float cos = (float) (0.5 - Math.cos(phaseProgress * 3.141592653589793d) * 0.5d);

                        // Phase 0 grows the circle from 0 to 1, phase 1 holds it full, phase 2
                        // shrinks it back to 0, and phase 3 holds it empty.
                        if (phase != 0) {
                            if (phase != 1) {
                                if (phase != 2) {
                                    cos = 0.0f;
                                } else {
                                    cos = 1.0f - cos;
                                }
                            } else {
                                cos = 1.0f;
                            }
                        }

                        int shownPhase = phase;
                        // The countdown is the remaining phase time rounded up to whole seconds,
                        // and never below 1. For example, 3001 ms left shows 4, 3000 ms shows 3,
                        // and 1 ms shows 1.
                        countdownLabel.update(cos, breathingTool.getContext().getString(BreathingTool.PHASE_LABELS[phase]), String.format(Locale.getDefault(), "%d", new Object[]{Long.valueOf(Math.max(1L, ((phaseMs - (cycleTimeMs - phaseStartMs)) + 999L) / 1000L))}));

                        // Cues fire once per phase change or new cycle, not on every frame.
                        if (shownPhase != breathingTool.currentPhase || cycle != breathingTool.lastTick) {
                            breathingTool.currentPhase = shownPhase;
                            breathingTool.lastTick = cycle;

                            if (breathingTool.vibrateCheck.isChecked()) {
                                Vibrator vibrator = (Vibrator) breathingTool.getContext().getSystemService("vibrator");
                                if (vibrator != null && vibrator.hasVibrator()) {
                                    // Phase 0 gets a 60 ms buzz at default amplitude; the other
                                    // phases get a 30 ms buzz.
                                    vibrator.vibrate(VibrationEffect.createOneShot(shownPhase == 0 ? 60L : 30L, -1));
                                }
                            }

                            if (breathingTool.soundCheck.isChecked()) {
                                // Phase 0 uses tone 0, phase 2 uses tone 2, and phases 1 and 3
                                // share tone 1.
                                int tone = 1;
                                if (shownPhase == 0) {
                                    tone = 0;
                                } else if (shownPhase == 2) {
                                    tone = 2;
                                }
                                AudioTrack[] tones = breathingTool.tracks;
                                // The tone array is created lazily on first use and kept on the
                                // tool, so each tone is built at most once.
                                if (tones == null) {
                                    tones = new AudioTrack[3];
                                    breathingTool.tracks = tones;
                                }
                                // Any RuntimeException from audio setup or playback is swallowed,
                                // so a sound failure never stops the breathing loop.
                                try {
                                    AudioTrack audioTrack = tones[tone];
                                    if (audioTrack == null) {
                                        // Each tone is 9922 samples at 22 050 Hz, about 0.45 s.
                                        // The envelope ramps linearly over 2756 samples, about
                                        // 0.125 s, at each end to avoid clicks.
                                        short[] samples = new short[9922];
                                        for (int sample = 0; sample < 9922; sample++) {
                                            double envelope = Math.min(1.0d, Math.min(sample, 9921 - sample) / 2756.0d);
                                            // A sine at the tone's frequency is played at a
                                            // quarter of 16-bit full scale.
                                            samples[sample] = (short) (int) (Math.sin(BreathingTool.TONE_FREQUENCIES[tone] * 6.283185307179586d * sample / 22050.0d) * envelope * 0.25d * 32767.0d);
                                        }
                                        // A static-mode mono 16-bit track is built, sized in bytes
                                        // as two per sample, and the samples are written once.
                                        AudioTrack newTrack = new AudioTrack(new AudioAttributes.Builder().setUsage(1).setContentType(4).build(), new AudioFormat.Builder().setSampleRate(22050).setEncoding(2).setChannelMask(4).build(), 9922 * 2, 0, 0);
                                        newTrack.write(samples, 0, 9922);
                                        breathingTool.tracks[tone] = newTrack;
                                        audioTrack = newTrack;
                                    } else {
                                        // A cached static track is stopped and rewound with
                                        // `reloadStaticData` so `play` starts it from the
                                        // beginning again.
                                        audioTrack.stop();
                                        audioTrack.reloadStaticData();
                                    }
                                    audioTrack.play();
                                } catch (RuntimeException unused3) {
                                }
                            }
                        }
                    } else {
                        // Once the session's minutes are used up, the session finishes; the frame
                        // posted below then rechecks `running`.
                        breathingTool.finishSession(true);
                    }
                    // The loop runs each animation frame for as long as `running` is true.
                    countdownLabel.postOnAnimation(this);
                }
                return;
            }
            case 12: {
                CarromView carromGame = (CarromView) this.target;
                SampleTrack sampleTrack = carromGame.shot;
                if (carromGame.phase == 2 && sampleTrack != null) {
                    // Shot playback runs at 120 frames per second, and each frame covers 5
                    // recorded steps. After 500 ms the frame is 60 and the step is 300.
                    int frame = (int) ((SystemClock.uptimeMillis() - carromGame.shotStartTime) * 120L / 1000L);
                    int shotTime = frame * 5;
                    int[] events = sampleTrack.events;

                    if (events != null) {
                        // In each tick, at most one capture sound and one move sound play however
                        // many events fall due; every kind 2 event plays its own thunk.
                        boolean capturePlayed = false;
                        boolean movePlayed = false;
                        while (carromGame.shotStep < sampleTrack.eventCount) {
                            // Events are stored as triples of step, kind and strength; shotStep
                            // keeps its place across ticks.
                            int eventOffset = carromGame.shotStep * 3;
                            if (events[eventOffset] > shotTime) {
                                break;
                            }
                            int eventKind = events[eventOffset + 1];
                            // Raw strength is divided by 1000 and then by 4.4. A raw value of 2200
                            // gives 0.5, so the capture volume is min(1, 0.5·1.6 + 0.25) = 1.
                            float strength = events[eventOffset + 2] / 1000.0f / 4.4f;

                            if (eventKind == 0 && !capturePlayed && strength > 0.02f) {
                                carromGame.reportState(FeedbackType.WOOD_CAPTURE, Math.min(1.0f, strength * 1.6f + 0.25f));
                                capturePlayed = true;
                            } else if (eventKind == 1 && !movePlayed && strength > 0.03f) {
                                carromGame.reportState(FeedbackType.WOOD_MOVE, Math.min(1.0f, (strength * 1.4f) + 0.2f));
                                movePlayed = true;
                            } else if (eventKind == 2) {
                                carromGame.reportState(FeedbackType.THUNK, 0.9f);
                            }
                            carromGame.shotStep++;
                        }
                    }

                    // The shot ends 24 frames, or 0.2 s, after its last sample, giving the pieces
                    // time to settle on screen.
                    if (frame > Math.max(0, sampleTrack.sampleCount - 1) + 24) {
                        FeedbackType feedbackType = FeedbackType.MATCH;
                        ArrayList pocketed = carromGame.pocketed;
                        SampleTrack finishedShot = carromGame.shot;
                        carromGame.shot = null;

                        if (finishedShot != null) {
                            // The board takes a copy of the shot's final configuration, so later
                            // edits do not touch the recorded shot.
                            carromGame.pieces = finishedShot.config.copy();

                            int team = carromGame.seatTeam(carromGame.turnSeat);
                            int otherTeam = 1 - team;
                            // Ids 19 and 0 are read as the foul flag and the queen. They are left
                            // out of the team tallies, and ids 10 and up count for team 1.
                            boolean foul = finishedShot.isSet(19);
                            boolean queenPocketed = finishedShot.isSet(0);

                            ArrayList ownPocketed = new ArrayList();
                            for (int index = 0; index < finishedShot.capacity; index++) {
                                int pieceId = finishedShot.indices[index];
                                if (pieceId != 19 && pieceId != 0) {
                                    int pieceTeam = pieceId >= 10 ? 1 : 0;
                                    ((List) pocketed.get(pieceTeam)).add(Integer.valueOf(pieceId));
                                    if (pieceTeam == team) {
                                        ownPocketed.add(Integer.valueOf(pieceId));
                                    }
                                }
                            }

                            String message = null;
                            boolean again;
                            // After a foul, the team returns one piece: one pocketed this shot if
                            // there is one, otherwise its lowest-numbered earlier pocket. With
                            // none at all, nothing returns.
                            if (foul) {
                                int returnedPiece;
                                if (!ownPocketed.isEmpty()) {
                                    returnedPiece = ((Integer) ownPocketed.get(0)).intValue();
                                } else if (!((List) pocketed.get(team)).isEmpty()) {
                                    returnedPiece = ((Integer) Collections.min((List) pocketed.get(team))).intValue();
                                } else {
                                    returnedPiece = -1;
                                }

                                if (returnedPiece >= 0) {
                                    ((List) pocketed.get(team)).remove(Integer.valueOf(returnedPiece));
                                    carromGame.relocatePiece(returnedPiece);
                                }

                                // A foul also puts the queen back when it was pocketed this shot
                                // or the shooting team held it uncovered in state 1. The turn then
                                // passes.
                                if (queenPocketed || (carromGame.queenState == 1 && carromGame.queenSide == team)) {
                                    carromGame.queenState = 0;
                                    carromGame.queenSide = -1;
                                    carromGame.relocatePiece(0);
                                }

                                message = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_foul);
                                carromGame.notifyState(FeedbackType.WRONG);
                                again = false;
                            } else {
                                // A team holding an uncovered queen covers it, reaching state 2,
                                // if it pocketed one of its own pieces; otherwise the queen
                                // returns to the board.
                                if (carromGame.queenState == 1 && carromGame.queenSide == team) {
                                    if (!ownPocketed.isEmpty()) {
                                        carromGame.queenState = 2;
                                        message = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_queen_covered);
                                        carromGame.notifyState(feedbackType);
                                    } else {
                                        carromGame.queenState = 0;
                                        carromGame.queenSide = -1;
                                        carromGame.relocatePiece(0);
                                        message = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_queen_back);
                                    }
                                }

                                // A queen pocketed this shot belongs to the shooter. It is covered
                                // at once if an own piece also fell, and otherwise waits in state
                                // 1.
                                if (queenPocketed) {
                                    carromGame.queenSide = team;
                                    if (ownPocketed.isEmpty()) {
                                        carromGame.queenState = 1;
                                        message = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_cover);
                                    } else {
                                        carromGame.queenState = 2;
                                        message = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_queen_covered);
                                        carromGame.notifyState(feedbackType);
                                    }
                                }

                                // Pocketing an own piece or the queen grants another shot. The
                                // generic "again" banner shows only when no queen message was set
                                // earlier.
                                again = !ownPocketed.isEmpty() || queenPocketed;
                                if (again && message == null) {
                                    message = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_again);
                                }
                            }

                            // A team wins at 9 pocketed pieces. The shooting team is checked
                            // first, so it wins if both reach 9.
                            int winner = ((List) pocketed.get(team)).size() >= 9 ? team : ((List) pocketed.get(otherTeam)).size() >= 9 ? otherTeam : -1;

                            if (message != null) {
                                carromGame.banner = message;
                                // The banner stays for 2200 ms.
                                carromGame.bannerUntil = SystemClock.uptimeMillis() + 2200;
                            }

                            // Online games apply the pending end state and process queued moves;
                            // they decide neither the winner nor the next turn here.
                            if (carromGame.onlineMode) {
                                JSONArray endPieces = carromGame.pendingEnd;
                                carromGame.pendingEnd = null;
                                if (endPieces != null) {
                                    carromGame.applyPieces(endPieces);
                                }
                                carromGame.phase = 0;
                                carromGame.processMoveQueue();
                                carromGame.invalidate();
                            } else if (winner >= 0) {
                                carromGame.finishGame(winner);
                            } else {
                                // Without a bonus shot, the next occupied seat after `turnSeat`
                                // plays, wrapping through 4 seats. From seat 3 with only seat 0
                                // occupied, seat 0 is next. If no seat is occupied, the turn stays
                                // put.
                                if (!again) {
                                    int seat = carromGame.turnSeat;
                                    for (int step = 1; step <= 4; step++) {
                                        int nextSeat = (seat + step) % 4;
                                        if (carromGame.seats[nextSeat] != 0) {
                                            seat = nextSeat;
                                            break;
                                        }
                                    }
                                    carromGame.turnSeat = seat;
                                }
                                carromGame.startTurn();
                            }
                        }
                    } else {
                        carromGame.postOnAnimation(this);
                    }

                    carromGame.invalidate();
                }
                return;
            }
            // The tabs are linked to the pager before the adapter is set, and TabLayout then
            // builds its tabs from that adapter.
            case 14: {
                TabHolder tabHolder = (TabHolder) this.target;
                ((TabLayout) tabHolder.tabs).setupWithViewPager((ViewPager) tabHolder.pager);
                ChooseActionActivity chooseActivity = (ChooseActionActivity) tabHolder.activity;
                ((ViewPager) tabHolder.pager).setAdapter(new GesturePagerAdapter(chooseActivity, chooseActivity.fragmentManager()));
                return;
            }
            // Runs on the UI thread after kind 16 and reaches the action holder through the
            // wrapping runner. It finishes the chooser with result code -1, which is RESULT_OK.
            case 15: {
                ViewActionListener2 actionHolder = (ViewActionListener2) ((TaskRunner3) this.target).target;
                ((Activity) ((ItemAdapter) actionHolder.source).host).setResult(-1);
                ((Activity) ((ItemAdapter) actionHolder.source).host).finish();
                return;
            }
            // Saves the chosen app as the action for the current gesture, then closes the chooser
            // on the UI thread.
            case 16: {
                ViewActionListener2 actionHolder2 = (ViewActionListener2) this.target;
                ItemAdapter itemAdapter = (ItemAdapter) actionHolder2.source;

                SwipeDownSettings.onSwipeDownGesture((Activity) itemAdapter.host, ((ChooseActionActivity) ((Activity) itemAdapter.host)).gestureName, "app", null);
                ChooseActionActivity chooseActionActivity = (ChooseActionActivity) ((Activity) itemAdapter.host);
                // Rows for this gesture name are deleted before the single new target is inserted.
                FileExplorerApp.getDatabase().getGestureDataDao().deleteByName(chooseActionActivity.gestureName);
                SwipeTarget[] swipeTargets = new SwipeTarget[1];
                SwipeTarget swipeTarget = swipeTargets[0] = new SwipeTarget();
                AppDetail appDetail = (AppDetail) actionHolder2.payload;
                swipeTarget.set(appDetail.userId, ((ChooseActionActivity) ((Activity) itemAdapter.host)).gestureName, "app", appDetail.label, appDetail.pkg, appDetail.activityInfoName, appDetail.isLocked, appDetail.isCurrentUser);

                FileExplorerApp.getDatabase().getGestureDataDao().insertAll(swipeTargets);
                ((Activity) itemAdapter.host).runOnUiThread(new TaskRunner3(this, (byte) 15));
                return;
            }
            // Polls media playback once per second to update a notification card with duration,
            // position and percent progress.
            case 19: {
                LauncherListAdapter launcherListAdapter = (LauncherListAdapter) this.target;
                Context context = launcherListAdapter.context;
                TaskRunner3 taskRunner3 = (TaskRunner3) launcherListAdapter.extra;
                Handler handler = (Handler) launcherListAdapter.payload;
                MediaNotificationView mediaNotificationView = (MediaNotificationView) launcherListAdapter.state;

                // While the card exists but is hidden, the poll keeps rescheduling without
                // querying sessions.
                if (mediaNotificationView == null || mediaNotificationView.itemView.isShown()) {
                    long durationMs = 0;
                    try {
                        MediaSessionManager sessionManager = (MediaSessionManager) launcherListAdapter.items;
                        if (sessionManager == null) {
                            sessionManager = (MediaSessionManager) context.getSystemService("media_session");
                            launcherListAdapter.items = sessionManager;
                        }
                        // The session manager is looked up once and cached in `items`. Listing
                        // sessions with the notification listener component throws if access is
                        // missing; that is caught, the duration stays 0 and polling stops.
                        List<MediaController> activeSessions = sessionManager.getActiveSessions(new ComponentName(context.getApplicationContext(), NotificationService.class));
                        for (int index = 0; index < activeSessions.size(); index++) {
                            // The first playing session
                            // gives the duration.
                            if (activeSessions.get(index).getPlaybackState() != null && activeSessions.get(index).getPlaybackState().getState() == PlaybackState.STATE_PLAYING && activeSessions.get(index).getMetadata() != null) {
                                durationMs = activeSessions.get(index).getMetadata().getLong("android.media.metadata.DURATION");
                                break;
                            }
                        }
                    } catch (Exception unused4) {
                    }

                    if (durationMs > 0) {
                        long positionMs = 0;
                        try {
                            MediaSessionManager sessionManager = (MediaSessionManager) launcherListAdapter.items;
                            if (sessionManager == null) {
                                sessionManager = (MediaSessionManager) context.getSystemService("media_session");
                                launcherListAdapter.items = sessionManager;
                            }
                            List<MediaController> activeSessions = sessionManager.getActiveSessions(new ComponentName(context.getApplicationContext(), NotificationService.class));
                            for (int index = 0; index < activeSessions.size(); index++) {
                                // The position comes from the first session in state 3, which is
                                // STATE_PLAYING, and does not check for metadata.
                                if (activeSessions.get(index).getPlaybackState() != null && activeSessions.get(index).getPlaybackState().getState() == 3) {
                                    positionMs = activeSessions.get(index).getPlaybackState().getPosition();
                                    break;
                                }
                            }
                        } catch (Exception unused5) {
                        }

                        MediaNotificationView mediaCard = (MediaNotificationView) launcherListAdapter.state;
                        try {
                            String duration = DownloadDir.formatDuration(durationMs);
                            String position = DownloadDir.formatDuration(positionMs);
                            if (mediaCard != null) {
                                mediaCard.durationText.setText(duration);
                                mediaCard.positionText.setText(position);
                                if (durationMs > 0) {
                                    // Progress is a percentage: 90 000 ms into 180 000 ms gives
                                    // 50.
                                    mediaCard.progressBar.setProgress((int) ((((float) positionMs) / durationMs) * 100.0f));
                                }
                            }
                        } catch (Exception e) {
                            ErrorReporter.logHandled("CustomMediaNotificationAdapter", e);
                        }
                        // The rescheduled runnable is the one stored in `extra`, not this
                        // instance.
                        handler.postDelayed(taskRunner3, 1000L);
                    } else {
                        // With no playing session that has a duration, pending polls are removed
                        // and the loop ends.
                        handler.removeCallbacks(taskRunner3);
                    }
                } else {
                    handler.postDelayed(taskRunner3, 1000L);
                }
                return;
            }
            case 20: {
                // Copies the twelve stored settings into the twelve switches, one fixed pair at a
                // time.
                ToggleRowHolder toggleRowHolder = (ToggleRowHolder) this.target;
                SettingsState settings = toggleRowHolder.state;

                toggleRowHolder.firstSwitch.setChecked(settings.recycleBin);
                toggleRowHolder.secondSwitch.setChecked(settings.customise);
                toggleRowHolder.thirdSwitch.setChecked(settings.widgetSetting);
                toggleRowHolder.fourthSwitch.setChecked(settings.wallpaper);
                toggleRowHolder.fifthSwitch.setChecked(settings.widgets);
                toggleRowHolder.sixthSwitch.setChecked(settings.appsGames);
                toggleRowHolder.seventhSwitch.setChecked(settings.lockedApps);
                toggleRowHolder.eighthSwitch.setChecked(settings.hiddenApps);
                toggleRowHolder.ninthSwitch.setChecked(settings.flashlight);
                toggleRowHolder.tenthSwitch.setChecked(settings.booster);
                toggleRowHolder.eleventhSwitch.setChecked(settings.spinWheel);
                toggleRowHolder.twelfthSwitch.setChecked(settings.dailyCheckin);
                return;
            }
            // Flashes pads on each new sequencer step while playing and re-posts itself every
            // animation frame.
            case 24: {
                DrumKit drumKit = (DrumKit) this.target;
                if (drumKit.playing) {
                    int step = drumKit.currentStep;
                    // Work is done only when the step changes, so many frames on one step redraw
                    // once; a negative step is ignored.
                    if (step != drumKit.lastStep && step >= 0) {
                        drumKit.lastStep = step;
                        View stepView = drumKit.stepView;
                        if (stepView != null) {
                            stepView.invalidate();
                        }
                        if (((DrumKit) this.target).padView != null) {
                            for (int pad = 0; pad < 12; pad++) {
                                // Each of the 12 pads keeps a bitmask of steps; bit step set means
                                // the pad sounds on this step.
                                if ((((DrumKit) this.target).steps[pad] & (1 << step)) != 0) {
                                    // With a mask of 0b101, a pad lights on steps 0 and 2;
                                    // lighting sets its level to 1.0 in the pad view's array.
                                    ToolView toolView = ((DrumKit) this.target).padView;
                                    ((float[]) toolView.data)[pad] = 1.0f;
                                    toolView.postInvalidateOnAnimation();
                                }
                            }
                        }
                    }
                } else {
                    // Resetting `lastStep` to -1 makes the first step after a restart count as
                    // new, even if it equals the old one. The loop ends here.
                    drumKit.lastStep = -1;
                    View stepView = drumKit.stepView;
                    if (stepView != null) {
                        stepView.invalidate();
                        return;
                    }
                    return;
                }
                ((DrumKit) this.target).postOnAnimation(this);
                return;
            }
            case 25: {
                ClickDispatcher2 clickDispatcher = (ClickDispatcher2) ((TaskRunner3) this.target).target;
                MainActivity activity = (MainActivity) ((Context) ((RecycleBinTask) clickDispatcher.data).first);

                File binDir = DownloadDir.getRecycleBinDir();
                // Emptying a directory runs in place when already off the main thread; on the main
                // thread, it moves to an "empty-bin" thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    activity.emptyDirectory(binDir);
                } else {
                    DeferredActionRunner emptyBinRunner = new DeferredActionRunner(activity, binDir, (byte) 24);
                    new Thread(emptyBinRunner, "empty-bin").start();
                }

                MainActivity mainActivity = (MainActivity) ((Context) ((RecycleBinTask) clickDispatcher.data).first);
                // The bin refresh runs right away and does not wait for the background delete to
                // finish.
                mainActivity.refreshRecycleBin();
                // When a home screen is attached, its open folder is closed.
                HomeScreenCallback homeScreen = (HomeScreenCallback) ((RecycleBinTask) clickDispatcher.data).second;
                if (homeScreen != null) {
                    ((HomeScreenView) homeScreen).setOpenFolder(null);
                    return;
                }
                return;
            }
            case 26: {
                ControlPanel controlPanel = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                RecycleBinTask recycleBinTask = (RecycleBinTask) ((ClickDispatcher2) this.target).data;
                String title = ((Context) recycleBinTask.first).getString(R.string.recycle_bin);
                // Two blocking Room calls run as writes inside transactions, each with the recycle
                // bin record and "rec_empty" keys.
                androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) controlPanel.database, false, true, new RecycleBinItem("recycle_bin", "rec_empty", title, (byte) 24));
                // The UI follow-up is wrapped as kind 25 with this runner as its target, because
                // kind 25 reads `target.target`.
                androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new EmptyBinRecord("recycle_bin", "rec_empty", (byte) 1));
                ((MainActivity) ((Context) recycleBinTask.first)).runOnUiThread(new TaskRunner3(this, (byte) 25));
                return;
            }
            case 27: {
                ToolPanelView2 eyeView = (ToolPanelView2) this.target;
                SharedPreferences prefs = eyeView.prefs;
                // The timer ticks only while `suppressListeners` is true; otherwise the loop ends
                // without re-posting.
                if (eyeView.suppressListeners) {
                    // A negative remaining time stops the loop without completing.
                    if (eyeView.remainingSeconds() < 0) {
                        return;
                    }
                    if (eyeView.remainingSeconds() == 0) {
                        LocalDate now = LocalDate.now();
                        int day = ColorUtil.dayKey(now);

                        // On completion, `start` resets to 0 and the count under "d" plus the day
                        // key goes up by one. A day key of 123 increments "d123".
                        prefs.edit().putLong("start", 0L).putInt(StringFormatter.concat("d", day), prefs.getInt("d" + day, 0) + 1).apply();
                        ((ToolActivity) eyeView.getContext()).setKeepScreenOn(false);
                        ((BeepPlayer) eyeView.draftOrSound).playTone(784, 260);
                        // The follow-up is delayed 280 ms, just after the 260 ms tone ends.
                        eyeView.postDelayed(new DelayedAction(this, (byte) 2), 280L);
                        eyeView.refreshLabels();
                        Toast.makeText(eyeView.getContext(), R.string.ap_eye_done, 0).show();
                        return;
                    } else {
                        // While time remains, the timer checks again in 200 ms.
                        eyeView.postDelayed(this, 200L);
                        return;
                    }
                }
                return;
            }
            default:
                // Kind 29, from TaskRunnable5 tag 0: the menu (its listener, null when built without one) closes.
                DesktopContextMenu contextMenu = (DesktopContextMenu) ((TaskRunnable5) this.target).target;
                // A menu built without a listener closes nothing here.
                if (contextMenu.listener != null) {
                    contextMenu.listener.dismiss();
                }
                return;
        }
    }
}
