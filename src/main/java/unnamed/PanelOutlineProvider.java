package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.calroro.os14launcher.panel.PanelMusicView;

/** Kind 1: the music card's album art, a rounded square whose corner (maxD) the card sets in onMeasure. */
public final class PanelOutlineProvider extends ViewOutlineProvider {
    public final PanelMusicView panel;
    public final byte kind;

    public PanelOutlineProvider(PanelMusicView panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), panel.maxD);
    }
}
