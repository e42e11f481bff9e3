package unnamed;

import android.graphics.RectF;

/**
 * Places a board game's parts in its view: a header card (header, headerRect, textArea), a row of buttons
 * (buttons, buttonRects, buttonFrames, cells, rect), the square board (board, boardRect, bounds,
 * content) and the space left for a keypad (keypad, areaRect). In a wide view (side; also compact,
 * compactHeader, wideLayout, wideView, stacked) the board sits on the left and the rest in a column on its right.
 * The aliases name the same objects.
 */
public final class BoardLayout {
    public final RectF header = new RectF();
    public final RectF headerRect = header;
    public final RectF textArea = header;
    public final RectF board = new RectF();
    public final RectF boardRect = board;
    public final RectF bounds = board;
    public final RectF content = board;
    public final RectF keypad = new RectF();
    public final RectF areaRect = keypad;
    public RectF[] buttons = new RectF[0];
    public RectF[] buttonRects = buttons;
    public RectF[] buttonFrames = buttons;
    public RectF[] cells = buttons;
    public RectF[] rect = buttons;
    public boolean side;
    public boolean compact;
    public boolean compactHeader;
    public boolean wideLayout;
    public boolean wideView;
    public boolean stacked;

    /** Lays out view's parts with buttonCount buttons, leaving topInset free at the top. */
    public void layout(BaseGameView view, int buttonCount, float topInset) {
        if (buttons.length != buttonCount) {
            RectF[] fresh = new RectF[buttonCount];
            for (int i = 0; i < buttonCount; i++) {
                fresh[i] = new RectF();
            }
            buttons = buttonRects = buttonFrames = cells = rect = fresh;
        }
        float w = view.getWidth();
        float h = view.getHeight();
        float pad = view.dp(16f);
        float gap = view.dp(10f);
        float buttonHeight = view.dp(44f);
        boolean wide = w > h * 1.15f;
        side = compact = compactHeader = wideLayout = wideView = stacked = wide;
        float top = pad + topInset;
        if (wide) {
            float boardSide = Math.max(0f, Math.min(h - top - pad, w * 0.6f - pad * 1.5f));
            board.set(pad, top, pad + boardSide, top + boardSide);
            float left = board.right + pad;
            float right = w - pad;
            header.set(left, top, right, top + view.dp(96f));
            float y = header.bottom + gap;
            for (RectF button : buttons) {
                button.set(left, y, right, y + buttonHeight);
                y += buttonHeight + gap;
            }
            keypad.set(left, y, right, Math.max(y, h - pad));
        } else {
            header.set(pad, top, w - pad, top + view.dp(72f));
            float rowTop = header.bottom + gap;
            float reserve = buttonCount > 0 ? buttonHeight + gap : 0f;
            float boardSide = Math.max(0f, Math.min(w - pad * 2f, h - rowTop - pad - reserve - view.dp(56f)));
            float left = (w - boardSide) / 2f;
            board.set(left, rowTop, left + boardSide, rowTop + boardSide);
            float y = board.bottom + gap;
            if (buttonCount > 0) {
                float bw = (w - pad * 2f - gap * (buttonCount - 1)) / buttonCount;
                float x = pad;
                for (RectF button : buttons) {
                    button.set(x, y, x + bw, y + buttonHeight);
                    x += bw + gap;
                }
                y += buttonHeight + gap;
            }
            keypad.set(pad, y, w - pad, Math.max(y, h - pad));
        }
    }

    public void measure(BaseGameView view, int buttonCount, float topInset) {
        layout(view, buttonCount, topInset);
    }

    public void arrange(BaseGameView view, int buttonCount, float topInset) {
        layout(view, buttonCount, topInset);
    }

    /** The index of the button at (x, y), or -1. */
    public int hitTest(float x, float y) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public int buttonAt(float x, float y) {
        return hitTest(x, y);
    }
}
