package unnamed;

public final class JsonUtils {
    private JsonUtils() {
    }
}
