/*
 * Runnable that puts its stored text on one of a FileExplorerFragment's two titles: mode 0 sets
 * dDriveTitle and every other mode sets eDriveTitle.
 */
package unnamed;

public final class TextSetter implements Runnable {
    public final byte mode;
    public final FileExplorerFragment target;
    public final String text;

    public TextSetter(FileExplorerFragment target, String text, byte mode) {
        this.mode = mode;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        String text = this.text;
        FileExplorerFragment target = this.target;
        switch (mode) {
            case 0: {
                target.dDriveTitle.setText(text);
                break;
            }
            case 1: {
                target.eDriveTitle.setText(text);
                break;
            }
            // Modes other than 0 and 1 fall back to eDriveTitle, the same as mode 1.
            default: {
                target.eDriveTitle.setText(text);
                break;
            }
        }
    }
}
