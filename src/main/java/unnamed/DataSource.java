package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.system.launcher.ios14.R;

/** The views of the About screen: header icons, the two cards, app icon, version line, rate row. */
public final class DataSource {
    public Object root;
    public Object startActionIcon;
    public Object endActionIcon;
    public Object firstCard;
    public Object secondCard;
    public Object appIcon;
    public Object versionText;
    public Object actionRow;
    /** The About screen's update row and its up-to-date text (shown when the update check finds none). */
    public Object updateLayout;
    public Object upToDateText;

    // The hidden-apps PIN editor: mode "set_pin" asks for a new PIN twice, "change_pin" also for the
    // old one. Its save button is checked and stored by ClickDispatcher action 27; callback runs
    // after a first-time setup.
    public Object activity;
    public Object mode;
    public Object callback;
    public Object oldPinLayout;
    public Object newPinLayout;
    public Object confirmLayout;
    public Object oldPinInput;
    public Object newPinInput;
    public Object confirmInput;

    public DataSource() {
    }

    public DataSource(Activity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public DataSource(Activity activity, CompletionCallback callback) {
        this(activity, "set_pin");
        this.callback = callback;
    }

    public void show() {
        Activity host = (Activity) activity;
        View view = host.getLayoutInflater().inflate(R.layout.pin_editor_dialog, null, false);
        oldPinLayout = view.findViewById(R.id.pin_old_layout);
        oldPinInput = view.findViewById(R.id.pin_old_input);
        newPinLayout = view.findViewById(R.id.pin_new_layout);
        newPinInput = view.findViewById(R.id.pin_new_input);
        confirmLayout = view.findViewById(R.id.pin_confirm_layout);
        confirmInput = view.findViewById(R.id.pin_confirm_input);
        boolean changing = "change_pin".equals(mode);
        ((View) oldPinLayout).setVisibility(changing ? View.VISIBLE : View.GONE);
        AppDialog dialog = new DialogBuilder(host)
                .setTitle(changing ? R.string.change_pin : R.string.set_pin_title)
                .setView(view)
                .setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) null)
                .setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, dialog, (byte) 27));
    }

    /** Opens the PIN editor (the same as show). */
    public void load() {
        show();
    }

    public static DataSource inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.home_screen_about_activity, null, false);
        DataSource b = new DataSource();
        b.root = view;
        b.startActionIcon = view.findViewById(R.id.about_back);
        b.endActionIcon = view.findViewById(R.id.about_share);
        b.firstCard = view.findViewById(R.id.about_card_app);
        b.secondCard = view.findViewById(R.id.about_card_actions);
        b.appIcon = view.findViewById(R.id.about_app_icon);
        b.versionText = view.findViewById(R.id.about_version_text);
        b.actionRow = view.findViewById(R.id.about_rate_row);
        b.updateLayout = view.findViewById(R.id.about_update_layout);
        b.upToDateText = view.findViewById(R.id.about_up_to_date);
        return b;
    }
}
