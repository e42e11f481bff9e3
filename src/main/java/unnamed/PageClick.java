package unnamed;

import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

/** The buttons of the zip tool's screens; kind picks which. */
public final class PageClick implements View.OnClickListener {

    public final byte kind;
    public final ZipToolPage page;

    public PageClick(ZipToolPage page, byte kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        ToolActivity activity = (ToolActivity) page.getContext();
        switch (kind) {
            case 0:
            case 1:
                // Open (another) archive: the picked file comes back as request 81.
                activity.launchOpenDocument(81, "application/zip", "application/x-zip-compressed");
                return;
            case 2:
                page.setMode("create");
                return;
            case 3:
                // Files to pack come back as request 83.
                activity.launchOpenDocument(83, "*/*");
                return;
            case 4: {
                // The archive to write is created by the user as request 84.
                String name = page.prefs.getString("zip_out_name", "").trim();
                if (name.isEmpty()) name = "archive.zip";
                if (!name.toLowerCase(java.util.Locale.ROOT).endsWith(".zip")) name = name + ".zip";
                activity.startCreateDocument(name, 84, "application/zip");
                return;
            }
            default:
                break;
        }
    }
}
