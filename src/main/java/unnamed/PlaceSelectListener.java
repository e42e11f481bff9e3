package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/** The answer to a tool's dialog; kind picks what it does with the two objects it holds. */
public final class PlaceSelectListener implements DialogInterface.OnClickListener {

    public final byte kind;
    public final Object target;
    public final Object argument;

    public PlaceSelectListener(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 15: {
                // Renames the current counter; a blank name keeps the old one.
                TallyController tally = (TallyController) target;
                String name = ((EditText) argument).getText().toString().trim();
                if (!name.isEmpty()) {
                    tally.currentTally().name = name;
                    tally.save();
                    tally.refresh();
                }
                return;
            }
            case 8: {
                // The store's install offer (EntryClickListener 2): the entry's store page.
                android.content.Context context = ((ThemeDownloadListener) target).context;
                String pkg = ((com.calroro.os14launcher.model.LauncherItem) argument).getPackage();
                context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse("market://details?id=" + pkg)));
                return;
            }
            default:
                break;
        }
    }
}
