/*
 * Interface for creating keys from a format and bytes, and for getting a primitive or key format.
 */
package unnamed;

public interface KeyManager {
    ApiResult createKeyWithParams(KeyFormat format, byte[] data, byte[] extra);

    ApiResult createKey(KeyFormat format, byte[] data);

    ApiResult getPrimitive();

    TaskResult2 getKeyFormat();
}
