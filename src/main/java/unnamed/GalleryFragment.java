package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.os14launcher.background.WallpapersActivity;
import com.system.launcher.ios14.R;

/** The wallpapers screen's Gallery tab: picks a photo of the device's gallery to preview and set. */
public class GalleryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            ((WallpapersActivity) requireActivity()).galleryLauncher.launch(pick);
        });
        return view;
    }
}
