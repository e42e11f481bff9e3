package unnamed;

public abstract class Defaults {
}
