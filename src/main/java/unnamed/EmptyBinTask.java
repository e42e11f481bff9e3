package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.calroro.os14launcher.home.HomeScreenView;

import desktop.CustomViews.TopViewDrawing;

import java.util.Map;

/**
 * Clean-up steps of the home screen. 5: after a layout, slide each moved icon from its old place
 * (origins) into its new cell; 6: end of the removal effect, the effect view lets its bitmap go;
 * 8: end of a widget's fade-out, the view is reset for reuse and the removal runs.
 */
public final class EmptyBinTask implements Runnable {
    public final Object target;
    public final Object value;
    public final byte kind;

    public EmptyBinTask(Object target, Object value, byte kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 5: {
                HomeScreenView page = (HomeScreenView) this.target;
                for (Map.Entry<HomeItem, PointF> entry : ((Map<HomeItem, PointF>) this.value).entrySet()) {
                    View view = page.findIconView(entry.getKey());
                    if (view == null) {
                        continue;
                    }
                    view.animate().cancel();
                    view.setTranslationX(entry.getValue().x - view.getLeft());
                    view.setTranslationY(entry.getValue().y - view.getTop());
                    view.animate().translationX(0f).translationY(0f).setDuration(250L).setInterpolator(Interpolators.STANDARD).start();
                }
                return;
            }
            case 6: {
                TopViewDrawing effect = (TopViewDrawing) this.target;
                Bitmap bitmap = (Bitmap) this.value;
                if (effect.bitmap == bitmap) {
                    effect.bitmap = null;
                    effect.running = false;
                    effect.finished = true;
                    effect.particles.clear();
                    effect.setVisibility(View.GONE);
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return;
            }
            case 8: {
                View view = (View) this.target;
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                ((Runnable) this.value).run();
                return;
            }
            default:
                return;
        }
    }
}
