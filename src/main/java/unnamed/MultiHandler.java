/*
 * One object serves three callback roles. The invoked interface method decides how target,
 * callback and the boolean flag are read. As a WaveFunction it evaluates two sub-expressions n and
 * k and returns permutations or combinations. As a games response it saves challenges and may run
 * a follow-up. As a wallpapers response it caches and then parses the text. Each method casts the
 * fields to the types its role needs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.games.GamesActivity;

import java.util.List;

public final class MultiHandler implements ResponseCallback, WaveFunction, WeatherDataListener {
    public final Object target;
    public final boolean useCombination;
    public final Object callback;

    public MultiHandler(Object target, Object callback, boolean useCombination) {
        this.target = target;
        this.callback = callback;
        this.useCombination = useCombination;
    }

    public MultiHandler(GamesActivity gamesListener, boolean useCombination, DispatchRunnable5 dispatchRunnable5) {
        this.target = gamesListener;
        this.useCombination = useCombination;
        this.callback = dispatchRunnable5;
    }

    @Override
    public final double compute(double[] dArr) {
        WaveFunction expression = (WaveFunction) this.target;
        WaveFunction expression2 = (WaveFunction) this.callback;
        double value = expression.compute(dArr);
        double value2 = expression2.compute(dArr);
        // Returns NaN for negative or non-integer inputs, for k greater than n, or for n above one
        // million.
        if (value < 0.0d || value2 < 0.0d || value != Math.rint(value) || value2 != Math.rint(value2) || value2 > value || value > 1.0E6d) {
            return Double.NaN;
        }
        long count = (long) value2;
        long factor = 0;
        if (!this.useCombination) {
            // Number of permutations: value * (value - 1) * ... over value2 factors
            double product = 1.0d;
            // Multiplies k falling factors. For n=5 and k=2 this gives 5*4=20.
            while (factor < count) {
                product *= value - ((double) factor);
                factor++;
            }
            return product;
        }
        // Number of combinations, computed over the smaller of k and n - k
        long min = Math.min(count, ((long) value) - count);
        double result = 1.0d;
        long step = 1;
        while (step <= min) {
            result = (((value - ((double) min)) + ((double) step)) * result) / ((double) step);
            step++;
        }
        // Rounds off floating-point drift, but only for results up to 1e15. Larger values are
        // returned unrounded.
        if (Math.rint(result) != result && result <= 1.0E15d) {
            return Math.rint(result);
        }
        return result;
    }

    @Override
    public final void onResponse(EntryGroup result) {
        GamesActivity gamesListener = (GamesActivity) this.target;
        DispatchRunnable5 dispatchRunnable5 = (DispatchRunnable5) this.callback;
        // Ignores failed or empty responses, and responses that arrive after the activity is
        // finishing or destroyed.
        if (result.isSuccessful() && result.value != null && !gamesListener.isFinishing() && !gamesListener.isDestroyed()) {
            ChallengeRepository.saveChallenges(gamesListener, (List) result.value);
            // The follow-up runs only when the saved challenge state differs from the flag.
            if (ChallengeRepository.hasChallenges(gamesListener) != this.useCombination) {
                dispatchRunnable5.run();
            }
        }
    }

    @Override
    public final void onResponse(Object response) {
        WallpapersActivity wallpapersActivity = (WallpapersActivity) this.target;
        String cacheKey = (String) this.callback;
        String responseData = (String) response;
        // The raw response is cached under cacheKey before it is parsed.
        wallpapersActivity.cacheResponse(cacheKey, responseData);
        // The flag is passed on as the parse option.
        wallpapersActivity.parseResponse(responseData, this.useCombination);
    }
}
