package unnamed;

public abstract class Defaults {
    public static final DefaultValue defaults = new DefaultValue((byte) 8);
}
