/*
 * Binder interface over video playback. State queries and the play, pause, stop and mute commands
 * may throw RemoteException. Setting and getting the VideoCallback declare no checked exception.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface VideoControl extends IInterface {
    boolean isPlaying() throws RemoteException;

    boolean isMuted() throws RemoteException;

    boolean isClickToExpand() throws RemoteException;

    int getPlaybackState() throws RemoteException;

    float getVolume() throws RemoteException;

    float getAspectRatio() throws RemoteException;

    float getCurrentTime() throws RemoteException;


    void setMuted(boolean muted) throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;


    void setCallback(VideoCallback callback);


    VideoCallback getCallback();
}
