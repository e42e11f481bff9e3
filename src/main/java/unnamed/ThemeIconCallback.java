package unnamed;

import android.view.View;
import android.widget.Toast;

import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.system.launcher.ios14.R;

/**
 * Steps of the theme detail screen. 0-2 (UI): the preview icons could not be had, so the
 * preview spinner goes. 4 (worker): applies the downloaded theme. 5, 6 (UI): applying failed
 * (the pack would not unpack, it holds no icons). 7 (UI): the theme is applied.
 */
public final class ThemeIconCallback implements Runnable {
    public final ThemeDetailActivity activity;
    public final byte kind;

    public ThemeIconCallback(ThemeDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ThemeDetailActivity a = this.activity;
        switch (kind) {
            case 0:
            case 1:
            case 2:
                if (a.previewLoading != null) {
                    a.previewLoading.setVisibility(View.GONE);
                }
                return;
            case 4:
                a.applyTheme();
                return;
            case 5:
                finishApply(a, R.string.wd_unzip_failed);
                return;
            case 6:
                finishApply(a, R.string.wd_no_icons);
                return;
            case 7:
                finishApply(a, R.string.wd_theme_applied);
                a.setUpdateResult();
                return;
            default:
        }
    }

    public static void finishApply(ThemeDetailActivity a, int messageRes) {
        a.applying = false;
        a.progressBar.setVisibility(View.GONE);
        a.applyButton.setEnabled(true);
        a.applyButton.setText(R.string.apply);
        a.styleApplyButton();
        Toast.makeText(a, messageRes, Toast.LENGTH_SHORT).show();
    }
}
