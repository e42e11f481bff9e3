/*
 * Holds constants in one abstract class: two accessibility keys and a run of long key values. Most
 * longs copy the same-named field from KeySource. The rest reuse a constant declared above them,
 * so each such pair holds an identical value. Every field is static final and set once when the
 * class initializes, so the values follow KeySource at that moment.
 */
package unnamed;

public abstract class ActionKeys {
    /** Accessibility keys: the set-progress action and the node's minimum touch target. */
    public static final AccessibilityKey SET_PROGRESS = new AccessibilityKey("SetProgress");
    public static final AccessibilityKey TOUCH_TARGET = new AccessibilityKey("TouchTarget");
    /**
     * Read from KeySource during class initialization, in declaration order, like every other
     * field that names KeySource.
     */
    public static final long keyA = KeySource.keyA;
    public static final long keyB = KeySource.keyB;
    public static final long keyC = KeySource.keyC;
    public static final long keyD = KeySource.keyD;
    public static final long keyE = KeySource.keyE;
    public static final long keyF = KeySource.keyF;
    public static final long keyG = KeySource.keyG;
    public static final long keyH = KeySource.keyH;
    public static final long keyI = KeySource.keyI;
    public static final long keyJ = KeySource.keyJ;
    public static final long keyK = KeySource.keyK;
    /**
     * keyL is not read from KeySource; it takes keyK's value, so a comparison cannot tell the two
     * apart.
     */
    public static final long keyL = keyK;
    public static final long keyM = KeySource.keyM;
    public static final long keyN = KeySource.keyN;
    public static final long keyO = KeySource.keyO;
    public static final long keyP = keyO;
    public static final long keyQ = KeySource.keyQ;
    /**
     * keyAa takes keyG's value, and it is declared after keyG, so it sees the initialized value.
     */
    public static final long keyAa = keyG;
    public static final long keyS = KeySource.keyS;
    public static final long keyT = KeySource.keyT;
    public static final long keyU = KeySource.keyU;
    public static final long keyV = keyU;
    public static final long keyW = KeySource.keyW;
    public static final long keyX = KeySource.keyX;
    public static final long keyY = KeySource.keyY;
    public static final long keyZ = KeySource.keyZ;
    public static final long keySpace = KeySource.keySpace;
    /**
     * keyEnter and keySpace hold one value, as do keyTab and keyE, so a lookup keyed by these
     * longs maps both names to one entry.
     */
    public static final long keyEnter = keySpace;
    public static final long keyTab = keyE;
    public static final long keyShift = KeySource.keyShift;
    public static final long keyCtrl = KeySource.keyCtrl;
    public static final long keyAlt = KeySource.keyAlt;
    public static final long keyMeta = keyAlt;
    public static final long keyAh = KeySource.keyAh;
    /**
     * keyEscape copies keyA, and keyDel copies keyEscape, so all three carry keyA's value.
     */
    public static final long keyEscape = keyA;
    public static final long keyDel = keyEscape;
    public static final long keyAi = KeySource.keyAi;
    public static final long keyAk = KeySource.keyAk;
    public static final long keyAl = KeySource.keyAl;
    public static final long keyAe = KeySource.keyAe;
    public static final long keyAm = KeySource.keyAm;
    public static final long keyAn = KeySource.keyAn;
    public static final long keyAo = KeySource.keyAo;
    public static final long keyAp = KeySource.keyAp;
    public static final long keyAq = KeySource.keyAq;
    /**
     * keyAr repeats keyAq; keyArr, below it, is a separate value read from KeySource.
     */
    public static final long keyAr = keyAq;
    public static final long keyArr = KeySource.keyArr;
}
