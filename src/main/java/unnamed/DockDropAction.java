package unnamed;

import com.calroro.os14launcher.dock.HomeDock;

/** When an app dragged out of a dock folder has been placed on the home screen, it leaves the folder. */
public final class DockDropAction implements DragDoneListener {
    public final TaggedPayload host;
    public final int childIndex;
    public final Object callback;

    public DockDropAction(TaggedPayload host, int childIndex, Object callback) {
        this.host = host;
        this.childIndex = childIndex;
        this.callback = callback;
    }

    @Override
    public void onDone(boolean done) {
        if (done) {
            FolderManager.removeChild((HomeDock) host.secondary, (String) host.quaternary, childIndex);
        }
    }
}
