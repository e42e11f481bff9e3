package unnamed;

import android.view.View;
import android.widget.Toast;

import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.system.launcher.ios14.R;

import java.io.File;

/**
 * 0 (UI): the theme download failed with text (may be null); the apply button is offered again.
 * 1 (worker): looks whether the icon pack text (its id) is already downloaded and sets up the
 * apply button: apply it when it is, download it first when not.
 */
public final class ErrorMessageRunnable implements Runnable {
    public final ThemeDetailActivity activity;
    public final String text;
    public final byte kind;

    public ErrorMessageRunnable(ThemeDetailActivity activity, String text, byte kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        ThemeDetailActivity a = this.activity;
        if (kind == 0) {
            a.applying = false;
            a.progressBar.setVisibility(View.GONE);
            a.applyButton.setEnabled(true);
            a.applyButton.setText(a.isUpdate ? R.string.update : R.string.download);
            a.styleApplyButton();
            Toast.makeText(a, text != null ? text : a.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        final File zipFile = new File(a.getExternalFilesDir("theme_packs"), text + ".zip");
        final boolean downloaded = zipFile.exists() || ZipUtils.isExtracted(a, text);
        a.runOnUiThread(() -> {
            a.styleApplyButton();
            a.applyButton.setText(downloaded ? R.string.apply : R.string.download);
            a.applyButton.setOnClickListener(v -> {
                if (a.applying) {
                    return;
                }
                if (downloaded) {
                    a.startApplyTask();
                } else {
                    a.startDownload(zipFile);
                }
            });
        });
    }
}
