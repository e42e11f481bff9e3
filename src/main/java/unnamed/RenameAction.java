package unnamed;

import java.io.File;

/** Renames a file in place (kind 26: the explorer's rename dialog). */
public final class RenameAction {
    public final byte kind;

    public RenameAction(byte kind) {
        this.kind = kind;
    }

    /** Gives file the new name in the same folder; false when the name is taken or the rename fails. */
    public boolean rename(File file, String newName) {
        File target = new File(file.getParentFile(), newName);
        return !target.exists() && file.renameTo(target);
    }
}
