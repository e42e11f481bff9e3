/*
 * Holds the touch recognizer, its record and an attached flag, and builds its helper around
 * itself. requireLayer returns the recognizer, or fails naming onTouchEvent when it was never set.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class TouchHost implements ElementDefaults {
    public TouchRecognizer recognizer;
    public TouchRecord record;
    public boolean attached;
    public final ModuleInfo touchHelper;

    public TouchHost() {
        this.touchHelper = new ModuleInfo(this);
    }

    public final Function1 requireLayer() {
        TouchRecognizer recognizer = this.recognizer;
        if (recognizer == null) {
            Equality.failNotInitialized("onTouchEvent");
            throw null;
        }
        return recognizer;
    }
}
