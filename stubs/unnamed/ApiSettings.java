// Stand-in for Play services' API client settings (Play services can't be had here).
package unnamed;

public final class ApiSettings {
    public static final ApiSettings DEFAULT = new ApiSettings();
}
