package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.games.GamesActivity;

import java.util.List;

/**
 * One class serves four callback roles. target and callback are cast per role, so an instance
 * works only for the interface matching the types it was built with.
 */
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
        // NaN unless both operands are non-negative whole numbers with k <= n and n <= 1e6.
        if (value < 0.0d || value2 < 0.0d || value != Math.rint(value) || value2 != Math.rint(value2) || value2 > value || value > 1.0E6d) {
            return Double.NaN;
        }
        // For example, n = 5 and k = 2 give 5 * 4 = 20.
        long j = (long) value2;
        long j2 = 0;
        if (!this.useCombination) {
            // Number of permutations: value * (value - 1) * ... over value2 factors
            double d = 1.0d;
            while (j2 < j) {
                d *= value - ((double) j2);
                j2++;
            }
            return d;
        }
        // Number of combinations, computed over the smaller of k and n - k
        long min = Math.min(j, ((long) value) - j);
        double d2 = 1.0d;
        long j3 = 1;
        while (j3 <= min) {
            d2 = (((value - ((double) min)) + ((double) j3)) * d2) / ((double) j3);
            j3++;
        }
        // Rounds away division drift only below 1e15, where doubles still hold whole numbers
        // exactly; larger results are returned as computed.
        if (Math.rint(d2) != d2 && d2 <= 1.0E15d) {
            return Math.rint(d2);
        }
        return d2;
    }

    @Override
    public final void onResponse(EntryGroup result) {
        GamesActivity gamesListener = (GamesActivity) this.target;
        DispatchRunnable5 dispatchRunnable5 = (DispatchRunnable5) this.callback;
        // Nothing is saved after the activity starts finishing or is destroyed.
        if (result.isSuccessful() && result.value != null && !gamesListener.isFinishing() && !gamesListener.isDestroyed()) {
            ChallengeRepository.saveChallenges(gamesListener, (List) result.value);
            // The runnable fires only when whether challenges are present differs from
            // useCombination.
            if (ChallengeRepository.hasChallenges(gamesListener) != this.useCombination) {
                dispatchRunnable5.run();
            }
        }
    }

    @Override
    public final void onResponse(Object obj) {
        WallpapersActivity wallpapersActivity = (WallpapersActivity) this.target;
        String str = (String) this.callback;
        String responseData = (String) obj;
        // The raw response is cached under str before it is parsed.
        wallpapersActivity.cacheResponse(str, responseData);
        wallpapersActivity.parseResponse(responseData, this.useCombination);
    }
}
