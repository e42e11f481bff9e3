package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Hands a result pair back on the main thread; kind picks the receiver. 14: the PDF tool's probed
 * files (JSON entries u/n/p) are appended to its file list; 23: a faded label is taken off its parent
 * and the end action runs. Other kinds do nothing.
 */
public final class PairRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    public PairRunnable(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 14: {
                ToolPageView2 page = (ToolPageView2) this.first;
                ArrayList entries = (ArrayList) this.second;
                JSONArray files = page.getFileList();
                for (Object entry : entries) {
                    files.put(entry);
                }
                SharedPreferences prefs = page.prefs;
                prefs.edit().putString("files", files.toString()).apply();
                page.reading = false;
                page.rebuildUi();
                return;
            }
            case 23: {
                View label = (View) this.first;
                Runnable endAction = (Runnable) this.second;
                if (label.getParent() instanceof ViewGroup) {
                    ((ViewGroup) label.getParent()).removeView(label);
                }
                if (endAction != null) {
                    endAction.run();
                }
                return;
            }
            default:
        }
    }
}
