package unnamed;

/** Back while a warranty item is being edited (0): the editor closes without saving. */
public final class AddClick implements Runnable {

    public final byte kind;
    public final ToolPanel warranty;

    public AddClick(ToolPanel warranty, byte kind) {
        this.kind = kind;
        this.warranty = warranty;
    }

    @Override
    public final void run() {
        warranty.setEditing(false);
    }
}
