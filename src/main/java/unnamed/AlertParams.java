package unnamed;

import android.content.DialogInterface;
import android.view.View;

/** What a DialogBuilder collects before it builds the dialog. */
public class AlertParams {
    /** The context of the builder these parameters belong to. */
    public android.content.Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;
    /** A drawable shown beside the title (0: none). */
    public int iconRes;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence[] items;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener itemsListener;
    /** Rows from an adapter instead of items; a tap goes to itemClickListener and closes the dialog. */
    public android.widget.ListAdapter adapter;
    public DialogInterface.OnClickListener itemClickListener;
    public DialogInterface.OnDismissListener dismissListener;
}
