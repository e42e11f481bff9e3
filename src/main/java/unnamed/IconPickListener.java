package unnamed;

/** Told which icon the user picked in the icon picker (MultiTypeHelper's picker dialog). */
public interface IconPickListener {
    void onIconPicked(IconPickerItem item);
}
