package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.net.Uri;

import com.android.volley.toolbox.StringRequest;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.model.FontItem;
import com.calroro.os14launcher.model.ThemeItem;
import com.calroro.os14launcher.util.ContentUrls;
import com.google.gson.Gson;
import com.system.launcher.ios14.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A section of the catalogue screen (its "screen" argument: Theme, Wallpapers, Ringtone or Fonts): its categories; in Theme, Fonts and Ringtone, a tapped category's themes, fonts or ringtones. */
public class ThemeListFragment extends BaseFragment {
    public final ArrayList<String> items = new ArrayList<>();
    public RecyclerView list;
    public final ArrayList<ThemeItem> themes = new ArrayList<>();
    public RecyclerView themeList;
    public final ArrayList<FontItem> fonts = new ArrayList<>();
    public RingtoneDialogState ringtones;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_theme_list, container, false);
        list = view.findViewById(R.id.rv_categories);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ShortcutHolder(requireContext(), items, position -> loadThemes(items.get(position))));
        // The themes section lists a tapped category's themes below the categories.
        themeList = view.findViewById(R.id.rv_items);
        // The fonts section lists them in the font store's rows (ItemAdapter kind 1), the ringtones section in RingtoneDialogState's.
        boolean fontsSection = isSection("Fonts");
        boolean ringtoneSection = isSection("Ringtone");
        ringtones = new RingtoneDialogState(requireActivity());
        themeList.setLayoutManager(fontsSection || ringtoneSection ? new LinearLayoutManager(requireContext()) : new GridLayoutManager(requireContext(), 2));
        themeList.setAdapter(fontsSection ? new ItemAdapter((BaseActivity) requireActivity(), fonts, (byte) 1) : ringtoneSection ? ringtones : new ThemeClickHandler(requireActivity(), themes));
        return view;
    }

    /** Shows the section's categories; a null list keeps those shown. */
    public final void setItems(List<String> categories) {
        if (categories == null) return;
        items.clear();
        items.addAll(categories);
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    private boolean isSection(String screen) {
        return getArguments() != null && screen.equals(getArguments().getString("screen"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ringtones != null) ringtones.reset();
    }

    /** In the themes, fonts and ringtones sections, loads the category's themes (catalogue server), fonts (font store) or ringtones (ringtone API); in the wallpapers section, opens the wallpapers screen on the category. */
    public final void loadThemes(String category) {
        boolean fontsSection = isSection("Fonts");
        boolean ringtoneSection = isSection("Ringtone");
        if (isSection("Wallpapers")) startActivity(new android.content.Intent(requireActivity(), com.calroro.os14launcher.background.WallpapersActivity.class).putExtra("category", category));
        if (!fontsSection && !ringtoneSection && !isSection("Theme")) return;
        String url = ContentUrls.resolve(fontsSection ? "https://api.fontstore.example/fonts-api" : ringtoneSection ? "https://api.ringtones.example/ringtones-api" : "https://api.launcher-store.example/themes-api") + "?category=" + Uri.encode(category);
        FileExplorerApp.getInstance().getRequestQueue().add(new StringRequest(0, url, response -> {
            try {
                List loaded = new Gson().fromJson(new JSONObject(response).getJSONArray("data").toString(), fontsSection ? new FontListToken().type : ringtoneSection ? new RingtoneListTypeToken().type : new ThemeListTypeToken().type);
                if (ringtoneSection) ringtones.reset();
                List shown = fontsSection ? fonts : ringtoneSection ? ringtones.tones : themes;
                shown.clear();
                shown.addAll(loaded);
                themeList.setVisibility(View.VISIBLE);
                themeList.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                ErrorReporter.logHandled("ThemeListFragment", e);
            }
        }, error -> ErrorReporter.logHandled("ThemeListFragment", error)));
    }
}
