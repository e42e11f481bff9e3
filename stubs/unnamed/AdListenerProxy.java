// Stand-in for the ads SDK's forwarding ad listener (the ad service can't be had here): forwards to no one.
package unnamed;

public class AdListenerProxy {
}
