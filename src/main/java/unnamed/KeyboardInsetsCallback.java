package unnamed;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/** Moves the search dialog's bar with the keyboard, frame by frame, while the keyboard animates. */
public final class KeyboardInsetsCallback extends WindowInsetsAnimationCompat.Callback {
    public final SearchDialog search;

    public KeyboardInsetsCallback(SearchDialog search) {
        super(DISPATCH_MODE_STOP);
        this.search = search;
    }

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> running) {
        search.applyInsets(insets);
        return insets;
    }
}
