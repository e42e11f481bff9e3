package unnamed;

import android.view.animation.Interpolator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.CustomiseActivity;
import com.calroro.os14launcher.activity.DailyCheckinActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.depth.DepthWallpaperView;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.system.launcher.ios14.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Runs one of many unrelated actions chosen by kind. The target must have the type that kind's
 * branch casts it to, or run throws ClassCastException. Any kind not listed runs the default
 * branch.
 */
public final class DispatchRunnable2 implements Runnable {
    public final byte kind;
    public final Object target;

    public DispatchRunnable2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((DeferredAction) obj).run();
                return;
            case 1:
                ((SelfInvalidatingDrawable) obj).invalidateSelf();
                return;
            case 2: {
                SemanticsDelegate delegate = (SemanticsDelegate) obj;
                Trace.beginSection("Compose:semantics:measureAndLayout");
                try {
                    delegate.view.measureAndLayout(true);
                } finally {
                    Trace.endSection();
                }
                Trace.beginSection("Compose:semantics:checkForSemanticsChanges");
                try {
                    delegate.checkForSemanticsChanges();
                } finally {
                    Trace.endSection();
                }
                // Cleared only after both passes return normally. If either throws, the flag stays
                // set.
                delegate.checkingForSemanticsChanges = false;
                return;
            }
            case 3: {
                LongSparseStore longSparseStore = (LongSparseStore) obj;
                boolean enabled = longSparseStore.isCaptureEnabled();
                OwnerView ownerView = longSparseStore.view;
                if (enabled) {
                    Trace.beginSection("ContentCapture:changeChecker");
                    try {
                        ownerView.measureAndLayout(true);
                        // Any id in the previous snapshot that is missing from the current nodes
                        // gets a disappear event and a wake-up on the event channel.
                        IntKeyMap previousNodes = longSparseStore.previousNodes;
                        int[] keys = previousNodes.keys;
                        long[] metadata = previousNodes.metadata;
                        int length = metadata.length - 2;
                        if (length >= 0) {
                            int group = 0;
                            while (true) {
                                long slots = metadata[group];
                                // A group is skipped whole only when none of its eight control
                                // bytes can be below 128. A byte below 128 marks a slot whose key
                                // is read.
                                if (((((~slots) << 7) & slots) & -9187201950435737472L) != -9187201950435737472L) {
                                    // number of slots to inspect in this group (the last group may be partial)
                                    int slotCount = 8 - ((~(group - length)) >>> 31);
                                    // With metadata of length 3, length is 1: group 0 reads 8
                                    // slots and group 1 only 7, since the formula gives 7 once
                                    // group equals length.
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        if ((slots & 255) < 128) {
                                            // Keys are stored eight per group, so group 2, slot 3
                                            // reads keys[19].
                                            int id = keys[(group << 3) + slot];
                                            if (!longSparseStore.currentNodes().contains(id)) {
                                                longSparseStore.pendingEvents.add(new ContentCaptureEvent(id, longSparseStore.currentTimestamp, ContentCaptureEventType.VIEW_DISAPPEAR, null));
                                                longSparseStore.eventChannel.trySend(UnitValue2.INSTANCE);
                                            }
                                        }
                                        // Shifts so the next slot's control byte sits in the low
                                        // eight bits.
                                        slots >>= 8;
                                    }
                                    // A group with fewer than eight slots is the last one, so the
                                    // scan ends here.
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (group == length) {
                                    break;
                                } else {
                                    group++;
                                }
                            }
                        }
                        // Appear events compare the live tree against the previous root, so they
                        // must run before the snapshot below replaces it.
                        Trace.beginSection("ContentCapture:sendAppearEvents");
                        try {
                            longSparseStore.sendAppearEvents(ownerView.getSemanticsOwner().getRootNode(), longSparseStore.previousRoot);
                        } finally {
                            Trace.endSection();
                        }
                        // Storing the snapshot after both comparisons makes the next check diff
                        // against this frame.
                        longSparseStore.storeSnapshot(longSparseStore.currentNodes());
                        longSparseStore.flushEvents();
                        // Cleared only after every step above returns normally.
                        longSparseStore.checkingForChanges = false;
                    } finally {
                        Trace.endSection();
                    }
                }
                return;
            }
            case 4: {
                ActionMode actionMode = ((ActionModeHost) obj).actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                    return;
                }
                return;
            }
            case 5: {
                // Advances every running spring by one frame, then reposts itself while any
                // remain.
                FrameAnimationHandler handler = (FrameAnimationHandler) ((FrameAnimationHandler) obj).callbackProvider.handler;
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList animations = handler.animations;
                long now = SystemClock.uptimeMillis();
                for (int index = 0; index < animations.size(); index++) {
                    SpringMotion motion = (SpringMotion) animations.get(index);
                    if (motion == null) {
                        continue;
                    }
                    // A motion with a delayed start is skipped until its start time has passed.
                    // The entry is then dropped so it is not checked again.
                    ValueBox valueBox = handler.delayedStartTimes;
                    Long delayedStart = (Long) valueBox.get(motion);
                    if (delayedStart != null) {
                        if (delayedStart >= now) {
                            continue;
                        }
                        valueBox.remove(motion);
                    }
                    long lastFrame = motion.lastFrameTime;
                    // A lastFrameTime of 0 marks the first frame, which only records the time and
                    // applies the current value.
                    if (lastFrame == 0L) {
                        motion.lastFrameTime = uptimeMillis;
                        motion.setPropertyValue(motion.value);
                    } else {
                        motion.lastFrameTime = uptimeMillis;
                        float durationScale = FrameAnimationHandler.getInstance().durationScale;
                        // A duration scale of 0 makes the step Integer.MAX_VALUE ms, so the spring
                        // jumps to rest. A scale of 2 halves it, e.g. 16 ms elapsed becomes 8.
                        long deltaT = durationScale == 0.0f ? 2147483647L : (long) ((uptimeMillis - lastFrame) / durationScale);
                        boolean finished;
                        float pendingPosition = motion.pendingFinalPosition;
                        // An end request skips the physics and snaps to the final position,
                        // applying any pending target first.
                        if (motion.endRequested) {
                            // Float.MAX_VALUE in pendingFinalPosition means no new target is
                            // pending.
                            if (pendingPosition != Float.MAX_VALUE) {
                                motion.spring.finalPosition = pendingPosition;
                                motion.pendingFinalPosition = Float.MAX_VALUE;
                            }
                            motion.value = (float) motion.spring.finalPosition;
                            motion.velocity = 0.0f;
                            motion.endRequested = false;
                            finished = true;
                        } else {
                            SpringSettings spring = motion.spring;
                            float value = motion.value;
                            float velocity = motion.velocity;
                            // A target change splits the step: half toward the old target, half
                            // toward the new one, e.g. 16 ms becomes two 8 ms steps.
                            if (pendingPosition != Float.MAX_VALUE) {
                                long halfDelta = deltaT / 2;
                                MotionState firstHalf = spring.updateValues(value, velocity, halfDelta);
                                SpringSettings updatedSpring = motion.spring;
                                updatedSpring.finalPosition = motion.pendingFinalPosition;
                                motion.pendingFinalPosition = Float.MAX_VALUE;
                                MotionState secondHalf = updatedSpring.updateValues(firstHalf.value, firstHalf.velocity, halfDelta);
                                motion.value = secondHalf.value;
                                motion.velocity = secondHalf.velocity;
                            } else {
                                MotionState state = spring.updateValues(value, velocity, deltaT);
                                motion.value = state.value;
                                motion.velocity = state.velocity;
                            }
                            motion.value = Math.max(motion.value, -3.4028235E38F);
                            motion.value = Math.min(motion.value, Float.MAX_VALUE);
                            float currentVelocity = motion.velocity;
                            SpringSettings settleSpring = motion.spring;
                            settleSpring.getClass();
                            // Settles only when both speed and distance to target are under the
                            // spring's thresholds. The value is then snapped to the target.
                            if (Math.abs(currentVelocity) < settleSpring.velocityThreshold && Math.abs(motion.value - ((float) settleSpring.finalPosition)) < settleSpring.valueThreshold) {
                                motion.value = (float) motion.spring.finalPosition;
                                motion.velocity = 0.0f;
                                finished = true;
                            } else {
                                finished = false;
                            }
                        }
                        float clamped = Math.min(motion.value, Float.MAX_VALUE);
                        motion.value = clamped;
                        motion.value = Math.max(clamped, -3.4028235E38F);
                        motion.setPropertyValue(motion.value);
                        if (finished) {
                            ArrayList endListeners = motion.endListeners;
                            motion.running = false;
                            FrameAnimationHandler instance = FrameAnimationHandler.getInstance();
                            instance.delayedStartTimes.remove(motion);
                            ArrayList callbacks = instance.animations;
                            // The finished motion's slot is set to null rather than removed, so
                            // the index loop above keeps its positions. Compaction happens after
                            // the loop.
                            int indexOf = callbacks.indexOf(motion);
                            if (indexOf >= 0) {
                                callbacks.set(indexOf, null);
                                instance.listDirty = true;
                            }
                            // Resetting lastFrameTime to 0 makes a restart begin with a
                            // first-frame pass.
                            motion.lastFrameTime = 0L;
                            motion.started = false;
                            for (int listener = 0; listener < endListeners.size(); listener++) {
                                if (endListeners.get(listener) != null) {
                                    AnimatedProgressBar progressBar = ((ProgressEndListener) endListeners.get(listener)).view;
                                    // Level 10000 is the full drawable level, so only a completed
                                    // bar is acted on.
                                    if (progressBar.getProgressDrawable() != null
                                            && progressBar.getProgressDrawable().getLevel() == 10000) {
                                        DelayedHideRunnable hideRunnable = progressBar.delayedHide;
                                        // If the bar is not visible yet, the pending show is
                                        // cancelled instead of hiding it.
                                        if (progressBar.getVisibility() != 0) {
                                            progressBar.removeCallbacks(progressBar.delayedShow);
                                        } else {
                                            progressBar.removeCallbacks(hideRunnable);
                                            long elapsed = SystemClock.uptimeMillis() - progressBar.startTime;
                                            long minShowTime = progressBar.minShowTime;
                                            // The bar stays visible at least minShowTime. With a
                                            // 500 ms minimum and 200 ms elapsed, the hide is
                                            // posted 300 ms later.
                                            if (elapsed >= minShowTime) {
                                                hideRunnable.run();
                                            } else {
                                                progressBar.postDelayed(hideRunnable, minShowTime - elapsed);
                                            }
                                        }
                                    }
                                }
                            }
                            // Null listeners are removed walking backwards, so removals do not
                            // shift entries not yet visited.
                            for (int listener = endListeners.size() - 1; listener >= 0; listener--) {
                                if (endListeners.get(listener) == null) {
                                    endListeners.remove(listener);
                                }
                            }
                        }
                    }
                }
                // Compacts null slots left by finished motions, walking backwards so indices stay
                // valid.
                if (handler.listDirty) {
                    for (int index = animations.size() - 1; index >= 0; index--) {
                        if (animations.get(index) == null) {
                            animations.remove(index);
                        }
                    }
                    // On API 33 and above, the scale listener is unregistered once no animations
                    // remain.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        handler.scaleListener.unregister();
                    }
                    handler.listDirty = false;
                }
                // Another frame is requested only while animations remain, so an empty list ends
                // the loop.
                if (animations.size() > 0) {
                    LayoutResult layoutResult = handler.choreographerHolder;
                    DispatchRunnable2 frameRunnable = handler.frameRunnable;
                    ((Choreographer) layoutResult.choreographer).postFrameCallback(new ChoreographerCallback(frameRunnable, (byte) 0));
                    return;
                }
                return;
            }
            case 6:
                ((AppGroupView) obj).refresh();
                return;
            case 7: {
                HashMap map = (HashMap) obj;
                // Counts are replaced and listeners notified only when the new map differs. An
                // empty map is stored as the shared empty map, others as a read-only view.
                if (!map.equals(BadgeManager.counts)) {
                    BadgeManager.counts = map.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(map);
                    BadgeManager.notifyChanged();
                    return;
                }
                return;
            }
            case 8: {
                ActivityRefresher refresher = (ActivityRefresher) obj;
                // The pending marker is cleared even when the refresh is skipped for a finishing
                // or destroyed activity.
                refresher.pendingTask = null;
                if (!refresher.activity.isFinishing() && !refresher.activity.isDestroyed()) {
                    refresher.refresh();
                    return;
                }
                return;
            }
            case 9: {
                BoardGameView2 boardGameView2 = (BoardGameView2) obj;
                boardGameView2.applyStreak(boardGameView2.getStreak());
                return;
            }
            case 10:
                ((CalendarWidgetController) obj).refresh();
                return;
            case 11:
                ((CardGameView) obj).prepareTurn();
                return;
            case 12: {
                LoyaltyCardsView loyaltyCardsView = (LoyaltyCardsView) obj;
                SharedPreferences sharedPreferences = loyaltyCardsView.prefs;
                // Only edit mode with an ed_id naming an existing card saves it as the current
                // card and shows it. Every other case falls back to the list.
                if ("edit".equals(loyaltyCardsView.getMode()) && loyaltyCardsView.findCard(sharedPreferences.getLong("ed_id", 0L)) != null) {
                    sharedPreferences.edit().putLong("card", sharedPreferences.getLong("ed_id", 0L)).apply();
                    loyaltyCardsView.setMode("show");
                    return;
                } else {
                    loyaltyCardsView.setMode("list");
                    return;
                }
            }
            case 13:
                ((CarouselLayoutManager) obj).p0();
                return;
            case 14:
                ((MainActivity) ((Context) ((TaggedPayload) obj).primary)).refreshLauncher();
                return;
            case 15:
                ((DeferredUpdater) obj).update(true);
                return;
            case 16:
                ((AnimatedIconDrawable) obj).invalidateSelf();
                return;
            case 17:
                ((ColourSortView) obj).notifyState(FeedbackType.MATCH);
                return;
            case 18: {
                DrawSyncExecutor drawSyncExecutor = (DrawSyncExecutor) obj;
                Runnable runnable = drawSyncExecutor.pendingAction;
                // The action is cleared after it runs, so it runs at most once. If it throws, it
                // stays set.
                if (runnable != null) {
                    runnable.run();
                    drawSyncExecutor.pendingAction = null;
                    return;
                }
                return;
            }
            case 19:
                PostedTask.runTask((PostedTask) obj);
                return;
            case 20: {
                UnitConverter2 unitConverter2 = (UnitConverter2) obj;
                String str = null;
                // A read failure leaves str null, which is still parsed and posted along with the
                // result.
                try {
                    str = ControlPanel.readRaw();
                } catch (IOException | RuntimeException ignored) {
                }
                ControlPanel panel = ControlPanel.fromString(str);
                unitConverter2.handler.post(new ConfirmAction(unitConverter2, panel, str, (byte) 6));
                return;
            }
            case 21: {
                ImageView imageView = ((NotificationViewHolder) obj).icon;
                Interpolator curve = Interpolators.STANDARD;
                if (imageView != null) {
                    // Rotation swings to -16, 14, -10 and 6 degrees at 20% steps and returns to 0,
                    // over 480 ms after a 60 ms delay.
                    ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(imageView, PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.2f, -16.0f), Keyframe.ofFloat(0.4f, 14.0f), Keyframe.ofFloat(0.6f, -10.0f), Keyframe.ofFloat(0.8f, 6.0f), Keyframe.ofFloat(1.0f, 0.0f)));
                    ofPropertyValuesHolder.setDuration(480L);
                    ofPropertyValuesHolder.setStartDelay(60L);
                    ofPropertyValuesHolder.start();
                    return;
                }
                return;
            }
            case 22: {
                CustomiseActivity customiseActivity = (CustomiseActivity) obj;
                CustomiseSection[] sections = CustomiseActivity.SECTIONS;
                RecyclerView r = (RecyclerView) customiseActivity.findViewById(R.id.customise_list);
                // The list or its adapter may be absent, in which case nothing is notified.
                if (r != null && r.getAdapter() != null) {
                    r.getAdapter().notifyItemChanged(0);
                    return;
                }
                return;
            }
            case 23: {
                DailyCheckinActivity dailyCheckinActivity = (DailyCheckinActivity) obj;
                int initialIndex = DailyCheckinActivity.DEFAULT_STATE;
                // The claim is marked unavailable before the views are redrawn, so updateViews
                // sees the new state.
                dailyCheckinActivity.claimAvailable = false;
                dailyCheckinActivity.updateViews();
                return;
            }
            case 24:
                ((DepthWallpaperView) obj).invalidate();
                return;
            case 25: {
                DrawerReorderController drawerReorderController = (DrawerReorderController) obj;
                // Cleared first, on every path, including when no drag is in progress.
                drawerReorderController.autoScrollPosted = false;
                if (drawerReorderController.isDragging() && !drawerReorderController.dropped) {
                    float touchY = drawerReorderController.touchY;
                    View view = drawerReorderController.listView;
                    int[] location = drawerReorderController.location;
                    view.getLocationOnScreen(location);
                    // Acts only while the touch is above the list's top or 48 dp, whichever is
                    // larger, less 12 dp. At 3x density with the list at 100 px, that is 144 - 36
                    // = 108 px.
                    if (touchY < Math.max(location[1], drawerReorderController.dp(48.0f)) - drawerReorderController.dp(12.0f)) {
                        try {
                            drawerReorderController.updateDrag(drawerReorderController.touchX, drawerReorderController.touchY);
                            return;
                        } catch (RuntimeException e) {
                            ErrorReporter.logHandled("DrawerReorder", e);
                            drawerReorderController.cancelDrag();
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 26: {
                FadeTarget fadeTarget = (FadeTarget) obj;
                boolean isPopupShowing = fadeTarget.autoComplete.isPopupShowing();
                // The callback runs before popupShowing is updated, so it can still read the
                // previous state from the field.
                fadeTarget.onPopupStateChanged(isPopupShowing);
                fadeTarget.popupShowing = isPopupShowing;
                return;
            }
            case 27: {
                DrumKit drumKit = (DrumKit) obj;
                // Renders all twelve voices into samples, then sets ready. Lengths are rate times
                // seconds, e.g. 0.5 s at 44100 Hz is 22050 samples.
                int sampleRate = drumKit.format.sampleRate;
                double rate = sampleRate;
                for (int voice = 0; voice < 12; voice++) {
                    short[][] samples = drumKit.samples;
                    short[] pcm = null;
                    switch (voice) {
                        case 0: {
                            int count = (int) (rate * 0.5d);
                            float[] buffer = new float[count];
                            double phase = 0.0d;
                            for (int n = 0; n < count; n++) {
                                double time = -(n / rate);
                                // Phase is accumulated per sample so the falling pitch stays
                                // continuous: 155 Hz at the start, easing toward 45 Hz.
                                phase += (((Math.exp(time / 0.035d) * 110.0d) + 45.0d) * 6.283185307179586d) / rate;
                                double envelope = Math.exp(time / 0.16d);
                                // Noise is mixed in only for the first sampleRate/400 samples,
                                // i.e. 2.5 ms.
                                buffer[n] = (float) ((Math.tanh(Math.sin(phase) * 1.6d) * envelope) + (n < sampleRate / 400 ? DrumKit.noise() * 0.3d : 0.0d));
                            }
                            pcm = DrumKit.toPcm(buffer);
                            break;
                        }
                        case 1: {
                            int count = (int) (rate * 0.3d);
                            float[] buffer = new float[count];
                            double filtered = 0.0d;
                            double lastNoise = 0.0d;
                            double phase = 0.0d;
                            for (int n = 0; n < count; n++) {
                                double time = -(n / rate);
                                phase = (Math.exp(time / 0.01d) * 40.0d + 185.0d) * 6.283185307179586d / rate + phase;
                                double noise = DrumKit.noise();
                                // Differencing successive noise samples and scaling by 0.85 keeps
                                // mainly the fast-changing part of the noise.
                                filtered = (filtered + noise - lastNoise) * 0.85d;
                                double tone = Math.exp(time / 0.05d) * Math.sin(phase) * 0.6d;
                                buffer[n] = (float) (Math.exp(time / 0.075d) * filtered * 0.8d + tone);
                                lastNoise = noise;
                            }
                            pcm = DrumKit.toPcm(buffer);
                            break;
                        }
                        case 2:
                            pcm = DrumKit.hiHat(0.05d, sampleRate);
                            break;
                        case 3:
                            pcm = DrumKit.hiHat(0.35d, sampleRate);
                            break;
                        case 4: {
                            int count = (int) (0.35d * rate);
                            float[] buffer = new float[count];
                            double coefficient = Math.sin(4084.070449666731d / rate) * 2.0d;
                            double low = 0.0d;
                            double band = 0.0d;
                            for (int n = 0; n < count; n++) {
                                double time = n / rate;
                                // For the first 30 ms the envelope restarts every 10 ms, giving
                                // three short bursts before the long decay.
                                double envelope = time < 0.03d ? Math.exp(-(time % 0.01d) / 0.0025d) : Math.exp(-(time - 0.03d) / 0.09d) * 0.9d;
                                double noise = DrumKit.noise();
                                low = coefficient * band + low;
                                band = (noise - low - 0.45d * band) * coefficient + band;
                                buffer[n] = (float) (envelope * band);
                            }
                            pcm = DrumKit.toPcm(buffer);
                            break;
                        }
                        case 5: {
                            int count = (int) (0.08d * rate);
                            float[] buffer = new float[count];
                            for (int n = 0; n < count; n++) {
                                double time = n / rate;
                                double tone = (Math.sin(10681.415022205296d * time) * 0.6d) + (Math.sin(3015.928947446201d * time) * 0.5d);
                                buffer[n] = (float) (Math.exp(-time / 0.011d) * ((DrumKit.noise() * 0.25d) + tone));
                            }
                            pcm = DrumKit.toPcm(buffer);
                            break;
                        }
                        case 6:
                            pcm = DrumKit.tom(95.0d, sampleRate);
                            break;
                        case 7:
                            pcm = DrumKit.tom(140.0d, sampleRate);
                            break;
                        case 8:
                            pcm = DrumKit.tom(200.0d, sampleRate);
                            break;
                        case 9:
                            pcm = DrumKit.cymbal(1.6d, 0.55d, sampleRate);
                            break;
                        case 10:
                            pcm = DrumKit.cymbal(1.1d, 0.25d, sampleRate);
                            break;
                        default: {
                            int count = (int) (0.4d * rate);
                            float[] buffer = new float[count];
                            double smoothed = 0.0d;
                            for (int n = 0; n < count; n++) {
                                double time = n / rate;
                                double square = Math.sin(3531.1501426349273d * time) > 0.0d ? 1.0d : -1.0d;
                                // Two square waves are summed and smoothed by 0.3 per sample to
                                // soften their edges.
                                smoothed += ((square + (Math.sin(5309.29158456675d * time) > 0.0d ? 1.0d : -1.0d)) - smoothed) * 0.3d;
                                buffer[n] = (float) ((time < 0.02d ? (Math.exp(-time / 0.01d) * 0.5d) + 0.5d : Math.exp(-(time - 0.02d) / 0.09d) * 0.5d) * smoothed);
                            }
                            pcm = DrumKit.toPcm(buffer);
                            break;
                        }
                    }
                    samples[voice] = pcm;
                }
                // Set only after every voice has been written.
                drumKit.ready = true;
                return;
            }
            case 28: {
                LinearLayout linearLayout = (LinearLayout) obj;
                // Each row must be a LinearLayout whose first child is a TextView. Rows are
                // labelled R1, R2 and so on.
                for (int row = 0; row < linearLayout.getChildCount(); row++) {
                    ((TextView) ((LinearLayout) linearLayout.getChildAt(row)).getChildAt(0)).setText("R" + (row + 1));
                }
                return;
            }
            default:
                ((Runnable) ((CalculatorsView) obj).secondaryView).run();
                return;
        }
    }
}
