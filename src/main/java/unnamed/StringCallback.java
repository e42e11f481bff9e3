package unnamed;

/** Receives a piece of text: a field's new text or the text entered in a dialog. */
public interface StringCallback {
    void onDataReceived(String str);
}
