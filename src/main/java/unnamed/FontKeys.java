package unnamed;

public abstract class FontKeys {
    public static final KeyList fontKeys = KeyList.of("fFamily", "fName", "fStyle", "ascent");
}
