/*
 * Fits text into a box using Paint measurements. fitText wraps the text by words, splitting any
 * word wider than the box, and shrinks the size by 8% per pass until the lines fit or the size
 * reaches its floor. It leaves the lines in lines and the size in fittedTextSize. A call with the
 * same text, width, height and requested size returns at once and keeps the earlier results.
 * drawFittedText is a separate single-line path that scales the size down in proportion to the
 * width.
 */
package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;

public final class TextFitter {
    public final ArrayList lines = new ArrayList();
    public String text = "";
    /**
     * The -1 start values mean the first call with a non-negative width or height never matches
     * the cache.
     */
    public float maxWidth = -1.0f;
    public float maxHeight = -1.0f;
    public float requestedSize;
    public float fittedTextSize;

    // Wraps the text and shrinks the size until the lines fit, down to half the requested size.
    public final void fitText(Paint paint, String text, float maxWidth, float maxHeight, float textSize, int maxLines) {
        if (text.equals(this.text) && maxWidth == this.maxWidth && maxHeight == this.maxHeight && textSize == this.requestedSize) {
            return;
        }
        this.text = text;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.requestedSize = textSize;
        // The loop stops once the size has fallen to this floor.
        float minSize = 0.5f * textSize;
        while (true) {
            paint.setTextSize(textSize);
            // At least 1 pixel, so measuring and breakText always get a positive width.
            float availableWidth = Math.max(1.0f, maxWidth);
            ArrayList lines = this.lines;
            lines.clear();
            StringBuilder builder = new StringBuilder();
            // Splits on runs of whitespace after trimming; an empty token is skipped.
            for (String word : text.trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    String candidate = builder.length() == 0 ? word : builder + " " + word;
                    if (paint.measureText(candidate) <= availableWidth) {
                        builder.setLength(0);
                        builder.append(candidate);
                    } else {
                        // Ends the current line before starting a word that did not fit on it.
                        if (builder.length() > 0) {
                            lines.add(builder.toString());
                            builder.setLength(0);
                        }
                        int start = 0;
                        while (start < word.length()) {
                            int fitting = paint.breakText(word, start, word.length(), true, availableWidth, null);
                            int count = fitting;
                            // Takes at least one character, so the loop moves on even when a
                            // single character is wider than the box.
                            if (fitting < 1) {
                                count = 1;
                            }
                            int end = start + count;
                            if (end >= word.length()) {
                                // The word's last piece stays in the builder so the following
                                // words can join its line.
                                builder.append(word, start, word.length());
                                break;
                            } else {
                                lines.add(word.substring(start, end));
                                start = end;
                            }
                        }
                    }
                }
            }
            if (builder.length() > 0) {
                lines.add(builder.toString());
            }
            // The line height is 1.22 × size. With 3 lines, maxHeight 50 and size 20: 73.2 is more
            // than 50, so the size shrinks through 18.4, 16.93, 15.57 and 14.33 (52.4) to 13.18
            // (48.2), where it fits. The floor is checked only after shrinking, so the result can
            // fall just below half the requested size.
            if (textSize <= minSize || (lines.size() <= maxLines && lines.size() * textSize * 1.22f <= maxHeight)) {
                break;
            }
            textSize *= 0.92f;
        }
        // The paint also keeps this last size.
        this.fittedTextSize = textSize;
    }

    /** Draws text centred at (centerX, centerY) in the view's text paint, shrunk to fit maxWidth. */
    public static void drawFittedText(float centerX, float centerY, float maxWidth, float textSize, int color,
            BaseGameView view, android.graphics.Canvas canvas, String text) {
        // Changes the size and colour of the view's shared textPaint.
        Paint paint = view.textPaint;
        paint.setTextSize(textSize);
        float measured = paint.measureText(text);
        // Scales linearly: if the text measures 200 at size 40 with maxWidth 150, it is redrawn at
        // size 30. The measured > 0 check prevents division by zero.
        if (measured > maxWidth && measured > 0f) {
            paint.setTextSize(textSize * maxWidth / measured);
        }
        paint.setColor(color);
        // Ascent is negative, so subtracting (descent + ascent) / 2 puts the text's vertical
        // middle at centerY.
        canvas.drawText(text, centerX, centerY - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
