package desktop.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.calroro.os14launcher.model.Particle;

import java.util.ArrayList;

/**
 * Full-screen overlay over the home screen that plays the icon-removal particle effect. The
 * home screen fills bitmap, offsets, effect and particles and posts the first tick; each tick
 * moves the particles one frame and fades them by progress until it reaches 0.
 */
public class TopViewDrawing extends View {
    public Bitmap bitmap;
    public int offsetX;
    public int offsetY;
    public float progress = 1f;
    public boolean running;
    public boolean finished;
    public int effect;
    public float centerX;
    public float centerY;
    public final ArrayList<Particle> particles = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public TopViewDrawing(Context context) {
        this(context, null);
    }

    public TopViewDrawing(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** One frame (about 16 ms) of the effect; re-posts itself while running. */
    public void tick() {
        if (!running) {
            return;
        }
        progress = Math.max(0f, progress - 0.016f);
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            if (p.delay > 0) {
                p.delay--;
                if (effect == 7) {
                    // waiting particles sink slowly towards the floor before they fall
                    p.y = Math.min(p.floorY, p.y + p.waitingSpeedY);
                }
                continue;
            }
            if (effect == 4) {
                // swirl: around the icon centre, the radius growing every frame
                float dx = p.x - p.centerX;
                float dy = p.y - p.centerY;
                float radius = (float) Math.sqrt(dx * dx + dy * dy) + 1.5f;
                p.angle += 0.12f;
                p.x = p.centerX + (float) Math.cos(p.angle) * radius + p.velocityX;
                p.y = p.centerY + (float) Math.sin(p.angle) * radius + p.velocityY;
                continue;
            }
            p.x += p.velocityX;
            p.y += p.velocityY;
            if (effect == 5 || effect == 6 || effect == 7) {
                p.velocityY += 0.4f;
            } else {
                p.velocityX *= 0.97f;
                p.velocityY *= 0.97f;
            }
            if (p.floorY > 0f && p.y > p.floorY) {
                // settle on the floor with a small bounce
                p.y = p.floorY;
                p.velocityY = -p.velocityY * 0.3f;
                p.velocityX *= 0.6f;
            }
        }
        invalidate();
        if (progress > 0f) {
            handler.postDelayed(this::tick, 16L);
        } else {
            running = false;
            finished = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (finished || particles.isEmpty()) {
            return;
        }
        int alpha = (int) (255 * progress);
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            paint.setColor(p.color);
            paint.setAlpha(Math.min(alpha, android.graphics.Color.alpha(p.color)));
            canvas.drawCircle(p.x, p.y, p.size * density * 1.5f, paint);
        }
    }
}
