package unnamed;


import com.calroro.os14launcher.home.HomeScreenView;


import java.util.ArrayList;

/** Kind 21: a folder's apps are loaded; ActionDispatcher.showFolder opens the folder window, growing from the folder's icon. */
public final class FolderLaunchCallback implements ResultListener<ArrayList> {
    public final HomeScreenView page;
    public final String folderName;
    public final byte kind;

    public FolderLaunchCallback(HomeScreenView page, String folderName, byte kind) {
        this.page = page;
        this.folderName = folderName;
        this.kind = kind;
    }

    @Override
    public void onResult(ArrayList items) {
        // The folder window (ActionDispatcher.showFolder) shows the loaded apps.
        new ActionDispatcher(this.page, this.folderName, this.kind).showFolder(items);
    }
}
