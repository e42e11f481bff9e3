package unnamed;

import android.app.PendingIntent;
import android.os.Build;

/** {@link PendingIntent#FLAG_MUTABLE} on API 31 and later, otherwise no flag. */
public abstract class PendingIntentFlags2 {
	/**
	 * FLAG_MUTABLE exists only from API 31, so older releases get 0. The value is evaluated once,
	 * when the class loads.
	 */
	public static final int mutableFlag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
}
