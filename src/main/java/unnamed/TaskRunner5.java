/*
 * A Runnable whose constructor fixes which of two jobs it runs, reusing primary and secondary with
 * different types. Kind 0 fades a toast up and out after a delay, then hands the parent and toast
 * to a ViewTask. Kind 1 deletes a matching Desktop item while holding DesktopUtils.lock, then
 * posts the result handler to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calroro.os14launcher.FileExplorerApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public final class TaskRunner5 implements Runnable {
    // Selects which task run() performs
    public final byte kind;
    public final Activity activity;
    public final long key;
    public final Object primary, secondary;

    public TaskRunner5(LinearLayout toast, Activity act, long enter, ViewGroup parent) {
        this.kind = 0;
        this.primary = toast;
        this.activity = act;
        this.key = enter;
        this.secondary = parent;
    }

    public TaskRunner5(long delay, String entityId, Runnable resultHandler, Activity act) {
        this.kind = 1;
        this.key = delay;
        this.primary = entityId;
        this.secondary = resultHandler;
        this.activity = act;
    }

    @Override
    public final void run() {
        ViewGroup vg;
        switch (this.kind) {
            case 0:
                LinearLayout toast = (LinearLayout) this.primary;
                Activity activity2 = this.activity;
                vg = (ViewGroup) this.secondary;
                // After key ms, fades to alpha 0 and moves up 16dp over 300 ms.
                toast.animate().alpha(0.0f).translationY(-ProgressTrackFactory.dpToPx(16.0f, activity2)).setStartDelay(this.key).setDuration(300).withEndAction(new ViewTask(vg, toast, (byte) 2)).start();
                return;
            case 1:
                long screenId = this.key;
                String entityId = (String) this.primary;
                Runnable resultHandler = (Runnable) this.secondary;
                Activity act = this.activity;
                // Holding DesktopUtils.lock keeps this database edit from interleaving with
                // other holders of the lock.
                synchronized (DesktopUtils.lock) {
                    try {
                        ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                        // The long key is cast to int, so ids outside int range wrap.
                        List<ItemEntity> folderContents = dao.findById((int) screenId);
                        // Only the first row is checked. It is deleted only if its parent is
                        // "Desktop" and its label equals entityId. An empty list deletes nothing.
                        if (!folderContents.isEmpty() && "Desktop".equals(folderContents.get(0).parentFolder) && entityId.equals(folderContents.get(0).label)) {
                            dao.deleteItem(folderContents.get(0));
                        }
                    } catch (Exception e) {
                        // Failures are only logged, and the handler below still runs.
                        Log.e("HomeRepository", "empty folder removal failed", e);
                    }
                }
                // With a null handler, nothing is posted.
                if (resultHandler != null) {
                    act.runOnUiThread(resultHandler);
                    return;
                }
                return;
        }
    }
}
