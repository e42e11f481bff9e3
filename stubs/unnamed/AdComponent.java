// Stand-in for the ads SDK's root component (the ad service can't be had here): holds its settings.
package unnamed;

public class AdComponent {
    public Object config;
}
