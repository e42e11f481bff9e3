package unnamed;

import android.view.View;

/**
 * Kind 9: the answer to an icon dragged out of a folder onto the page (InfoDataStore.handleDrop):
 * placed, it leaves the folder (an emptied folder closes); not placed, it shows again in the folder.
 */
public final class BandCountListener implements SettingsChangeListener, IconSource, RowAdder, TouchCallback {
    public final Object target;
    public final Object first;
    public final Object second;
    public final byte kind;

    public BandCountListener(Object target, Object first, Object second, byte kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /**
     * Kind 5 (ExplorerAdapter.loadMediaIcon): the album art of the audio file named first (a display name), found
     * in MediaStore through the resolver (target) and drawn with the resources (second); null when it has none.
     */
    @Override
    public android.graphics.drawable.Drawable loadIcon() {
        android.content.ContentResolver resolver = (android.content.ContentResolver) target;
        android.net.Uri collection = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try (android.database.Cursor c = resolver.query(collection, new String[]{android.provider.MediaStore.Audio.Media._ID},
                android.provider.MediaStore.Audio.Media.DISPLAY_NAME + " = ?", new String[]{(String) first}, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            android.net.Uri uri = android.content.ContentUris.withAppendedId(collection, c.getLong(0));
            android.graphics.Bitmap art = resolver.loadThumbnail(uri, new android.util.Size(256, 256), null);
            return new android.graphics.drawable.BitmapDrawable((android.content.res.Resources) second, art);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Kind 4 (ElectronicsTool's colour-code tab): the band count picked (index 0..2 = 4..6 bands) is saved, the
     * bands are laid out again for the saved resistance, no band stays selected, and the readout (second) updates.
     */
    @Override
    public void onTabSelected(int index) {
        ElectronicsTool tool = (ElectronicsTool) target;
        ResistorBandView bands = (ResistorBandView) first;
        int count = index + 4;
        tool.prefs.edit().putInt("bands", count).apply();
        tool.resistorBands = ElectronicsTool.bandLayoutFor(count);
        int[] loaded = ElectronicsTool.toResistorBands(tool.prefs.getFloat("ohms", 220f), count);
        if (loaded != null) {
            System.arraycopy(loaded, 0, tool.resistorBands, 0, count == 4 ? 3 : 4);
        }
        bands.selectedIndex = -1;
        bands.invalidate();
        ((Runnable) second).run();
    }

    public void onComplete(boolean placed) {
        switch (this.kind) {
            case 9: {
                FolderView folder = (FolderView) this.target;
                ((LaunchHandler) this.first).cancel();
                LauncherItemView view = (LauncherItemView) this.second;
                view.setVisibility(View.VISIBLE);
                if (placed) {
                    folder.items.remove(view.getItem());
                    folder.refreshItemViews();
                    if (folder.items.isEmpty()) {
                        folder.animateClose();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Kind 2: the server's daily game (a DailyInfo) for the games hub (target), kept in the
     * "games_daily" preferences; when it differs from the game the hub shows (first), the refresh
     * (second) runs.
     */
    @Override
    public void onSettingsChanged(KeyList result) {
        if (kind != 2 || !result.isSuccessful() || result.value == null) return;
        android.app.Activity hub = (android.app.Activity) target;
        DailyInfo daily = (DailyInfo) result.value;
        hub.getApplicationContext().getSharedPreferences("games_daily", 0).edit()
                .putString("date", daily.date).putString("game", daily.gameKey).putLong("ends", daily.endsAt).apply();
        if (!hub.isFinishing() && !hub.isDestroyed() && GameRepository.getDailyGame(hub) != first) {
            ((Runnable) second).run();
        }
    }

    /**
     * Kind 20 (WidgetPickerAdapter): a widget (first) long-pressed in the picker (target): the picker window hides,
     * the widget's preview (second, its ImageView) follows the finger over the page, and the widget is picked.
     */
    @Override
    public void onLongPress(View view) {
        if (kind != 20) return;
        WidgetPickerController picker = ((WidgetPickerAdapter) target).touchHelper;
        picker.hideDialogWindow();
        View preview = (View) second;
        if (preview.getWidth() > 0 && preview.getHeight() > 0) {
            android.graphics.Bitmap snapshot = android.graphics.Bitmap.createBitmap(preview.getWidth(), preview.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);
            preview.draw(new android.graphics.Canvas(snapshot));
            picker.activity.showDragPreview(snapshot);
        }
        picker.onWidgetSelected((WidgetItemRef) first);
    }
}
