package unnamed;

public interface ErrorListener {
    void onError(Exception ex);

    default void onError(Throwable failure) {
        onError(failure instanceof Exception ? (Exception) failure : new RuntimeException(failure));
    }
}
