// Stand-in for the ads SDK's built ad request (the ad service can't be had here): only its parameters.
package unnamed;

public class AdRequest {
    public Object params;
}
