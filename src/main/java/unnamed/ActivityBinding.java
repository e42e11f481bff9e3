package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * Views of a screen, by role. The daily check-in screen fills it by hand; inflate builds it for
 * the grid picker: root, preview, close button, options row, its scroller, done, title.
 */
public final class ActivityBinding {
    public View primary;
    public View secondary;
    public View tertiary;
    public View quaternary;
    public View quinary;
    public View senaryProvider;
    public View septenaryProvider;

    public static ActivityBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_grid_picker, null, false);
        ActivityBinding binding = new ActivityBinding();
        binding.primary = root;
        binding.secondary = root.findViewById(R.id.grid_preview);
        binding.tertiary = root.findViewById(R.id.iv_grid_close);
        binding.quaternary = root.findViewById(R.id.ll_grid_options);
        binding.quinary = root.findViewById(R.id.hsv_grid_options);
        binding.senaryProvider = root.findViewById(R.id.tv_grid_done);
        binding.septenaryProvider = root.findViewById(R.id.tv_grid_title);
        return binding;
    }
}
