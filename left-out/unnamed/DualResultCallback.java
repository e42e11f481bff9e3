/*
 * Declares two callbacks, one taking a RequestHandle and one taking a SettingsRequest.
 */
package unnamed;

public interface DualResultCallback {

    void onRequestStarted(RequestHandle request);

    void onRequestFinished(SettingsRequest settingsRequest);

}
