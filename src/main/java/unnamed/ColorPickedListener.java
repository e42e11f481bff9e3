package unnamed;

/** A listener given the colour chosen in a colour picker. */
public interface ColorPickedListener {
    void onColorPicked(int color);
}
