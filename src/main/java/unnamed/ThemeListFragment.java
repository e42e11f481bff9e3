package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

/** A section of the catalogue screen (its "screen" argument: Theme, Wallpapers, Ringtone or Fonts): its categories. */
public class ThemeListFragment extends BaseFragment {
    public final ArrayList<String> items = new ArrayList<>();
    public RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_theme_list, container, false);
        list = view.findViewById(R.id.rv_categories);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ShortcutHolder(requireContext(), items, position -> { }));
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
}
