/*
 * Runs the stacking game as a per-frame loop. onReset advances time by a fixed step, moves the
 * sliding block and falling pieces, and eases the camera scroll. drawGame renders sky, tower,
 * sliding block and pieces from that state, and calls resetBoard itself once the view has a width.
 * onPlayTouch resolves a drop and appends the kept part to blocks. Cut-off pieces live in six
 * parallel slot arrays reused in ring order.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * A tower-stacking game: a block slides back and forth above the stack; tapping drops it onto
 * the stack. A misaligned block is shaved down to the overlap and the cut-off pieces fall away,
 * a drop close enough to the block below snaps into place, and a block that lands with no
 * overlap at all ends the run.
 */
public final class SlidingBlocksView extends BaseGameView {

    public final ArrayList<float[]> blocks = new ArrayList<>(); // {left, width} per block
    public float blockWidth;
    public float blockX;
    public float direction = 1f;
    public float time;
    public float scrollOffset;
    public final Backboard renderer = new Backboard(Resources.getSystem().getDisplayMetrics().density);

    private static final int MAX_SLOTS = 6;

    public final float[] slotX = new float[MAX_SLOTS];
    public final float[] slotY = new float[MAX_SLOTS];
    public final float[] slotWidth = new float[MAX_SLOTS];
    public final float[] slotVelocityY = new float[MAX_SLOTS];
    public final float[] slotSpin = new float[MAX_SLOTS];
    /**
     * An age of 2 or more marks a slot idle; starting at 9 leaves all six idle until spawnSlot
     * resets one to 0.
     */
    public final float[] slotAge = {9, 9, 9, 9, 9, 9};
    public final int[] slotColors = new int[MAX_SLOTS];
    public int nextSlot;
    /**
     * Set far in the past so the drop flash computed in drawGame starts at zero.
     */
    public float lastStopTime = -9f;
    public boolean matched;

    /**
     * Hue, saturation and value buffer reused by colorForIndex; only the hue is overwritten, so
     * saturation 0.7 and value 0.95 hold for every block.
     */
    public final float[] hsvBuffer = {0f, 0.7f, 0.95f};

    public SlidingBlocksView(GameActivity activity) {
        super(activity);
    }

    @Override
    public final boolean isPuzzleMode() {
        return true;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Before the first layout the width is 0 and the base block would be zero wide, so setup
        // waits until the view has been measured.
        if (blocks.isEmpty()) {
            if (getWidth() > 0) resetBoard();
            return;
        }

        int w = getWidth();
        int h = getHeight();
        boolean dark = isDarkMode();

        float bh = dp(28);
        // Screen y of the tower's bottom edge; adding scrollOffset pushes the whole tower down as
        // it climbs, which keeps its top in view.
        float base = h - dp(24) + scrollOffset;

        int sky1 = dark ? 0xFF0A0E2C : 0xFF3B4FA8;
        int sky2 = dark ? 0xFF3A2462 : 0xFF9A7CC8;
        Shapes.drawBackground(canvas, w, h, sky1, sky2);

        // The night overlay grows with scroll: with h = 1000 and scrollOffset = 1500 this is 0.5,
        // drawn below at alpha 0.4.
        float horizon = dark ? 1f : Math.min(1f, scrollOffset / (h * 3f));
        Paint paint = strokePaint;

        // Darken the daytime sky toward night as the tower climbs;
        // the dark mode sky is already dark, so it stays put.
        if (horizon < 1f && !dark) {
            paint.setShader(null);
            paint.setColor(ColorUtil.withAlpha(horizon * 0.8f, 0xFF0A0E2C));
            canvas.drawRect(0f, 0f, w, h, paint);
        }

        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);

        // Two soft glows behind the scene.
        Shapes.drawGlow(w * 0.60f, h * 0.40f, w * 0.7f, 1f,
                dark ? 0x33A070FF : 0x33C8A0FF, canvas);
        Shapes.drawGlow(w * 0.30f, h * 0.20f, w * 0.45f, 1f, 0x2240B0FF, canvas);

        RectF cloudBox = boundsRect;
        cloudBox.set(0, 0, w, h);
        renderer.drawStars(canvas, cloudBox, dark ? 90 : 60, 53,
                time, scrollOffset * 0.15f, Color.WHITE);

        // Three layered clouds that scroll at half the tower's speed; skipped once the tower is high.
        if (scrollOffset < h * 2f) {
            for (int i = 0; i < 3; i++) {
                float tx = MathUtils3.lerp(i, 0.33f, 0.20f, w);
                float ty = scrollOffset * 0.5f + MathUtils3.lerp(i % 2, 0.20f, 0.25f, h);
                float r = dp(16 + (i % 2) * 6);
                for (int p = 0; p < 3; p++) {
                    float oy = p == 0 ? r * 0.20f : p == 1 ? 0f : -r * 0.12f;
                    float sz = p == 2 ? 0.7f : 1f;
                    paint.setColor(p == 0 ? 0xFF2E3466 : p == 1 ? 0xFF56609A : 0xFF8C96C8);
                    canvas.drawCircle(tx, ty + oy, r * sz, paint);
                    float sideY = MathHelper.scaleAdd(r, 0.3f, ty, oy);
                    canvas.drawCircle(tx + r, sideY, r * 0.75f * sz, paint);
                    canvas.drawCircle(tx - r, sideY, r * 0.7f * sz, paint);
                    if (p < 2) {
                        cloudBox.set(tx - r * 1.6f, MathHelper.scaleAdd(r, 0.25f, ty, oy),
                                tx + r * 1.6f, MathHelper.scaleAdd(r, 0.95f, ty, oy));
                        canvas.drawRoundRect(cloudBox, r * 0.4f, r * 0.4f, paint);
                    }
                }
            }
        }

        // Ground hill under the tower, drawn only while the tower's base is on screen.
        if (base < h + dp(40)) {
            float rail = w / 2f;
            float railBottom = base + w * 1.6f;
            Shapes.drawGlow(rail, base, w * 0.55f, 1f, 0x4426E0D0, canvas);
            paint.setColor(dark ? 0xFF15182A : 0xFF23284A);
            canvas.drawCircle(rail, railBottom, dp(6) + w * 1.6f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(0x5580A0FF);
            canvas.drawCircle(rail, railBottom, dp(6) + w * 1.6f, paint);
            paint.setStyle(Paint.Style.FILL);

            cloudBox.set(w * 0.20f, base - h * 0.3f, w * 0.8f, base);
            renderer.drawRipples(canvas, effectSettings, cloudBox, 9, 7, time, 0xFF6FF0E8);
        }

        // Flash is 1 at the moment of a drop and falls linearly to 0 after 0.22 time units, about
        // 26 frames at the 1/120 step.
        float flash = Math.max(0f, 1f - (time - lastStopTime) / 0.22f);
        for (int i = 0; i < blocks.size(); i++) {
            float[] b = blocks.get(i);
            // Block i sits i+1 block heights above base, so index 0 is the base block.
            float y = base - (i + 1) * bh;
            // Blocks lying fully below or above the screen are skipped.
            if (y > h || y < -bh) continue;
            int color = colorForIndex(i);
            // Requiring i > 0 keeps the base block from flashing right after a reset.
            boolean isTop = i == blocks.size() - 1 && i > 0;
            cloudBox.set(b[0], y, b[0] + b[1], y + bh - dp(1));
            if (isTop && flash > 0f) cloudBox.top = MathUtil.scaleOffset(bh, 0.12f, flash, cloudBox.top);
            renderer.fillRoundRect(dp(5), color, canvas, cloudBox);
            if (isTop && flash > 0f) {
                paint.setColor(ColorUtil.withAlpha(matched ? 0.7f * flash : 0.4f * flash, Color.WHITE));
                canvas.drawRoundRect(cloudBox, dp(5), dp(5), paint);
                // A snapped drop adds a gold ring that grows by up to 14dp as the flash fades.
                if (matched) {
                    float pop = (1f - flash) * dp(14);
                    cloudBox.inset(-pop, -pop);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(3));
                    paint.setColor(ColorUtil.withAlpha(flash, 0xFFFFD24A));
                    canvas.drawRoundRect(cloudBox, dp(8), dp(8), paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }

        // The sliding block sits one row above the stack and is drawn during play or while no
        // title is set.
        if (playing || title == null) {
            float y = base - (blocks.size() + 1) * bh;
            cloudBox.set(blockX, y, blockX + blockWidth, y + bh - dp(1));
            renderer.fillRoundRect(dp(5), colorForIndex(blocks.size()), canvas, cloudBox);
        }

        for (int i = 0; i < slotAge.length; i++) {
            // Idle slots are skipped, as are pieces that have fallen more than three block heights
            // below the screen.
            if (slotAge[i] >= 2f) continue;
            // Slot y is stored relative to base, so falling pieces scroll with the tower.
            float y = base + slotY[i];
            if (y > h + bh * 3f) continue;
            canvas.save();
            // Rotation grows with age at 140 degrees per time unit, signed by the spin of ±1,
            // about the piece's centre.
            canvas.rotate(slotSpin[i] * slotAge[i] * 140f,
                    slotX[i] + slotWidth[i] / 2f, y + bh / 2f);
            cloudBox.set(slotX[i], y, slotX[i] + slotWidth[i], y + bh - dp(1));
            renderer.fillRoundRect(dp(5), slotColors[i], canvas, cloudBox);
            canvas.restore();
        }

        Shapes.drawGlow(w / 2f, dp(40), dp(44), 1f, 0x5590B0FF, canvas);
        // The shown score leaves out the base block.
        Shapes.drawCenteredText(canvas, String.valueOf(blocks.size() - 1), w / 2f, dp(40), dp(38), 0xFFEAF0FF);
    }

    @Override
    public final void resetBoard() {
        blocks.clear();
        // The base block is 60% of the view width and centred: on a 1000px view it spans 200 to
        // 800.
        float width = getWidth() * 0.6f;
        blocks.add(new float[]{(getWidth() - width) / 2f, width});
        blockWidth = width;
        blockX = 0f;
        direction = 1f;
        time = 0f;
        scrollOffset = 0f;
        lastStopTime = -9f;
        // Marks every falling-piece slot idle.
        for (int i = 0; i < slotAge.length; i++) slotAge[i] = 9f;
    }

    @Override
    public final boolean isTimedMode() {
        // True once resetBoard has placed the base block.
        return !blocks.isEmpty();
    }

    @Override
    public final void onStart() {
        // The sliding block takes the top block's width and starts at the edge it will move away
        // from.
        blockWidth = MathUtil.fromEnd(1, blocks)[1];
        blockX = direction > 0f ? 0f : getWidth() - blockWidth;
    }

    /** Per-frame game logic. */
    @Override
    public final void onReset() {
        // Fixed step of 1/120 per call; all motion below advances by this step, not by wall-clock
        // time.
        time += 0.008333334f;

        for (int i = 0; i < slotAge.length; i++) {
            if (slotAge[i] >= 2f) continue;
            slotAge[i] += 0.008333334f;
            // Only active pieces age and fall: velocity is updated first, then position moves by
            // velocity times the step.
            slotVelocityY[i] = MathUtil.scaleOffset(getHeight(), 2.4f, 0.008333334f, slotVelocityY[i]);
            slotY[i] += slotVelocityY[i] * 0.008333334f;
        }

        // Speed in pixels per time unit scales with view width and stack size. 10 blocks give 0.8
        // widths; the added part caps at 0.9 from 36 blocks on, giving 1.45 widths.
        float speed = getWidth() * (0.55f + Math.min(0.9f, blocks.size() * 0.025f));
        blockX = MathUtil.scaleOffset(direction, speed, 0.008333334f, blockX);
        // Reaching either edge clamps the block inside the view and reverses its direction.
        if (blockX + blockWidth > getWidth()) {
            blockX = getWidth() - blockWidth;
            direction = -1f;
        } else if (blockX < 0f) {
            blockX = 0f;
            direction = 1f;
        }

        // Scrolling starts once more than 8 blocks are stacked, and each extra block raises the
        // target by one 28dp block height.
        float target = Math.max(0f, (blocks.size() - 8) * dp(28));
        // Closes 5% of the remaining gap each frame, so the camera glides instead of jumping.
        scrollOffset += (target - scrollOffset) * Math.min(1f, 0.050000004f);
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only a fresh touch-down during play drops the block; moves and lifts are ignored.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || !playing) return;
        float[] top = MathUtil.fromEnd(1, blocks);
        // Left and right edges of the overlap between the sliding block and the top block.
        float left = Math.max(top[0], blockX);
        float right = Math.min(top[0] + top[1], blockX + blockWidth);
        int score = blocks.size() - 1;
        // The same screen y that drawGame uses for the sliding block, so effects appear where it
        // was drawn.
        float y = getHeight() - dp(24) + scrollOffset - dp(28) * (blocks.size() + 1);

        // An overlap of 2dp or less is a miss: the whole block falls, the screen shakes and the
        // run ends with the current score.
        if (right - left <= dp(2)) {
            spawnSlot(blockX, y, blockWidth, direction > 0f ? 1f : -1f,
                    colorForIndex(blocks.size()));
            shakeState.offsetY = dp(7);
            shakeState.offsetX = 0.35f;
            particles.burst(blockX + blockWidth / 2f,
                    y + dp(28) / 2f, 200f, colorForIndex(blocks.size()), 18);
            loseGame(getLocalizedString(new Object[0], R.string.game_over),
                    score,
                    getLocalizedString(new Object[]{score}, R.string.game_height));
            return;
        }

        // Landing within 4dp of the top block's left edge snaps to it and keeps the full width:
        // with the top at 100 and 200 wide, blockX 103 gives 100 to 300.
        if (Math.abs(blockX - top[0]) < dp(4)) {
            left = top[0];
            right = left + top[1];
            notifyState(FeedbackType.MATCH);
            matched = true;
            particles.floatText((left + right) / 2f, y - dp(28) * 0.5f,
                    "+1", 0xFFFFD24A);
            particles.burst(left, y + dp(28) / 2f, 140f, Color.WHITE, 8);
            particles.burst(right, y + dp(28) / 2f, 140f, Color.WHITE, 8);
        } else {
            notifyState(FeedbackType.THUNK);
            matched = false;
            // Otherwise the block is trimmed to the overlap and each overhang falls, spinning away
            // from the stack. With the top at 100 to 300 and the block at 150 to 350, 150 to 300
            // is kept and 300 to 350 drops.
            int color = colorForIndex(blocks.size());
            if (blockX < left) spawnSlot(blockX, y, left - blockX, -1f, color);
            if (blockX + blockWidth > right) {
                spawnSlot(right, y, blockX + blockWidth - right, 1f, color);
            }
            particles.burst(blockX < left ? left : right, y + dp(28) / 2f, 90f, color, 6);
            particles.floatText((left + right) / 2f, y - dp(28) * 0.5f,
                    "+1", Color.WHITE);
        }

        // Restarts the drop flash.
        lastStopTime = time;
        float width = right - left;
        // The kept part becomes the new top; the next sliding block takes its width and restarts
        // from the edge that matches the current direction.
        blocks.add(new float[]{left, width});
        blockWidth = width;
        blockX = direction > 0f ? 0f : getWidth() - blockWidth;
        updateScore(blocks.size() - 1);
        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_PRESS);
    }

    public final int colorForIndex(int index) {
        // Hue steps 9 degrees per index from 180 and wraps at 360, so index 20 gives 0.
        float hue = (180 + index * 9) % 360;
        hsvBuffer[0] = hue;
        return Color.HSVToColor(hsvBuffer);
    }

    public final void spawnSlot(float x, float aboveY, float width, float spin, int color) {
        int slot = nextSlot;
        // Six slots are used in ring order, so a seventh piece overwrites the oldest even while it
        // is still falling.
        nextSlot = (nextSlot + 1) % slotAge.length;
        slotX[slot] = x;
        // Stores y relative to the tower base, which drawGame adds back each frame.
        slotY[slot] = aboveY - (getHeight() - dp(24) + scrollOffset);
        slotWidth[slot] = width;
        // Zero velocity and zero age restart the slot as a freshly falling piece.
        slotVelocityY[slot] = 0f;
        slotSpin[slot] = spin;
        slotAge[slot] = 0f;
        slotColors[slot] = color;
    }
}
