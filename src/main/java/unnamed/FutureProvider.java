/*
 * Single-method contract that maps a SettingsRequest to an ApiResult.
 */
package unnamed;

public interface FutureProvider {
  ApiResult load(SettingsRequest request);
}
