/*
 * Finger-drawn flipbook panel: a canvas (FrameView), a frame counter and two button rows. frames
 * holds one bitmap per frame and current indexes the one shown; every move goes through show,
 * which clamps the index and refreshes. The first bitmap is only made once FrameView has a size,
 * in onSizeChanged. Playback reposts player every 1000 / FPS ms until setPlaying(false), which
 * add, delete and pause all call first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * The flipbook: frames drawn with a finger, the previous frame shown faintly underneath (onion
 * skin), and played in a loop at the chosen speed. Frames live only while the tool is open.
 */
public final class AnimationHost extends BaseToolPanel {

    /**
     * Frames per second to choose from; the default index 1 gives 8 fps, a 125 ms delay.
     */
    public static final int[] FPS = {4, 8, 12};

    public final ArrayList<Bitmap> frames = new ArrayList<>();
    public final FrameView frameView;
    public final TextView frameLabel;
    public final TextView playButton;
    /**
     * Index into frames; only meaningful while frames is not empty.
     */
    public int current;
    public int fpsIndex = 1;
    public boolean playing;
    /**
     * One shared instance so removeCallbacks can cancel exactly the pending post.
     */
    public final Runnable player = this::nextPlayFrame;

    public AnimationHost(ToolActivity activity) {
        super(activity);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(12f), dp(12f), dp(12f), dp(12f));
        frameView = new FrameView(activity);
        column.addView(frameView, new LinearLayout.LayoutParams(-1, 0, 1f));
        frameLabel = ViewFactory2.createText(activity, 14f, R.color.tg_text_secondary, false);
        column.addView(frameLabel);
        LinearLayout bar = ParcelWriter.createRow(activity);
        // show clamps, so stepping back from frame 0 stays on frame 0.
        bar.addView(ParcelWriter.createButton(activity, "‹", v -> show(current - 1)));
        bar.addView(ParcelWriter.createButton(activity, "›", v -> show(current + 1)));
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_anim_add), v -> addFrame()));
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_anim_delete), v -> deleteFrame()));
        column.addView(bar);
        LinearLayout bar2 = ParcelWriter.createRow(activity);
        playButton = ParcelWriter.createButton(activity, "", v -> setPlaying(!playing));
        bar2.addView(playButton);
        TextView speed = ParcelWriter.createButton(activity, "", null);
        speed.setOnClickListener(v -> {
            // Cycles 0, 1, 2, 0; a running loop picks up the new speed at its next post, since the
            // delay is read each time.
            fpsIndex = (fpsIndex + 1) % FPS.length;
            speed.setText(activity.getString(R.string.tl_anim_fps, FPS[fpsIndex]));
        });
        speed.setText(activity.getString(R.string.tl_anim_fps, FPS[fpsIndex]));
        bar2.addView(speed);
        column.addView(bar2);
        addView(column);
        updateLabels();
    }

    private void addFrame() {
        // Before layout there is no size to make the bitmap with.
        if (frameView.getWidth() == 0) return;
        setPlaying(false);
        // The new blank frame goes right after the current one: with 3 frames and current 1 it
        // lands at index 2. With an empty list current is 0, so min gives index 0.
        frames.add(Math.min(frames.size(), current + 1), Bitmap.createBitmap(frameView.getWidth(), frameView.getHeight(), Bitmap.Config.ARGB_8888));
        show(frames.size() == 1 ? 0 : current + 1);
    }

    private void deleteFrame() {
        // At least one frame always stays.
        if (frames.size() <= 1) return;
        setPlaying(false);
        // The bitmap is taken out of the list before being recycled, so onDraw cannot reach it
        // afterwards.
        frames.remove(current).recycle();
        // Deleting the last of 3 frames (current 2) leaves 2, and min shows index 1.
        show(Math.min(current, frames.size() - 1));
    }

    public void show(int index) {
        if (frames.isEmpty()) return;
        current = Math.max(0, Math.min(frames.size() - 1, index));
        frameView.invalidate();
        updateLabels();
    }

    private void updateLabels() {
        // The arguments are the 1-based position and the count, 0 and 0 when empty.
        frameLabel.setText(getContext().getString(R.string.tl_anim_frame, frames.isEmpty() ? 0 : current + 1, frames.size()));
        playButton.setText(playing ? R.string.tl_anim_stop : R.string.tl_anim_play);
    }

    public void setPlaying(boolean on) {
        // Playing needs at least two frames; with one, the button stays on play.
        playing = on && frames.size() > 1;
        // Clearing the pending post first keeps a toggle from leaving two loops running at double
        // speed.
        removeCallbacks(player);
        if (playing) postDelayed(player, 1000L / FPS[fpsIndex]);
        // onDraw hides the onion skin and the open stroke while playing, so the view must redraw
        // on each switch.
        frameView.invalidate();
        updateLabels();
    }

    private void nextPlayFrame() {
        if (!playing) return;
        // Wraps around: with 3 frames, frame 2 is followed by frame 0.
        show((current + 1) % frames.size());
        postDelayed(player, 1000L / FPS[fpsIndex]);
    }

    @Override
    public void pause() {
        // Stops the loop so it does not keep posting while the tool is paused.
        setPlaying(false);
    }

    /** Shows the current frame over the faint previous one and draws into it. */
    public final class FrameView extends View {
        final Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint faint = new Paint();
        final Path path = new Path();
        float lastX, lastY;

        FrameView(Context context) {
            super(context);
            ink.setColor(Color.BLACK);
            ink.setStyle(Paint.Style.STROKE);
            ink.setStrokeWidth(dp(4f));
            ink.setStrokeCap(Paint.Cap.ROUND);
            ink.setStrokeJoin(Paint.Join.ROUND);
            // About a quarter of full opacity (60 of 255) for the onion skin.
            faint.setAlpha(60);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Only the first usable size makes a frame; later size changes leave the existing
            // bitmaps at their old size.
            if (frames.isEmpty() && w > 0 && h > 0) {
                frames.add(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
                current = 0;
                updateLabels();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frames.isEmpty()) return;
            // The earlier frame shows faintly only while editing, and only when one exists.
            if (!playing && current > 0) canvas.drawBitmap(frames.get(current - 1), 0, 0, faint);
            canvas.drawBitmap(frames.get(current), 0, 0, null);
            // The stroke in progress shows on top until the finger lifts.
            if (!playing) canvas.drawPath(path, ink);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // While playing, touches are refused, so no stroke can start.
            if (playing || frames.isEmpty()) return false;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    path.reset();
                    path.moveTo(e.getX(), e.getY());
                    lastX = e.getX();
                    lastY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Curves to the midpoint with the last point as control, which smooths the
                    // line: from (10,10) to a touch at (20,30) it ends at (15,20).
                    path.quadTo(lastX, lastY, (e.getX() + lastX) / 2, (e.getY() + lastY) / 2);
                    lastX = e.getX();
                    lastY = e.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The stroke ends at the lift point, is drawn permanently into the current
                    // frame's bitmap, then cleared so only the bitmap keeps it.
                    path.lineTo(e.getX(), e.getY());
                    Bitmap frame = frames.get(current);
                    new Canvas(frame).drawPath(path, ink);
                    path.reset();
                    break;
            }
            invalidate();
            return true;
        }
    }
}
