/*
 * Touch piano view that draws white and black keys in stacked rows and plays notes through the
 * host model's synth and optional MIDI output. Each pointer is mapped to a note with noteAt.
 * pressKey and releasePointer then keep three arrays in step: the note per pointer id, the synth
 * voice id per pointer, and how many pointers hold each note. onDraw reads the counts to paint
 * pressed keys, so every change is followed by invalidate. Only pointer ids 0 to 15 are tracked.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;

public final class PianoView extends View {

    public final ParticleSystemHost model;
    /**
     * Indexed by MIDI note; a key is drawn pressed while its count is above zero, so two fingers
     * on one key keep it lit until both lift.
     */
    public final int[] noteCounts = new int[128];
    /**
     * Note held by each pointer id, or -1 when that pointer holds none.
     */
    public final int[] pointerNotes = new int[16];
    /**
     * Holds the id returned by synth play for each pointer, not a velocity; releasePointer passes
     * it to stop.
     */
    public final int[] pointerVelocities = new int[16];
    public final Paint whiteKeyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pressedOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint blackKeyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint blackKeyPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint keyOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint boldLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint separatorPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint keyHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint blackKeyShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint blackKeyDropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint whiteKeyStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint();
    public final RectF keyRect = new RectF();
    /**
     * Integer row height the gradient shaders were last built for; -1 forces a build on the first
     * draw.
     */
    public int cachedHeight = -1;
    public final boolean isCompact;

    public PianoView(ParticleSystemHost model, ToolActivity context) {
        super(context);

        this.model = model;

        Arrays.fill(this.pointerNotes, -1);

        whiteKeyPaint.setColor(0xFFFBFBFC);

        int accent = context.getColor(R.color.tg_accent);
        // Pressed white keys use a colour 35% of the way from white to the accent; pressed black
        // keys below use 65% from a dark grey.
        int accentLight = blendColor(0xFFFFFFFF, 0.35f, accent);
        pressedOverlayPaint.setColor(accentLight);

        int accentDark = blendColor(0xFF2A2D33, 0.65f, accent);
        blackKeyPressedPaint.setColor(accentDark);

        keyOutlinePaint.setColor(0x33000000);
        keyOutlinePaint.setStyle(Paint.Style.STROKE);
        keyOutlinePaint.setStrokeWidth(model.dp(1f));

        labelPaint.setColor(0xFF8A8F98);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(model.dp(12f));

        boldLabelPaint.set(labelPaint);
        boldLabelPaint.setColor(0xFF3A3F47);
        boldLabelPaint.setFakeBoldText(true);

        separatorPaint.setColor(0xFF8E1B2B);

        isCompact = ThemeUtils.isCompact(context);
        backgroundPaint.setColor(0xFF2A2E38);
        keyHighlightPaint.setColor(0x1F3A2A10);

        blackKeyDropPaint.setColor(0x59000000);

        whiteKeyStrokePaint.setStyle(Paint.Style.STROKE);
        whiteKeyStrokePaint.setStrokeWidth(model.dp(1f));
        whiteKeyStrokePaint.setColor(0x33FFFFFF);

        setContentDescription(context.getString(R.string.tool_piano));
    }

    /**
     * Linear per-channel mix from a toward b by t, truncated to int, with alpha dropped so the
     * result is opaque. For example, red 255 in a, 0 in b and t 0.35 give 255 - 89.25 = 165.75,
     * stored as 165.
     */
    public static int blendColor(int a, float t, int b) {
        int r = (int) (Color.red(a) + (Color.red(b) - Color.red(a)) * t);
        int g = (int) (Color.green(a) + (Color.green(b) - Color.green(a)) * t);
        int bl = (int) (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t);
        return Color.rgb(r, g, bl);
    }

    public final void releasePointer(int ptrId) {
        // Untracked ids and pointers holding nothing return early, so releasing any id is
        // harmless; the cancel path relies on this.
        if (ptrId >= 16) {
            return;
        }

        int note = pointerNotes[ptrId];
        if (note < 0) {
            return;
        }

        // Cleared before the voice is stopped, so a repeated release of the same pointer finds -1
        // and does nothing.
        pointerNotes[ptrId] = -1;
        int voiceId = pointerVelocities[ptrId];

        // While holdNotes is set the voice keeps sounding; otherwise it is stopped with 260 as the
        // duration argument.
        if (!model.holdNotes) {
            SoundPlayer zzfxSynth = model.synth;
            float duration = 260f;
            int adsrIndex = voiceId;
            zzfxSynth.stop(duration, adsrIndex);
        }

        if (model.midiEnabled) {
            int midiNote = note;
            model.sendMidi(midiNote, 0);
        }

        // Clamped so the count never goes below zero.
        noteCounts[note] = Math.max(0, noteCounts[note] - 1);

        invalidate();
    }

    public final int noteAt(float x, float y) {
        // Each row spans the full width with whiteKeyCount / rowCount white keys; the 10dp gaps
        // between rows come out of the height before it is split.
        float keyWidth = (float) getWidth() / (model.whiteKeyCount() / model.rowCount());
        float rowHeight = (float) (getHeight() - model.dp(10f) * (model.rowCount() - 1)) / model.rowCount();

        // A y inside a gap maps to the row above it and is then rejected by the insideRow check.
        int rowFromTop = (int) (y / (rowHeight + (float) model.dp(10f)));

        boolean inRect = !(y < 0f) && !(x < 0f) && !(x >= getWidth()) && rowFromTop < model.rowCount();

        if (!inRect) {
            return -1;
        }

        float rowTopY = (rowHeight + (float) model.dp(10f)) * rowFromTop;
        float yInRow = y - rowTopY;

        boolean insideRow = !(yInRow > rowHeight);

        if (!insideRow) {
            return -1;
        }

        // The bottom row starts at firstWhiteKey and each row above starts one row's worth later.
        // For example, two rows of 14 with firstWhiteKey 0 start at 14 on top and 0 at the bottom.
        int firstKeyInRow = model.firstWhiteKey + (model.rowCount() - 1 - rowFromTop) * (model.whiteKeyCount() / model.rowCount());

        int numWhiteKeyCols = model.whiteKeyCount() / model.rowCount();

        int col = (int) (x / keyWidth);
        float blackKeyWidth = keyWidth * 0.62f;
        float blackKeyHeight = rowHeight * 0.62f;

        // Black keys only cover the upper part of the row
        boolean possiblePress = yInRow < blackKeyHeight;

        if (possiblePress) {
            float xInCell = x - keyWidth * col;

            // A black key centred on a boundary covers 31% of a cell on each side; the last column
            // has no boundary on its right.
            boolean rightSideBlackKey = xInCell > keyWidth - blackKeyWidth / 2f;
            boolean canCheckRightBlack = rightSideBlackKey && col < numWhiteKeyCols - 1;

            if (canCheckRightBlack) {
                int whiteKeyIndex = firstKeyInRow + col;

                // Positions whose index mod 7 is 2 or 6 have no black key after them, and index 35
                // has none at all; the black key's note is one above the white key's.
                int cDiv7 = whiteKeyIndex % 7;

                boolean belowTop = whiteKeyIndex < 35;
                boolean cNotDiv7 = cDiv7 != 2 && cDiv7 != 6;
                boolean canPlaceRightBlackKey = belowTop && cNotDiv7;

                if (canPlaceRightBlackKey) {
                    return ParticleSystemHost.whiteKeyToNote(whiteKeyIndex) + 1;
                }
            }

            // The left zone belongs to the black key after the previous white key, which column 0
            // lacks only when no white key comes before the row.
            boolean leftSideBlackKey = xInCell < blackKeyWidth / 2f;
            boolean canCheckLeftBlack = leftSideBlackKey && (col > 0 || firstKeyInRow > 0);

            if (canCheckLeftBlack) {
                int whiteKeyIndex = firstKeyInRow + col - 1;

                int cDiv7 = whiteKeyIndex % 7;
                boolean cNotDiv7 = cDiv7 != 2 && cDiv7 != 6;

                if (cNotDiv7) {
                    return ParticleSystemHost.whiteKeyToNote(whiteKeyIndex) + 1;
                }
            }
        }

        // Outside black key zones the touch picks its column's white key; positions past the 36
        // white keys return -1.
        int whiteKeyIndex = firstKeyInRow + col;

        boolean inRange = whiteKeyIndex < 36;

        if (inRange) {
            return ParticleSystemHost.whiteKeyToNote(whiteKeyIndex);
        } else {
            return -1;
        }
    }

    public final void pressKey(int ptrId, int note) {
        // Also rejects the -1 that noteAt gives for gaps and edges, so touches off the keys play
        // nothing.
        if (ptrId >= 16 || (note < 36 || note > 96)) {
            return;
        }

        pointerNotes[ptrId] = note;

        SoundPlayer zzfxSynth = model.synth;
        int voiceId = note;
        short[] synthVoice = model.sampleBank.samplesFor(voiceId);

        if (model.midiEnabled) {
            model.sendMidi(note, 1);
        }

        float velocity = 0.9f;
        int vib = 0;

        // The id of the voice just started is kept per pointer, so release stops exactly this
        // voice.
        int playedVoiceId = zzfxSynth.play(synthVoice, velocity, vib);
        pointerVelocities[ptrId] = playedVoiceId;

        noteCounts[note]++;

        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float rowHeight = (float) (getHeight() - model.dp(10f) * (model.rowCount() - 1)) / model.rowCount();

        int oldHeight = cachedHeight;
        int newRowHeightInt = (int) rowHeight;

        // Gradients have lengths tied to the row height, so they are rebuilt only when its integer
        // part changes, not every frame.
        boolean sizeChanged = oldHeight != newRowHeightInt;

        if (sizeChanged) {
            float gradientHeight = newRowHeightInt;
            blackKeyPaint.setShader(new LinearGradient(0f, 0f, 0f, gradientHeight * 0.62f, 0xFF2A2C31, 0xFF060709, Shader.TileMode.CLAMP));
            blackKeyShadowPaint.setShader(new LinearGradient(0f, 0f, 0f, gradientHeight * 0.62f, new int[]{0xFF15161A, 0xFF34373E, 0xFF1C1E23}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP));
            whiteKeyPaint.setShader(new LinearGradient(0f, 0f, 0f, gradientHeight, new int[]{0xFFE9E6DF, 0xFFFFFFFD, 0xFFF3F1EC}, new float[]{0f, 0.12f, 1f}, Shader.TileMode.CLAMP));
            separatorPaint.setShader(new LinearGradient(0f, 0f, 0f, model.dp(5f), 0xFFB0283A, 0xFF6A0F1E, Shader.TileMode.CLAMP));
            shadowPaint.setShader(new LinearGradient(0f, model.dp(5f), 0f, model.dp(14f), 0x40000000, 0, Shader.TileMode.CLAMP));
            cachedHeight = newRowHeightInt;
        }

        for (int rowFromTop = 0; rowFromTop < model.rowCount(); rowFromTop++) {
            canvas.save();
            // Shaders use canvas coordinates, so after this translation each row's gradients start
            // at its own top.
            canvas.translate(0f, (rowHeight + (float) model.dp(10f)) * rowFromTop);

            int firstKeyInRow = model.firstWhiteKey + (model.rowCount() - 1 - rowFromTop) * (model.whiteKeyCount() / model.rowCount());

            float keyWidth = (float) getWidth() / (model.whiteKeyCount() / model.rowCount());
            float cornerRadius = model.dp(8f);

            int numWhiteKeys = model.whiteKeyCount() / model.rowCount();

            boolean drawBgRect = !isCompact;
            if (drawBgRect) {
                canvas.drawRect(0f, model.dp(4f), getWidth(), rowHeight - cornerRadius, backgroundPaint);
            }

            int col = 0;
            while (true) {
                // Stops at the row's width or at the 36th white key, whichever comes first.
                boolean shouldDrawWhiteKey = col < numWhiteKeys && firstKeyInRow + col < 36;

                if (!shouldDrawWhiteKey) {
                    break;
                }

                int voiceId = firstKeyInRow + col;
                int note = ParticleSystemHost.whiteKeyToNote(voiceId);

                float left = model.dp(1f) + keyWidth * col;
                float top = model.dp(4f);

                // Incremented before right is computed, so right is the next column's left edge
                // less 1dp.
                col++;

                float right = keyWidth * col - model.dp(1f);
                float bottom = rowHeight;
                keyRect.set(left, top, right, bottom);

                Paint paint = noteCounts[note] > 0 ? pressedOverlayPaint : whiteKeyPaint;

                canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);

                // Unpressed keys get a tinted band on their bottom 7dp, drawn by clipping the
                // rounded key shape.
                if (noteCounts[note] == 0) {
                    canvas.save();
                    canvas.clipRect(keyRect.left, rowHeight - model.dp(7f), keyRect.right, rowHeight);
                    canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, keyHighlightPaint);
                    canvas.restore();
                }

                canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, keyOutlinePaint);

                if (model.showLabels) {
                    // Notes with note % 12 == 0 get a bold full name; others show a letter chosen
                    // by white-key index.
                    boolean isC = note % 12 == 0;
                    Paint lblPaint;
                    String text;

                    if (isC) {
                        lblPaint = boldLabelPaint;
                        text = ParticleSystemHost.noteName(note);
                    } else {
                        lblPaint = labelPaint;
                        text = ParticleSystemHost.NOTE_LETTERS[voiceId % 7];
                    }

                    canvas.drawText(text, keyRect.centerX(), rowHeight - model.dp(14f), lblPaint);
                }
            }

            float blackKeyWidth = keyWidth * 0.62f;

            float blackKeyHeight = rowHeight * 0.62f;

            // Starting at -1 draws the black key straddling the left edge, owned by the white key
            // just before the row. It is centred at x 0 so half of it shows, matching noteAt's
            // left zone.
            int keyIndex = -1;

            while (keyIndex < numWhiteKeys) {
                int whiteKeyIndex2 = firstKeyInRow + keyIndex;

                // Skips positions before white key 0 or past 34, and the key after the row's last
                // column, which would fall off the right edge.
                boolean inRange = whiteKeyIndex2 >= 0 && whiteKeyIndex2 < 35 && keyIndex != numWhiteKeys - 1;

                if (!inRange) {
                    keyIndex++;
                    continue;
                }

                int cDiv7 = whiteKeyIndex2 % 7;
                boolean cNotDiv7 = cDiv7 != 2 && cDiv7 != 6;

                if (cNotDiv7) {
                    int midiNote = ParticleSystemHost.whiteKeyToNote(whiteKeyIndex2) + 1;

                    float center = keyWidth * (keyIndex + 1);

                    float halfWidth = blackKeyWidth / 2f;

                    float left = center - halfWidth;

                    float keyTop = model.dp(4f);

                    // Top sits above the row so its rounded top corners hide under the separator
                    // drawn last.
                    float top = keyTop - cornerRadius;

                    float right = center + halfWidth;

                    float bottom = blackKeyHeight;

                    keyRect.set(left, top, right, bottom);

                    boolean pressed = noteCounts[midiNote] > 0;

                    float offsetX = model.dp(2f);
                    float offsetY = model.dp(3f);

                    // The drop shadow is drawn 2dp right and 3dp down, then the rect is shifted
                    // back for the key itself.
                    keyRect.offset(offsetX, offsetY);

                    canvas.drawRoundRect(keyRect, model.dp(5f), model.dp(5f), blackKeyDropPaint);

                    keyRect.offset(-model.dp(2f), -model.dp(3f));

                    canvas.drawRoundRect(keyRect, model.dp(5f), model.dp(5f), pressed ? blackKeyPressedPaint : blackKeyPaint);

                    if (!pressed) {
                        // Unpressed black keys get an inner bevel inset by at least 2dp or 12% of
                        // the width at the sides, and by 2.2 times that at the bottom.
                        float inset = Math.max(model.dp(2f), 0.12f * blackKeyWidth);

                        keyRect.set(keyRect.left + inset, keyRect.top, keyRect.right - inset, keyRect.bottom - inset * 2.2f);

                        canvas.drawRoundRect(keyRect, model.dp(4f), model.dp(4f), blackKeyShadowPaint);
                        canvas.drawRoundRect(keyRect, model.dp(4f), model.dp(4f), whiteKeyStrokePaint);
                    }

                    keyIndex++;
                    continue;
                }
                keyIndex++;
            }
            // Drawn after all keys so the shadow and 5dp separator strip cover the tops of both
            // key kinds.
            canvas.drawRect(0f, model.dp(5f), getWidth(), model.dp(14f), shadowPaint);
            canvas.drawRect(0f, 0f, getWidth(), model.dp(5f), separatorPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                int ptrId = ev.getPointerId(ev.getActionIndex());
                releasePointer(ptrId);
                // performClick keeps click and accessibility handling for a view that consumes all
                // touches.
                super.performClick();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture releases every tracked id.
                for (int i = 0; i < 16; i++) {
                    releasePointer(i);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    int ptrId = ev.getPointerId(i);
                    if (ptrId >= 16) {
                        continue;
                    }

                    int note = noteAt(ev.getX(i), ev.getY(i));
                    int currentNote = pointerNotes[ptrId];

                    // Staying on the same key does nothing; sliding onto another key or off the
                    // keys releases the old note and presses the new one.
                    if (note == currentNote) {
                        continue;
                    }

                    releasePointer(ptrId);
                    pressKey(ptrId, note);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int ptrId = ev.getPointerId(ev.getActionIndex());
                releasePointer(ptrId);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN: {
                // Stops parents such as scroll containers from taking the gesture while keys are
                // held.
                getParent().requestDisallowInterceptTouchEvent(true);
                int actionIndex = ev.getActionIndex();
                int ptrId1 = ev.getPointerId(actionIndex);
                pressKey(ptrId1, noteAt(ev.getX(actionIndex), ev.getY(actionIndex)));
                break;
            }
        }

        // Consuming every event keeps later moves and ups of the gesture arriving.
        return true;
    }
}
