/*
 * Each constant is an Android key code moved into the upper half of a long, so its lower 32 bits
 * are all zero. A key code is only equal to one of these values when it has been placed in the
 * same position, for example by shifting it left by 32. The private constructor keeps the class
 * from being instantiated.
 */
package unnamed;

import android.view.KeyEvent;

/** Key values: the Android key code in the high 32 bits, as ActionKeys reads them. */
public final class KeySource {
    private KeySource() {
    }

    /**
     * The cast to long has to come before the shift. Shifting an int by 32 in Java shifts by 32
     * mod 32, which is zero, so without the cast the constant would be the bare key code. With
     * KEYCODE_A, which is 29, the result is 29 × 2^32 = 124554051584.
     */
    public static final long keyA = ((long) KeyEvent.KEYCODE_A) << 32;
    public static final long keyB = ((long) KeyEvent.KEYCODE_B) << 32;
    public static final long keyC = ((long) KeyEvent.KEYCODE_C) << 32;
    public static final long keyD = ((long) KeyEvent.KEYCODE_D) << 32;
    public static final long keyE = ((long) KeyEvent.KEYCODE_E) << 32;
    public static final long keyF = ((long) KeyEvent.KEYCODE_F) << 32;
    public static final long keyG = ((long) KeyEvent.KEYCODE_G) << 32;
    public static final long keyH = ((long) KeyEvent.KEYCODE_H) << 32;
    public static final long keyI = ((long) KeyEvent.KEYCODE_I) << 32;
    public static final long keyJ = ((long) KeyEvent.KEYCODE_J) << 32;
    public static final long keyK = ((long) KeyEvent.KEYCODE_K) << 32;
    public static final long keyM = ((long) KeyEvent.KEYCODE_M) << 32;
    public static final long keyN = ((long) KeyEvent.KEYCODE_N) << 32;
    public static final long keyO = ((long) KeyEvent.KEYCODE_O) << 32;
    public static final long keyQ = ((long) KeyEvent.KEYCODE_Q) << 32;
    public static final long keyS = ((long) KeyEvent.KEYCODE_S) << 32;
    public static final long keyT = ((long) KeyEvent.KEYCODE_T) << 32;
    public static final long keyU = ((long) KeyEvent.KEYCODE_U) << 32;
    public static final long keyW = ((long) KeyEvent.KEYCODE_W) << 32;
    public static final long keyX = ((long) KeyEvent.KEYCODE_X) << 32;
    public static final long keyY = ((long) KeyEvent.KEYCODE_Y) << 32;
    public static final long keyZ = ((long) KeyEvent.KEYCODE_Z) << 32;
    public static final long keySpace = ((long) KeyEvent.KEYCODE_SPACE) << 32;
    /**
     * The modifiers use the left-side key codes. The right Shift, Ctrl and Alt keys have their own
     * codes and are not equal to these values.
     */
    public static final long keyShift = ((long) KeyEvent.KEYCODE_SHIFT_LEFT) << 32;
    public static final long keyCtrl = ((long) KeyEvent.KEYCODE_CTRL_LEFT) << 32;
    public static final long keyAlt = ((long) KeyEvent.KEYCODE_ALT_LEFT) << 32;
    public static final long keyAh = ((long) KeyEvent.KEYCODE_ESCAPE) << 32;
    public static final long keyAi = ((long) KeyEvent.KEYCODE_DPAD_UP) << 32;
    public static final long keyAk = ((long) KeyEvent.KEYCODE_DPAD_DOWN) << 32;
    public static final long keyAl = ((long) KeyEvent.KEYCODE_DPAD_LEFT) << 32;
    public static final long keyAe = ((long) KeyEvent.KEYCODE_DPAD_RIGHT) << 32;
    public static final long keyAm = ((long) KeyEvent.KEYCODE_PAGE_UP) << 32;
    public static final long keyAn = ((long) KeyEvent.KEYCODE_PAGE_DOWN) << 32;
    public static final long keyAo = ((long) KeyEvent.KEYCODE_MOVE_HOME) << 32;
    public static final long keyAp = ((long) KeyEvent.KEYCODE_MOVE_END) << 32;
    public static final long keyAq = ((long) KeyEvent.KEYCODE_INSERT) << 32;
    /**
     * keyArr is the forward-delete key (FORWARD_DEL), not KEYCODE_DEL, which is backspace.
     */
    public static final long keyArr = ((long) KeyEvent.KEYCODE_FORWARD_DEL) << 32;
}
