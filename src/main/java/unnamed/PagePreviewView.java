package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

/** A small live picture of one home page, drawn scaled into the preview's rounded bounds. */
public final class PagePreviewView extends android.view.View {
    public final HomeScreenView page;
    public final float cornerRadius;
    public final Path clip = new Path();
    public final RectF bounds = new RectF();

    public PagePreviewView(MainActivity activity, HomeScreenView page, float cornerRadius) {
        super(activity);
        this.page = page;
        this.cornerRadius = cornerRadius;
        WallpaperBackgroundDrawable.attach(this, cornerRadius).setColors(0x33FFFFFF, 0x33FFFFFF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A page that is not laid out (or was never built) leaves just the glass card.
        if (page == null || page.getWidth() <= 0 || page.getHeight() <= 0) return;
        bounds.set(0f, 0f, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.scale(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
        page.draw(canvas);
        canvas.restore();
    }
}
