/*
 * Click listener for the wallpaper maker page, whose byte code picks the action. The actions are
 * undo, randomize (codes 1 and 3), choosing where to set the wallpaper, saving a PNG, creating a
 * document, or adding a reseeded copy to history. Every action reads or changes state held on
 * ToolPageView2. The saving actions cast the view's context to ToolActivity, so the page must live
 * in one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

public final class WallpaperMakerClickListener implements View.OnClickListener {
    public final byte action;
    public final ToolPageView2 fragment;

    public WallpaperMakerClickListener(ToolPageView2 toolPageView2, byte b) {
        action = b;
        fragment = toolPageView2;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ArrayList history = (ArrayList) fragment.slot;
                // Undo uses the history kept in slot. An empty history leaves the design
                // unchanged.
                if (!history.isEmpty()) {
                    // The entry taken from the history becomes the current state. Then the history
                    // is saved, the UI is rebuilt and the preview is refreshed, in that order.
                    fragment.state = WallpaperDesign.parse((String) MathUtils3.removeFromEnd(1, history));
                    ToolPageView2 current = fragment;
                    current.saveHistory();
                    current.buildWallpaperUi();
                    current.refreshPreview();
                    return;
                }
                return;
            case 1:
                fragment.randomizeDesign();
                return;
            case 2:
                ToolPageView2 page = fragment;
                Context context = page.getContext();
                // There are three targets: home, lock or both. The chosen index goes to
                // NeutralClickListener with code 12.
                CharSequence[] charSequences = JsonUtils.getStrings(context, R.string.ap_wallpaper_maker_home, R.string.ap_wallpaper_maker_lock, R.string.ap_wallpaper_maker_both);
                WindowBackgroundStyler builder = DialogFactory.create(context);
                builder.setTitle(R.string.ap_wallpaper_maker_set);
                builder.setItems(charSequences, new NeutralClickListener(page, (byte) 12));
                builder.setNegativeButton(R.string.ap_photokit_cancel, null);
                builder.show();
                return;
            case 3:
                fragment.randomizeDesign();
                return;
            case 4:
                WallpaperDesign snapshot = fragment.copyDesign();
                // The design copied at click time is what the bitmap supplier renders, and it is
                // written as a PNG at quality 100.
                BackgroundExecutor.saveBitmap((ToolActivity) fragment.getContext(), "wallpaper_maker", new BitmapSupplierImpl(fragment, snapshot, (byte) 1), Bitmap.CompressFormat.PNG, 100);
                return;
            case 5:
                ((ToolActivity) fragment.getContext()).startCreateDocument(BackgroundExecutor.buildFileName("Wallpaper", "png"), 3601, "image/png");
                return;
            default:
                ToolPageView2 target = fragment;
                WallpaperDesign randomized = target.copyDesign();
                // Only the seed of the copy is replaced before the copy is added to history.
                randomized.seed = new Random().nextLong();
                target.addToHistory(randomized);
                return;
        }
    }
}
