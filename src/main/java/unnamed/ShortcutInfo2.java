package unnamed;

/**
 * One of the launcher's own shortcuts (MainActivity.shortcutInfos / shortcuts): its key
 * ("computer.this.pc", ...), the drawable name an icon pack gives it, its built-in icon, and the
 * package and activity it stands for.
 */
public class ShortcutInfo2 {
    public String key;
    public String iconName;
    public int iconRes;
    public String packageName;
    public String activityName;
}
