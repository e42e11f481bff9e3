package unnamed;

import androidx.core.app.NotificationCompat;

/** A notification style that shows its text in full when expanded (kind 0). */
public final class TextStyle extends NotificationCompat.BigTextStyle {

    public final byte kind;
    public CharSequence bigText;

    public TextStyle(byte kind) {
        this.kind = kind;
    }
}
