/*
 * Runs one deferred action picked by kind on a single stored target, which each case casts to the
 * type it needs, so a target of the wrong type fails with ClassCastException. Most kinds call one
 * method on the target, such as a refresh or invalidate. Others replace the shared badge counts,
 * switch a loyalty card view's mode from its preferences, read and parse exchange rates and post
 * the result to a handler, animate an icon, or fill DrumKit's twelve sample buffers. Kinds absent
 * from the switch fall to the default, which runs a CalculatorsView's secondaryView.
 */
package unnamed;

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
                ((Runnable) obj).run();
                return;
            case 6:
                ((AppGroupView) obj).refresh();
                return;
            case 7: {
                HashMap map = (HashMap) obj;
                // Counts are replaced only when they differ from the current map, so notifyChanged
                // fires only on a real change. An empty map becomes the shared EMPTY_MAP, and any
                // other map is exposed through a read-only wrapper.
                if (!map.equals(BadgeManager.counts)) {
                    BadgeManager.counts = map.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(map);
                    BadgeManager.notifyChanged();
                    return;
                }
                return;
            }
            case 9: {
                BoardGameView2 boardGameView2 = (BoardGameView2) obj;
                boardGameView2.updateScore(boardGameView2.getStreak());
                return;
            }
            case 10:
                ((CalendarWidgetController) obj).refresh();
                return;
            case 11:
                ((CardGameView) obj).startAiTurn();
                return;
            case 12: {
                LoyaltyCardsView loyaltyCardsView = (LoyaltyCardsView) obj;
                SharedPreferences sharedPreferences = loyaltyCardsView.prefs;
                // The edited card is shown only while in "edit" mode and only if a card with the
                // saved ed_id still exists, with 0 used when the id is absent. That id then
                // becomes the selected "card"; otherwise the view returns to the list.
                if ("edit".equals(loyaltyCardsView.getMode()) && loyaltyCardsView.findCard(sharedPreferences.getLong("ed_id", 0L)) != null) {
                    sharedPreferences.edit().putLong("card", sharedPreferences.getLong("ed_id", 0L)).apply();
                    loyaltyCardsView.setMode("show");
                    return;
                } else {
                    loyaltyCardsView.setMode("list");
                    return;
                }
            }
            case 14:
                ((MainActivity) ((Context) ((TaggedPayload) obj).primary)).refreshLauncher();
                return;
            case 17:
                ((ColourSortView) obj).notifyState(FeedbackType.MATCH);
                return;
            case 20: {
                UnitConverterPanel unitConverter2 = (UnitConverterPanel) obj;
                String str = null;
                // A failed read, by IOException or RuntimeException, leaves str null, which is
                // still passed to parse. The parsed rates and the raw text are then posted to the
                // panel's handler as a ConfirmAction of kind 6.
                try {
                    str = ExchangeRates.readRaw();
                } catch (IOException | RuntimeException ignored) {
                }
                ExchangeRates panel = ExchangeRates.parse(str);
                unitConverter2.handler.post(new ConfirmAction(unitConverter2, panel, str, (byte) 6));
                return;
            }
            case 21: {
                ImageView imageView = ((NotificationViewHolder) obj).icon;
                if (imageView != null) {
                    // Keyframes swing the icon's rotation through 0, -16, 14, -10, 6 and back to 0
                    // degrees at even fifths of the 480 ms run, after a 60 ms delay. A null icon
                    // skips the animation.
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
                RecyclerView r = (RecyclerView) customiseActivity.findViewById(R.id.customise_list);
                // Only item 0 of the customise list is redrawn, and only when both the list and
                // its adapter exist.
                if (r != null && r.getAdapter() != null) {
                    r.getAdapter().notifyItemChanged(0);
                    return;
                }
                return;
            }
            case 23: {
                DailyCheckinActivity dailyCheckinActivity = (DailyCheckinActivity) obj;
                // The flag is cleared before updateViews so the refreshed views read it as false.
                dailyCheckinActivity.claimAvailable = false;
                dailyCheckinActivity.updateViews();
                return;
            }
            case 24:
                ((DepthWallpaperView) obj).invalidate();
                return;
            case 27: {
                DrumKit drumKit = (DrumKit) obj;
                // Fills the twelve slots of soundIds with 16-bit PCM built at the player's
                // sampleRate. Each voice's length is its seconds times the rate; for example, at
                // 44100 Hz the 0.5 s voice 0 has 22050 samples.
                int sampleRate = drumKit.player.sampleRate;
                double rate = sampleRate;
                for (int voice = 0; voice < 12; voice++) {
                    short[][] samples = drumKit.soundIds;
                    short[] pcm = null;
                    switch (voice) {
                        case 0: {
                            int count = (int) (rate * 0.5d);
                            float[] buffer = new float[count];
                            double phase = 0.0d;
                            for (int n = 0; n < count; n++) {
                                // time is negative here, so exp(time / k) decays from 1 with a
                                // time constant of k seconds.
                                double time = -(n / rate);
                                // Pitch starts at 110 + 45 = 155 Hz and glides toward 45 Hz with a
                                // 35 ms constant. Phase advances each sample by 2π times the
                                // frequency, divided by the rate.
                                phase += (((Math.exp(time / 0.035d) * 110.0d) + 45.0d) * 6.283185307179586d) / rate;
                                double envelope = Math.exp(time / 0.16d);
                                // tanh soft-clips the sine driven at 1.6 gain. Noise at 0.3 is
                                // added only for the first sampleRate / 400 samples, which is 110
                                // samples at 44100 Hz.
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
                                // Pitch falls from 40 + 185 = 225 Hz toward 185 Hz with a 10 ms
                                // constant.
                                phase = (Math.exp(time / 0.01d) * 40.0d + 185.0d) * 6.283185307179586d / rate + phase;
                                double noise = DrumKit.noise();
                                // Differencing successive noise samples with 0.85 feedback strips
                                // low content. This brighter noise fades with a 75 ms constant
                                // beneath a 0.6 tone that fades over 50 ms.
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
                            // Sets up a two-pole state-variable filter with coefficient
                            // 2·sin(constant / rate). In the loop, low integrates band, band
                            // follows the noise with 0.45 damping, and band is the output.
                            double coefficient = Math.sin(4084.070449666731d / rate) * 2.0d;
                            double low = 0.0d;
                            double band = 0.0d;
                            for (int n = 0; n < count; n++) {
                                double time = n / rate;
                                // In the first 30 ms, time % 0.01 restarts a 2.5 ms decay three
                                // times, at 0, 10 and 20 ms. After that, a single 90 ms decay
                                // scaled by 0.9 takes over.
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
                                // Two fixed sines at 0.6 and 0.5, plus noise at 0.25, all fade
                                // with an 11 ms constant over the 80 ms buffer.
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
                                // Two square waves, taken from the signs of two sines, are summed
                                // and smoothed by a one-pole step of 0.3, which rounds their
                                // edges.
                                double square = Math.sin(3531.1501426349273d * time) > 0.0d ? 1.0d : -1.0d;
                                smoothed += ((square + (Math.sin(5309.29158456675d * time) > 0.0d ? 1.0d : -1.0d)) - smoothed) * 0.3d;
                                // The gain is 1.0 at time 0 and falls to about 0.57 by 20 ms. It
                                // then restarts at 0.5 with a 90 ms decay, so it steps down
                                // slightly at the switch.
                                buffer[n] = (float) ((time < 0.02d ? (Math.exp(-time / 0.01d) * 0.5d) + 0.5d : Math.exp(-(time - 0.02d) / 0.09d) * 0.5d) * smoothed);
                            }
                            pcm = DrumKit.toPcm(buffer);
                            break;
                        }
                    }
                    samples[voice] = pcm;
                }
                // Set only after all twelve slots have been written.
                drumKit.soundsLoaded = true;
                return;
            }
            case 28: {
                LinearLayout linearLayout = (LinearLayout) obj;
                // Each row's first child is cast to TextView and labelled by position counting
                // from 1, so the third row reads "R3".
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
