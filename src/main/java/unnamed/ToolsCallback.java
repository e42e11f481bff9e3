/*
 * One object serves three callback interfaces for the tools list screen, and each method acts
 * straight on the ToolsActivity. A query string is passed to filterTools. A scan success either
 * opens a view intent or copies the text and confirms with a toast. A scan failure only shows a
 * toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolsActivity;
import com.system.launcher.ios14.R;

/**
 * Callbacks of ToolsActivity: a search query filters the tools; a scanned code opens when it is a
 * web address and is copied otherwise; a failed scan says so.
 */
public final class ToolsCallback implements ResultCallback8, TextBuffer.SuccessListener, TextBuffer.FailureListener {

    public final ToolsActivity activity;

    public ToolsCallback(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object query) {
        activity.filterTools((String) query);
    }

    @Override
    public final void onSuccess(Object result) {
        // String.valueOf turns a null result into the text "null", which is then copied.
        String text = String.valueOf(result);
        if (text.startsWith("http://") || text.startsWith("https://")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        // The scanned text is inserted into the confirmation message.
        Toast.makeText(activity, activity.getString(R.string.tools_scan_copied, text), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFailure(Exception e) {
        Toast.makeText(activity, R.string.tools_scan_failed, Toast.LENGTH_SHORT).show();
    }
}
