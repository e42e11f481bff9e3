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
import com.calroro.os14launcher.model.ThemeItem;
import com.calroro.os14launcher.util.ContentUrls;
import com.google.gson.Gson;
import com.system.launcher.ios14.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A section of the catalogue screen (its "screen" argument: Theme, Wallpapers, Ringtone or Fonts): its categories; in Theme, a tapped category's themes. */
public class ThemeListFragment extends BaseFragment {
    public final ArrayList<String> items = new ArrayList<>();
    public RecyclerView list;
    public final ArrayList<ThemeItem> themes = new ArrayList<>();
    public RecyclerView themeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_theme_list, container, false);
        list = view.findViewById(R.id.rv_categories);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ShortcutHolder(requireContext(), items, position -> loadThemes(items.get(position))));
        // The themes section lists a tapped category's themes below the categories.
        themeList = view.findViewById(R.id.rv_items);
        themeList.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        themeList.setAdapter(new ThemeClickHandler(requireActivity(), themes));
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

    /** In the themes section, loads the category's themes from the catalogue server; other sections keep only their categories. */
    public final void loadThemes(String category) {
        if (getArguments() == null || !"Theme".equals(getArguments().getString("screen"))) return;
        String url = ContentUrls.resolve("https://api.launcher-store.example/themes-api") + "?category=" + Uri.encode(category);
        FileExplorerApp.getInstance().getRequestQueue().add(new StringRequest(0, url, response -> {
            try {
                List<ThemeItem> loaded = new Gson().fromJson(new JSONObject(response).getJSONArray("data").toString(), new ThemeListTypeToken().type);
                themes.clear();
                themes.addAll(loaded);
                themeList.setVisibility(View.VISIBLE);
                themeList.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                ErrorReporter.logHandled("ThemeListFragment", e);
            }
        }, error -> ErrorReporter.logHandled("ThemeListFragment", error)));
    }
}
