/*
 * Binder-visible interface for a media browsing session. Callers start a session, browse and fetch
 * items, search, subscribe, send commands and disconnect. The browse, fetch, search, subscribe,
 * add and command calls each take a mediaId, an objectId and SessionOptions, and report failure
 * through a separate ErrorHandler.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface SessionService extends IInterface {
   /**
    * Results arrive on two channels, a ResultCallback and a ConnectCallback.
    */
   void startSession(MediaContent caller, String mediaId, Bundle options, Bundle extras, ResultCallback resultCallback, ConnectCallback connectCallback);

   boolean isClient(MediaContent caller);

   /**
    * Takes the same parameters as getChildren; children go to the ChildrenCallback, alongside an
    * extra ResultCallback.
    */
   void queryChildren(String mediaId, String objectId, SessionOptions options, MediaContent caller, ChildrenCallback callback, ErrorHandler errorCallback, ResultCallback pageCallback);

   void disconnect(String objectId);

   void getItem(String mediaId, String objectId, SessionOptions options, MediaContent caller, ItemCallback callback, ErrorHandler errorCallback);

   BrowserInfo getMediaInfo();

   VideoControl getSessionState();

   void search(String mediaId, String objectId, SessionOptions options, MediaContent caller, SearchCallback callback, ErrorHandler errorCallback);

   BrowserInfo getRootInfo();

   /**
    * Unlike the other calls, it takes a ClientContext rather than a MediaContent and has no
    * success callback.
    */
   void addItem(String mediaId, String objectId, SessionOptions options, ClientContext caller, ItemData item, ErrorHandler errorCallback);

   void getChildren(String mediaId, String objectId, SessionOptions options, MediaContent caller, ChildrenCallback callback, ErrorHandler errorCallback, ResultCallback pageCallback);

   boolean isAllowed(MediaContent caller);

   void loadItem(String mediaId, String objectId, SessionOptions options, MediaContent caller, ItemCallback callback, ErrorHandler errorCallback);

   void subscribe(String mediaId, String objectId, SessionOptions options, MediaContent caller, SubscribeCallback callback, ErrorHandler errorCallback);

   /**
    * The only call that takes a CommandResult alongside its callback.
    */
   void sendCommand(String mediaId, String objectId, SessionOptions options, MediaContent caller, CommandCallback callback, ErrorHandler errorCallback, CommandResult result);

   boolean isReady(MediaContent caller);
}
