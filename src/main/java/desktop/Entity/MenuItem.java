package desktop.Entity;

/**
 * One entry of a home-screen context menu: the text shown and the drawable resource of its icon.
 */
public class MenuItem {
    public String label;
    public int icon;
}
