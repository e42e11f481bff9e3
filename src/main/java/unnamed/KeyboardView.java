/*
 * Draws a four-row on-screen keyboard, tinting the keys of the current lesson and marking the key
 * in selectedKey. Each onDraw sizes keys from the view's width and height, picks a glow set from
 * state.lesson, then paints every key's background and centred label. The view is hidden from
 * accessibility services, and selectedKey is only read while drawing, so a change shows on the
 * next draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * Visual keyboard that highlights the keys of the current lesson
 * and the currently selected key.
 */
public final class KeyboardView extends View {
    /**
     * Rows from top to bottom; the two top rows have ten keys each.
     */
    public final String[] rows = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    public final Paint paint;
    public final TypingPracticeView state;
    /**
     * Compared in lower case, so 'Q' selects the q key; a char found in no row selects nothing.
     */
    public char selectedKey;

    // Key backgrounds, tinted with the theme accent
    public final GradientCardPainter keyBackground;
    public final GradientCardPainter highlightBackground;
    public final GradientCardPainter selectedBackground;
    public final RectF keyRect = new RectF();

    public KeyboardView(TypingPracticeView state, Context context) {
        super(context);
        this.state = state;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);

        int accent = context.getColor(R.color.tg_accent);
        keyBackground = GradientCardPainter.createThemed(context);
        highlightBackground = GradientCardPainter.createFromSurface(context, accent);
        selectedBackground = GradientCardPainter.createFromAccent(context, accent);

        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Width is split into 10.5 key widths because the widest row, ten keys shifted by 0.25,
        // ends at 10.25 widths; a 1050 px wide view gives 100 px keys.
        float kw = getWidth() / 10.5f;
        float kh = getHeight() / 4f;
        float gap = state.dp(2.5f);  // gap between keys
        // Label size is 45% of the smaller key side, so labels fit both wide and tall keys.
        paint.setTextSize(Math.min(kw, kh) * 0.45f);

        // Lesson keys to highlight — determine which keys to glow based on current lesson
        String glowKeys;
        // Lessons 0 to 6 each glow one row, pairs sharing a row; any other value, negative
        // included, glows every letter but no digits.
        switch (state.lesson) {
            case 0:
            case 1:
                glowKeys = "asdfghjkl";
                break;
            case 2:
            case 3:
                glowKeys = "qwertyuiop";
                break;
            case 4:
            case 5:
                glowKeys = "zxcvbnm";
                break;
            case 6:
                glowKeys = "1234567890";
                break;
            default:
                glowKeys = "asdfghjklqwertyuiopzxcvbnm";
                break;
        }

        // Left indent of each row in key widths, giving the staggered layout.
        float[] offsets = {0f, 0.25f, 0.5f, 1.0f};

        int normalText = getContext().getColor(R.color.tg_text_primary);

        for (int row = 0; row < rows.length; row++) {
            String letters = rows[row];
            float offset = offsets[row];

            for (int i = 0; i < letters.length(); i++) {
                char key = letters.charAt(i);
                float x = (offset + i) * kw;
                // Insetting by gap on every side leaves two gaps between neighbours; with kw =
                // 100, row 1 and i = 2 give x = 225, so the key spans 225 + gap to 325 - gap.
                keyRect.set(x + gap, row * kh + gap, x + kw - gap, (row + 1) * kh - gap);

                boolean isGlowKey = glowKeys.indexOf(key) >= 0;
                boolean isSelected = (key == Character.toLowerCase(selectedKey));

                GradientCardPainter bgResource = keyBackground;

                if (isSelected) {
                    bgResource = selectedBackground;
                    // Only the selected key gets a shadow, drawn before its background so it sits
                    // underneath.
                    selectedBackground.drawShadow(canvas, keyRect, state.dp(6f));
                }

                // Selection wins over glow, so a selected lesson key uses the selected style.
                if (!isSelected && isGlowKey) {
                    bgResource = highlightBackground;
                }

                bgResource.drawBackground(canvas, keyRect, state.dp(6f));

                // Text color: white on the selected key, theme text color for the rest.
                int textColor = isSelected ? Color.WHITE : normalText;
                paint.setColor(textColor);
                paint.setFakeBoldText(isSelected);
                // The baseline is moved down by 35% of the text size so the glyph looks centred on
                // the key's middle.
                canvas.drawText(String.valueOf(key), keyRect.centerX(), keyRect.centerY() + paint.getTextSize() * 0.35f, paint);
            }
        }
    }
}
