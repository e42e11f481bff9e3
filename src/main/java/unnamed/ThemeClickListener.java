package unnamed;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.activity.ThemeDetailActivity;

/**
 * Clicks of the theme detail screen: 1 back (waits while a theme is being applied), 2 shares the
 * theme's name and link. (CustomizePanel also names this class with (panel, value, 0/1): those
 * cases belong to the home part.)
 */
public final class ThemeClickListener implements View.OnClickListener {
    public final ThemeDetailActivity activity;
    public final byte kind;

    public ThemeClickListener(ThemeDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ThemeDetailActivity a = this.activity;
        if (kind == 1) {
            a.handleBack();
            return;
        }
        if (kind == 2 && a.themeItem != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String link = a.themeItem.iconPack != null && a.themeItem.iconPack.iconPackUrl != null ? a.themeItem.iconPack.iconPackUrl : "";
            share.putExtra(Intent.EXTRA_TEXT, (a.themeItem.name + " " + link).trim());
            a.startActivity(Intent.createChooser(share, a.themeItem.name));
        }
    }
}
