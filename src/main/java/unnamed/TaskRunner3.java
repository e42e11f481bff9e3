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
 * Runs one of many small jobs picked by kind, casting target to the type that kind expects; a
 * mismatched target fails with ClassCastException. Kinds 2, 15 and 25 expect target to be another
 * TaskRunner3 and use that runner's target.
 */
public final class TaskRunner3 implements Runnable {
    public final byte kind;
    public final Object target;

    public TaskRunner3(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                ((MainActivity) ((AppItemHolder) ((TaskRunner3) this.target).target).activity).refreshHome();
                return;
            case 3: {
                ControlPanel panel2 = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                AppItemHolder appItemHolder = (AppItemHolder) this.target;
                Activity activity = appItemHolder.activity;

                // Removes the database row before blanking the item, so the row is found by the
                // item's current values.
                panel2.removeItem(appItemHolder.item);
                // Deleting an item that sits in the hidden folder also unhides its package; an
                // item with no package is only blanked.
                if ("Hidden Apps".equals(appItemHolder.item.parentFolder)) {
                    ViewItem viewItem = appItemHolder.item;
                    String str = viewItem.pkg;
                    if (str != null) {
                        ((MainActivity) activity).unhideApp(str, viewItem.isCurrentUser);
                    }
                }
                ViewItem viewItem2 = appItemHolder.item;
                viewItem2.type = "AppEmpty";
                viewItem2.rename = "";
                if (viewItem2.icon != null) {
                    viewItem2.icon = null;
                }
                // The adapter refresh must run on the UI thread, and this job may not be on it.
                activity.runOnUiThread(new TaskRunner3(this, (byte) 2));
                return;
            }
            case 5: {
                TrimJob job = AudioTrimPanel.currentJob;
                // Packs the job status into one number, exporting * 10 + state; for example an
                // exporting job in state 1 gives 11. It is -1 when there is no job or the job is
                // for another source.
                int i2 = job != null && job.source.equals(((AudioTrimPanel) this.target).sourceUri())
                        ? (job.exporting ? 1 : 0) * 10 + job.state : -1;

                AudioTrimPanel trimPanel = (AudioTrimPanel) this.target;
                // Heavy work runs only when the packed status changes; on other ticks only the
                // progress bar moves.
                if (i2 != trimPanel.lastState) {
                    // Decoding for this source has finished but no audio is loaded yet, so it is
                    // loaded once.
                    if (job != null && !job.exporting && job.state == 1 && trimPanel.peaks == null && job.source.equals(trimPanel.sourceUri())) {
                        trimPanel.loadPeaks();
                    }
                    if (job != null && job.exporting && job.state == 1) {
                        File file = job.outputFile;
                        if (file != null) {
                            // Clears the output file before sharing, so later ticks cannot share
                            // the same file again.
                            job.outputFile = null;

                            ToolActivity activity2 = (ToolActivity) trimPanel.getContext();
                            // Starting a share from a finishing or destroyed activity would fail,
                            // so the file is dropped.
                            if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                                BackgroundExecutor.shareFiles(activity2, Collections.singletonList(file), "audio/mp4");
                            }
                        }
                    }
                    trimPanel.rebuild();
                } else if (job != null) {
                    ProgressBar progressBar = trimPanel.savingProgress;
                    if (progressBar != null) {
                        // Progress is a 0..1 fraction scaled by 1000; 0.4237 becomes 424.
                        progressBar.setProgress(Math.round(job.progress * 1000.0f));
                    }
                }

                AudioTrimPanel trimPanel2 = (AudioTrimPanel) this.target;
                if (trimPanel2.playing) {
                    MediaPlayer mediaPlayer = trimPanel2.player;
                    if (mediaPlayer != null) {
                        SharedPreferences sharedPreferences = trimPanel2.prefs;
                        boolean hasPosition = false;
                        int currentPosition = 0;
                        try {
                            // MediaPlayer throws IllegalStateException when queried in the wrong
                            // state; the tick then skips the volume and playhead update.
                            if (mediaPlayer.isPlaying()) {
                                currentPosition = mediaPlayer.getCurrentPosition();
                                hasPosition = true;
                            }
                        } catch (IllegalStateException unused2) {
                        }
                        if (hasPosition) {
                            long j = currentPosition;
                            // Playback stops at the trim end instead of running past it.
                            if (j >= trimPanel2.endMs) {
                                trimPanel2.stopPlayback();
                            } else {
                                long j2 = j - trimPanel2.startMs;
                                long j3 = sharedPreferences.getLong("fade_in", 0L);
                                long j4 = sharedPreferences.getLong("fade_out", 0L);
                                float f;
                                // Fade-in gain rises from 0 to 1 over fade_in ms after the trim
                                // start. With fade_in 2000 and 500 ms played, the gain is 0.25. A
                                // position before the start is held at 0.
                                if (j3 > 0 && j2 < j3) {
                                    f = ((float) Math.max(0L, j2)) / ((float) j3) * 1.0f;
                                } else {
                                    f = 1.0f;
                                }
                                // Fade-out scales the gain by the time left over fade_out ms. With
                                // fade_out 1000 and 300 ms left, the gain is multiplied by 0.3.
                                if (j4 > 0) {
                                    long j5 = trimPanel2.endMs - j;
                                    if (j5 < j4) {
                                        f *= ((float) j5) / ((float) j4);
                                    }
                                }
                                mediaPlayer.setVolume(f, f);
                                WaveformView waveformView = trimPanel2.waveform;
                                waveformView.playheadMs = j;
                                waveformView.invalidate();
                            }
                        }
                    }
                }

                // Polls every 50 ms only while the panel is active and either decoding (state 0)
                // or playing; otherwise the loop ends and must be posted again.
                if (((AudioTrimPanel) this.target).active && ((job != null && job.state == 0) || ((AudioTrimPanel) this.target).playing)) {
                    ((AudioTrimPanel) this.target).mainHandler.postDelayed(this, 50L);
                }
                return;
            }
            case 7: {
                BatteryInfoView timerView = (BatteryInfoView) this.target;
                timerView.refreshMeasurements();
                // Reposts itself every 2 s with no stop condition; callers must remove the
                // callback to end it.
                timerView.handler.postDelayed(this, 2000L);
                return;
            }
            case 8: {
                long nanoTime = System.nanoTime();
                Board2DiceGameView board = (Board2DiceGameView) this.target;
                // The frame step is in seconds and capped at 0.05, so a long gap (for example
                // after a pause) cannot jump the animation forward.
                float min = Math.min(0.05f, ((float) (nanoTime - board.animStartNanos2)) / 1.0E9f);
                board.animStartNanos2 = nanoTime;

                boolean keepAnimating;
                if (!board.awaitingMove && !board.paused) {
                    boolean rolling;
                    if (board.phase == 1) {
                        board.rollAnimT -= min;
                        float f8 = board.rollSpin -= min;
                        // The dice spin at 900 degrees per second while rolling.
                        board.spinAngle = 900.0f * min + board.spinAngle;
                        // Shows new random faces every 0.07 s while the roll is spinning.
                        if (f8 <= 0.0f) {
                            board.die1Face = board.rng.nextInt(6) + 1;
                            board.die2Face = board.rng.nextInt(6) + 1;
                            board.rollSpin = 0.07f;
                        }
                        float rollAnimT = board.rollAnimT;
                        // A queued roll keeps spinning at zero time left instead of settling.
                        if (rollAnimT <= 0.0f && board.rollQueued) {
                            board.rollAnimT = 0.0f;
                            rolling = true;
                        } else if (rollAnimT <= 0.0f) {
                            // Online games settle on the faces from lastDie1 and lastDie2, and
                            // offline games on random ones, so all players see the same result.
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
                    keepAnimating = board.updateAnimation(min) || rolling;
                } else {
                    keepAnimating = false;
                }

                board.invalidate();
                if (keepAnimating) {
                    board.postOnAnimation(this);
                } else {
                    // Clearing animating lets the next trigger start the frame loop again.
                    board.animating = false;
                }
                return;
            }
            case 10: {
                BreathingTool breathingTool = (BreathingTool) this.target;
                CountdownLabel countdownLabel = breathingTool.circleView;

                if (breathingTool.running) {
                    long uptimeMillis2 = SystemClock.uptimeMillis() - breathingTool.startTime;
                    long f = breathingTool.cycleDurationMs();
                    long j8 = uptimeMillis2 / f;

                    // The session ends once the completed cycles fill the set minutes; with an
                    // 8000 ms cycle and 1 minute, it ends at cycle 8, 64000 ms in.
                    if (j8 * f < breathingTool.minutes * 60000L) {
                        long j9 = uptimeMillis2 % f;
                        long j10 = 0;
                        int i5 = 0;
                        // Find the breathing phase the current time falls into
                        while (true) {
                            // Walks the four phase lengths to find the one holding the time within
                            // the cycle; j10 ends as that phase's start. If no phase matches,
                            // phase 0 is used.
                            if (i5 >= 4) {
                                i5 = 0;
                                break;
                            }
                            long phaseEnd = breathingTool.pattern[i5] * 1000L + j10;
                            if (j9 < phaseEnd) {
                                break;
                            }
                            i5++;
                            j10 = phaseEnd;
                        }

                        long j11 = breathingTool.pattern[i5] * 1000L;
                        // A zero-length phase counts as already complete, which avoids a division
                        // by zero.
                        float f11 = j11 > 0 ? ((float) (j9 - j10)) / ((float) j11) : 1.0f;

                        // Eases 0..1 along half a cosine, so the motion starts and ends slowly.
                        float cos = (float) (0.5 - Math.cos(f11 * 3.141592653589793d) * 0.5d);

                        // Phase 0 grows, phase 1 holds full, phase 2 shrinks, and phase 3 holds
                        // empty.
                        if (i5 != 0) {
                            if (i5 != 1) {
                                if (i5 != 2) {
                                    cos = 0.0f;
                                } else {
                                    cos = 1.0f - cos;
                                }
                            } else {
                                cos = 1.0f;
                            }
                        }

                        int i6 = i5;
                        // Seconds left in the phase, rounded up and at least 1; 1500 ms left shows
                        // 2.
                        countdownLabel.update(cos, breathingTool.getContext().getString(BreathingTool.PHASE_LABELS[i5]), String.format(Locale.getDefault(), "%d", new Object[]{Long.valueOf(Math.max(1L, ((j11 - (j9 - j10)) + 999L) / 1000L))}));

                        // Feedback fires once, when the phase or cycle changes, not on every
                        // frame.
                        if (i6 != breathingTool.currentPhase || j8 != breathingTool.lastTick) {
                            breathingTool.currentPhase = i6;
                            breathingTool.lastTick = j8;

                            if (breathingTool.vibrateCheck.isChecked()) {
                                Vibrator vibrator = (Vibrator) breathingTool.getContext().getSystemService("vibrator");
                                if (vibrator != null && vibrator.hasVibrator()) {
                                    // The cycle's first phase gets a longer pulse, 60 ms against
                                    // 30 ms.
                                    vibrator.vibrate(VibrationEffect.createOneShot(i6 == 0 ? 60L : 30L, -1));
                                }
                            }

                            if (breathingTool.soundCheck.isChecked()) {
                                // Phases 1 and 3 share tone 1; phases 0 and 2 each have their own.
                                int i7 = 1;
                                if (i6 == 0) {
                                    i7 = 0;
                                } else if (i6 == 2) {
                                    i7 = 2;
                                }
                                AudioTrack[] tones = breathingTool.tracks;
                                if (tones == null) {
                                    tones = new AudioTrack[3];
                                    breathingTool.tracks = tones;
                                }
                                try {
                                    AudioTrack audioTrack = tones[i7];
                                    if (audioTrack == null) {
                                        // 9922 samples at 22050 Hz last about 0.45 s; the envelope
                                        // ramps in and out over 2756 samples, about 0.125 s, and
                                        // the peak is a quarter of full scale.
                                        short[] sArr = new short[9922];
                                        for (int i8 = 0; i8 < 9922; i8++) {
                                            double min2 = Math.min(1.0d, Math.min(i8, 9921 - i8) / 2756.0d);
                                            sArr[i8] = (short) (int) (Math.sin(BreathingTool.TONE_FREQUENCIES[i7] * 6.283185307179586d * i8 / 22050.0d) * min2 * 0.25d * 32767.0d);
                                        }
                                        // Builds a static mono 16-bit PCM track for media
                                        // sonification; the buffer is 2 bytes per sample.
                                        AudioTrack audioTrack2 = new AudioTrack(new AudioAttributes.Builder().setUsage(1).setContentType(4).build(), new AudioFormat.Builder().setSampleRate(22050).setEncoding(2).setChannelMask(4).build(), 9922 * 2, 0, 0);
                                        audioTrack2.write(sArr, 0, 9922);
                                        breathingTool.tracks[i7] = audioTrack2;
                                        audioTrack = audioTrack2;
                                    } else {
                                        // Stopping and reloading the static data rewinds the tone
                                        // so it can play again from the start.
                                        audioTrack.stop();
                                        audioTrack.reloadStaticData();
                                    }
                                    audioTrack.play();
                                } catch (RuntimeException unused3) {
                                }
                            }
                        }
                    } else {
                        breathingTool.finishSession(true);
                    }
                    // Keeps ticking every frame while the tool was running at the start of this
                    // tick.
                    countdownLabel.postOnAnimation(this);
                }
                return;
            }
            case 12: {
                CarromView carromGame = (CarromView) this.target;
                SampleTrack sampleTrack = carromGame.shot;
                if (carromGame.phase == 2 && sampleTrack != null) {
                    // Shot playback runs at 120 frames per second; event times are compared in
                    // fifths of a frame, frame * 5.
                    int i10 = (int) ((SystemClock.uptimeMillis() - carromGame.shotStartTime) * 120L / 1000L);
                    int i11 = i10 * 5;
                    int[] iArr = sampleTrack.events;

                    if (iArr != null) {
                        boolean z3 = false;
                        boolean z4 = false;
                        while (carromGame.shotStep < sampleTrack.eventCount) {
                            // Events are stored as triples of step, kind and strength; shotStep
                            // keeps its place across ticks.
                            int i12 = carromGame.shotStep * 3;
                            if (iArr[i12] > i11) {
                                break;
                            }
                            int i14 = iArr[i12 + 1];
                            float f14 = iArr[i12 + 2] / 1000.0f / 4.4f;

                            // At most one capture sound and one move sound play per tick, and weak
                            // hits are skipped; kind 2 plays on every event.
                            if (i14 == 0 && !z3 && f14 > 0.02f) {
                                carromGame.reportState(FeedbackType.WOOD_CAPTURE, Math.min(1.0f, f14 * 1.6f + 0.25f));
                                z3 = true;
                            } else if (i14 == 1 && !z4 && f14 > 0.03f) {
                                carromGame.reportState(FeedbackType.WOOD_MOVE, Math.min(1.0f, (f14 * 1.4f) + 0.2f));
                                z4 = true;
                            } else if (i14 == 2) {
                                carromGame.reportState(FeedbackType.THUNK, 0.9f);
                            }
                            carromGame.shotStep++;
                        }
                    }

                    // Resolves the shot 24 frames, 0.2 s, after its last frame.
                    if (i10 > Math.max(0, sampleTrack.sampleCount - 1) + 24) {
                        FeedbackType feedbackType = FeedbackType.MATCH;
                        ArrayList arrayList = carromGame.pocketed;
                        SampleTrack sampleTrack2 = carromGame.shot;
                        carromGame.shot = null;

                        if (sampleTrack2 != null) {
                            carromGame.pieces = sampleTrack2.config.copy();

                            int team = carromGame.seatTeam(carromGame.turnSeat);
                            int i15 = 1 - team;
                            // Pocketing piece 19 is a foul; piece 0 is handled as the queen.
                            boolean e = sampleTrack2.isSet(19);
                            boolean e2 = sampleTrack2.isSet(0);

                            ArrayList arrayList2 = new ArrayList();
                            for (int i16 = 0; i16 < sampleTrack2.capacity; i16++) {
                                int i17 = sampleTrack2.indices[i16];
                                if (i17 != 19 && i17 != 0) {
                                    // Pieces with id 10 or above belong to team 1, the rest to
                                    // team 0.
                                    int pieceTeam = i17 >= 10 ? 1 : 0;
                                    ((List) arrayList.get(pieceTeam)).add(Integer.valueOf(i17));
                                    if (pieceTeam == team) {
                                        arrayList2.add(Integer.valueOf(i17));
                                    }
                                }
                            }

                            String str2 = null;
                            boolean again;
                            if (e) {
                                int intValue;
                                // A foul returns one piece, taken from this shot's own pockets if
                                // there are any, else the team's lowest pocketed id; with neither,
                                // nothing is returned.
                                if (!arrayList2.isEmpty()) {
                                    intValue = ((Integer) arrayList2.get(0)).intValue();
                                } else if (!((List) arrayList.get(team)).isEmpty()) {
                                    intValue = ((Integer) Collections.min((List) arrayList.get(team))).intValue();
                                } else {
                                    intValue = -1;
                                }

                                if (intValue >= 0) {
                                    ((List) arrayList.get(team)).remove(Integer.valueOf(intValue));
                                    carromGame.relocatePiece(intValue);
                                }

                                // A foul also returns the queen if it was pocketed now or was
                                // still waiting to be covered by this team.
                                if (e2 || (carromGame.queenState == 1 && carromGame.queenSide == team)) {
                                    carromGame.queenState = 0;
                                    carromGame.queenSide = -1;
                                    carromGame.relocatePiece(0);
                                }

                                str2 = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_foul);
                                carromGame.notifyState(FeedbackType.WRONG);
                                again = false;
                            } else {
                                // A queen waiting for cover (state 1) is covered by pocketing an
                                // own piece this shot; otherwise it goes back on the board.
                                if (carromGame.queenState == 1 && carromGame.queenSide == team) {
                                    if (!arrayList2.isEmpty()) {
                                        carromGame.queenState = 2;
                                        str2 = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_queen_covered);
                                        carromGame.notifyState(feedbackType);
                                    } else {
                                        carromGame.queenState = 0;
                                        carromGame.queenSide = -1;
                                        carromGame.relocatePiece(0);
                                        str2 = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_queen_back);
                                    }
                                }

                                if (e2) {
                                    carromGame.queenSide = team;
                                    if (arrayList2.isEmpty()) {
                                        carromGame.queenState = 1;
                                        str2 = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_cover);
                                    } else {
                                        carromGame.queenState = 2;
                                        str2 = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_queen_covered);
                                        carromGame.notifyState(feedbackType);
                                    }
                                }

                                // The same player shoots again after pocketing an own piece or the
                                // queen, even with no message set.
                                again = !arrayList2.isEmpty() || e2;
                                if (again && str2 == null) {
                                    str2 = carromGame.getLocalizedString(new Object[0], R.string.g_carrom_again);
                                }
                            }

                            // A team wins at 9 pocketed pieces; the shooting team is checked
                            // first.
                            int i18 = ((List) arrayList.get(team)).size() >= 9 ? team : ((List) arrayList.get(i15)).size() >= 9 ? i15 : -1;

                            if (str2 != null) {
                                carromGame.banner = str2;
                                carromGame.bannerUntil = SystemClock.uptimeMillis() + 2200;
                            }

                            // Online games take their state from pendingState and reset the turn;
                            // winner and seat rotation are not decided here.
                            if (carromGame.onlineMode) {
                                JSONArray jSONArray = carromGame.pendingEnd;
                                carromGame.pendingEnd = null;
                                if (jSONArray != null) {
                                    carromGame.applyPieces(jSONArray);
                                }
                                carromGame.phase = 0;
                                carromGame.processMoveQueue();
                                carromGame.invalidate();
                            } else if (i18 >= 0) {
                                carromGame.finishGame(i18);
                            } else {
                                if (!again) {
                                    int i19 = carromGame.turnSeat;
                                    // Passes the turn to the next active seat of 4; if no seat is
                                    // active, the current player keeps it.
                                    for (int i20 = 1; i20 <= 4; i20++) {
                                        int i21 = (i19 + i20) % 4;
                                        if (carromGame.seats[i21] != 0) {
                                            i19 = i21;
                                            break;
                                        }
                                    }
                                    carromGame.turnSeat = i19;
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
            case 14: {
                TabHolder tabHolder = (TabHolder) this.target;
                ((TabLayout) tabHolder.tabs).setupWithViewPager((ViewPager) tabHolder.pager);
                ChooseActionActivity chooseActivity = (ChooseActionActivity) tabHolder.activity;
                ((ViewPager) tabHolder.pager).setAdapter(new GesturePagerAdapter(chooseActivity, chooseActivity.fragmentManager()));
                return;
            }
            case 15: {
                ViewActionListener2 actionHolder = (ViewActionListener2) ((TaskRunner3) this.target).target;
                ((Activity) ((ItemAdapter) actionHolder.source).host).setResult(-1);
                ((Activity) ((ItemAdapter) actionHolder.source).host).finish();
                return;
            }
            case 16: {
                ViewActionListener2 actionHolder2 = (ViewActionListener2) this.target;
                ItemAdapter itemAdapter = (ItemAdapter) actionHolder2.source;

                SwipeDownSettings.onSwipeDownGesture((Activity) itemAdapter.host, ((ChooseActionActivity) ((Activity) itemAdapter.host)).gestureName, "app", null);
                ChooseActionActivity chooseActionActivity = (ChooseActionActivity) ((Activity) itemAdapter.host);
                // Deletes the old mapping for this action before inserting the new one, so one row
                // per action remains.
                FileExplorerApp.getDatabase().getGestureDataDao().deleteByName(chooseActionActivity.gestureName);
                SwipeTarget[] swipeTargets = new SwipeTarget[1];
                SwipeTarget swipeTarget = swipeTargets[0] = new SwipeTarget();
                AppDetail appDetail = (AppDetail) actionHolder2.payload;
                swipeTarget.set(appDetail.userId, ((ChooseActionActivity) ((Activity) itemAdapter.host)).gestureName, "app", appDetail.label, appDetail.pkg, appDetail.activityInfoName, appDetail.isLocked, appDetail.isCurrentUser);

                FileExplorerApp.getDatabase().getGestureDataDao().insertAll(swipeTargets);
                ((Activity) itemAdapter.host).runOnUiThread(new TaskRunner3(this, (byte) 15));
                return;
            }
            case 19: {
                LauncherListAdapter launcherListAdapter = (LauncherListAdapter) this.target;
                Context context = launcherListAdapter.context;
                TaskRunner3 taskRunner3 = (TaskRunner3) launcherListAdapter.extra;
                Handler handler2 = (Handler) launcherListAdapter.payload;
                MediaNotificationView mediaNotificationView = (MediaNotificationView) launcherListAdapter.state;

                // While the media card is hidden, polling continues every second without querying
                // sessions.
                if (mediaNotificationView == null || mediaNotificationView.itemView.isShown()) {
                    long j12 = 0;
                    try {
                        MediaSessionManager sessionManager = (MediaSessionManager) launcherListAdapter.items;
                        if (sessionManager == null) {
                            sessionManager = (MediaSessionManager) context.getSystemService("media_session");
                            launcherListAdapter.items = sessionManager;
                        }
                        List<MediaController> activeSessions = sessionManager.getActiveSessions(new ComponentName(context.getApplicationContext(), NotificationService.class));
                        for (int i22 = 0; i22 < activeSessions.size(); i22++) {
                            // The first playing session
                            // gives the duration.
                            if (activeSessions.get(i22).getPlaybackState() != null && activeSessions.get(i22).getPlaybackState().getState() == PlaybackState.STATE_PLAYING && activeSessions.get(i22).getMetadata() != null) {
                                j12 = activeSessions.get(i22).getMetadata().getLong("android.media.metadata.DURATION");
                                break;
                            }
                        }
                    } catch (Exception unused4) {
                    }

                    if (j12 > 0) {
                        long j13 = 0;
                        try {
                            MediaSessionManager sessionManager2 = (MediaSessionManager) launcherListAdapter.items;
                            if (sessionManager2 == null) {
                                sessionManager2 = (MediaSessionManager) context.getSystemService("media_session");
                                launcherListAdapter.items = sessionManager2;
                            }
                            List<MediaController> activeSessions2 = sessionManager2.getActiveSessions(new ComponentName(context.getApplicationContext(), NotificationService.class));
                            for (int i23 = 0; i23 < activeSessions2.size(); i23++) {
                                if (activeSessions2.get(i23).getPlaybackState() != null && activeSessions2.get(i23).getPlaybackState().getState() == 3) {
                                    j13 = activeSessions2.get(i23).getPlaybackState().getPosition();
                                    break;
                                }
                            }
                        } catch (Exception unused5) {
                        }

                        MediaNotificationView mediaNotificationView2 = (MediaNotificationView) launcherListAdapter.state;
                        try {
                            String O = DownloadDir.formatDuration(j12);
                            String O2 = DownloadDir.formatDuration(j13);
                            if (mediaNotificationView2 != null) {
                                mediaNotificationView2.durationText.setText(O);
                                mediaNotificationView2.positionText.setText(O2);
                                if (j12 > 0) {
                                    // Percent played; 90000 of 180000 ms gives 50.
                                    mediaNotificationView2.progressBar.setProgress((int) ((((float) j13) / j12) * 100.0f));
                                }
                            }
                        } catch (Exception e2) {
                            ErrorReporter.logHandled("CustomMediaNotificationAdapter", e2);
                        }
                        handler2.postDelayed(taskRunner3, 1000L);
                    } else {
                        // With nothing playing, the pending update is removed and polling stops.
                        handler2.removeCallbacks(taskRunner3);
                    }
                } else {
                    handler2.postDelayed(taskRunner3, 1000L);
                }
                return;
            }
            case 20: {
                ToggleRowHolder toggleRowHolder = (ToggleRowHolder) this.target;
                SettingsState fd = toggleRowHolder.state;

                toggleRowHolder.firstSwitch.setChecked(fd.recycleBin);
                toggleRowHolder.secondSwitch.setChecked(fd.customise);
                toggleRowHolder.thirdSwitch.setChecked(fd.widgetSetting);
                toggleRowHolder.fourthSwitch.setChecked(fd.wallpaper);
                toggleRowHolder.fifthSwitch.setChecked(fd.widgets);
                toggleRowHolder.sixthSwitch.setChecked(fd.appsGames);
                toggleRowHolder.seventhSwitch.setChecked(fd.lockedApps);
                toggleRowHolder.eighthSwitch.setChecked(fd.hiddenApps);
                toggleRowHolder.ninthSwitch.setChecked(fd.flashlight);
                toggleRowHolder.tenthSwitch.setChecked(fd.booster);
                toggleRowHolder.eleventhSwitch.setChecked(fd.spinWheel);
                toggleRowHolder.twelfthSwitch.setChecked(fd.dailyCheckin);
                return;
            }
            case 24: {
                DrumKit drumKit = (DrumKit) this.target;
                if (drumKit.playing) {
                    int i26 = drumKit.currentStep;
                    // Pads flash only when the sequencer moves to a new step, and never before the
                    // first step.
                    if (i26 != drumKit.lastStep && i26 >= 0) {
                        drumKit.lastStep = i26;
                        View view2 = drumKit.stepView;
                        if (view2 != null) {
                            view2.invalidate();
                        }
                        if (((DrumKit) this.target).padView != null) {
                            for (int i27 = 0; i27 < 12; i27++) {
                                // Each of the 12 pads keeps a bitmask of steps; bit i26 set means
                                // the pad sounds on this step.
                                if ((((DrumKit) this.target).steps[i27] & (1 << i26)) != 0) {
                                    ToolView toolView = ((DrumKit) this.target).padView;
                                    ((float[]) toolView.data)[i27] = 1.0f;
                                    toolView.postInvalidateOnAnimation();
                                }
                            }
                        }
                    }
                } else {
                    // Resetting lastStep to -1 makes the first step flash again after a restart.
                    drumKit.lastStep = -1;
                    View view3 = drumKit.stepView;
                    if (view3 != null) {
                        view3.invalidate();
                        return;
                    }
                    return;
                }
                ((DrumKit) this.target).postOnAnimation(this);
                return;
            }
            case 25: {
                ClickDispatcher2 clickDispatcher = (ClickDispatcher2) ((TaskRunner3) this.target).target;
                MainActivity mainActivity3 = (MainActivity) ((Context) ((RecycleBinTask) clickDispatcher.data).first);

                File file2 = DownloadDir.getRecycleBinDir();
                // Off the main thread the bin is emptied here; on it, a worker thread does the
                // deletion.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    mainActivity3.emptyDirectory(file2);
                } else {
                    DeferredActionRunner emptyBinRunner = new DeferredActionRunner(mainActivity3, file2, (byte) 24);
                    new Thread(emptyBinRunner, "empty-bin").start();
                }

                MainActivity mainActivity5 = (MainActivity) ((Context) ((RecycleBinTask) clickDispatcher.data).first);
                mainActivity5.refreshRecycleBin();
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
                // Both database writes run before kind 25 is posted to the UI thread.
                androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) controlPanel.database, false, true, new RecycleBinItem("recycle_bin", "rec_empty", title, (byte) 24));
                androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new EmptyBinRecord("recycle_bin", "rec_empty", (byte) 1));
                ((MainActivity) ((Context) recycleBinTask.first)).runOnUiThread(new TaskRunner3(this, (byte) 25));
                return;
            }
            case 27: {
                ToolPanelView2 eyeView = (ToolPanelView2) this.target;
                SharedPreferences sharedPreferences2 = eyeView.prefs;
                if (eyeView.suppressListeners) {
                    // A negative remaining time means no session is active, so polling stops.
                    if (eyeView.remainingSeconds() < 0) {
                        return;
                    }
                    if (eyeView.remainingSeconds() == 0) {
                        LocalDate now = LocalDate.now();
                        int g = ColorUtil.dayKey(now);

                        // Clears the start time and adds one to the counter for today's day index,
                        // stored under "d" plus that index.
                        sharedPreferences2.edit().putLong("start", 0L).putInt(StringFormatter.concat("d", g), sharedPreferences2.getInt("d" + g, 0) + 1).apply();
                        ((ToolActivity) eyeView.getContext()).setKeepScreenOn(false);
                        ((BeepPlayer) eyeView.draftOrSound).playTone(784, 260);
                        eyeView.postDelayed(new DelayedAction(this, (byte) 2), 280L);
                        eyeView.refreshLabels();
                        Toast.makeText(eyeView.getContext(), R.string.ap_eye_done, 0).show();
                        return;
                    } else {
                        // Polls every 200 ms until the countdown reaches zero.
                        eyeView.postDelayed(this, 200L);
                        return;
                    }
                }
                return;
            }
            default:
                // Kind 29, from TaskRunnable5 tag 0: the menu (its listener, null when built without one) closes.
                DesktopContextMenu contextMenu = (DesktopContextMenu) ((TaskRunnable5) this.target).target;
                if (contextMenu.listener != null) {
                    contextMenu.listener.dismiss();
                }
                return;
        }
    }
}
