package unnamed;

import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;


/**
 * Option chips and buttons of two tools, told apart by owner and kind. The QR maker (with an
 * index): 0 picks the code type, 1 the error correction level, 2 the Wi-Fi security. The
 * watermark tool: 0 and 4 choose photos, 1 changes the logo, 2 toggles the tiled position,
 * 3 shares every marked photo, 5 saves them all into a picked folder.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int index;
    public final byte kind;

    public OptionClickListener(Object owner, int index, byte kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    public OptionClickListener(Object owner, byte kind) {
        this(owner, 0, kind);
    }

    /** The online match menu's option buttons (owner an OnlineMatchDialog): 0 seat count, 1 dice per roll. */
    public android.widget.TextView[] options;

    public OptionClickListener(Object owner, int index, android.widget.TextView[] options, byte kind) {
        this(owner, index, kind);
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        if (owner instanceof OnlineMatchDialog) {
            OnlineMatchDialog menu = (OnlineMatchDialog) owner;
            menu.performButtonHaptic();
            if (kind == 0) {
                menu.cellStyle = index;
                menu.highlightSelected(options, index, 2);
            } else {
                if (menu.listener != null) menu.listener.setDiceMode(index);
                menu.highlightSelected(options, index, 1);
            }
            return;
        }
        if (owner instanceof QrCodeToolView) {
            onQrOption((QrCodeToolView) owner);
        } else {
            onWatermarkOption((MultiModeToolView) owner);
        }
    }

    private void onQrOption(QrCodeToolView tool) {
        switch (kind) {
            case 0:
                tool.type = index;
                tool.prefs.edit().putInt("type", index).apply();
                tool.updateTypeOptions();
                tool.updateInputFields();
                break;
            case 1:
                tool.ecc = index;
                tool.prefs.edit().putInt("ecc", index).apply();
                tool.updateEccOptions();
                break;
            default:
                tool.prefs.edit().putInt("wifisec", index).apply();
                tool.updateInputFields();
                break;
        }
        tool.regenerate();
    }

    private void onWatermarkOption(MultiModeToolView tool) {
        ToolActivity activity = (ToolActivity) tool.getContext();
        switch (kind) {
            case 1:
                activity.launchMediaPicker(3402);
                return;
            case 2: {
                GridState settings = (GridState) tool.state;
                // Tiled is position 9; turning it off returns to the bottom-right cell.
                settings.position = settings.position == 9 ? 8 : 9;
                tool.saveSettings();
                tool.buildOptions();
                tool.refreshPreview();
                return;
            }
            case 3:
                if (tool.canSave()) {
                    tool.importPhoto(false, null);
                }
                return;
            case 5:
                // Saved into a folder the user picks (request 3403).
                if (tool.canSave()) {
                    BackgroundExecutor.showToast(activity, com.system.launcher.ios14.R.string.ap_watermark_pick_folder);
                    activity.launchOpenTree(3403);
                }
                return;
            default:
                activity.launchMediaPicker(3401);
        }
    }
}
