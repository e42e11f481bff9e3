// Stand-in for the ads SDK's "mute this ad" reason binder (the ad service can't be had here).
package unnamed;

public interface MuteReasonBinder extends RemoteNameSource {
}
