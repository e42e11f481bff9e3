package unnamed;

public interface ActionCallback {
    void invoke2();
}
