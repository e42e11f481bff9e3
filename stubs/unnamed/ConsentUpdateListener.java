// Stand-in for the consent SDK's consent-info update listener (the consent service can't be had here).
package unnamed;

public interface ConsentUpdateListener {
    void refreshPrivacyOptions();
}
