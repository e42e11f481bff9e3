package unnamed;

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
        return b;
    }
}
