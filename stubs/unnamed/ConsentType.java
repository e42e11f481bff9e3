// Stand-in for the Firebase Analytics consent types (the analytics service can't be had here).
package unnamed;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
