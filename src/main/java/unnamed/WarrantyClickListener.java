/*
 * Handles the clicks of one item-editing panel, with kind choosing the action. The save path reads
 * the draft from the panel's preferences, validates it, writes it into a JSON row, moves or
 * deletes the photo file, saves, then schedules or cancels reminders.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WarrantyClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanel host;

    public WarrantyClickListener(ToolPanel toolPanel, byte b) {
        this.kind = b;
        this.host = toolPanel;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        ToolPanel toolPanel = this.host;
        // Kind selects the action: 0 camera, 1 media picker, 2 clear photo, 3 new edit, any other
        // value saves the form.
        switch (b) {
            case 0:
                ToolActivity context = (ToolActivity) toolPanel.getContext();
                context.getClass();
                // Camera use goes through the permission request with RequestCallback and code 62;
                // the picker below uses code 61.
                context.runWithPermission(new RequestCallback(context, 62), "android.permission.CAMERA");
                break;
            case 1:
                ((ToolActivity) toolPanel.getContext()).launchMediaPicker(61);
                break;
            case 2:
                ((SharedPreferences) toolPanel.prefs).edit().putString("ed_photo", "none").apply();
                toolPanel.render();
                break;
            case 3:
                toolPanel.startEdit(null);
                break;
            default:
                File dir = (File) toolPanel.aux;
                Context panelContext = toolPanel.getContext();
                SharedPreferences prefs = (SharedPreferences) toolPanel.prefs;
                String name = prefs.getString("ed_name", "").trim();
                LocalDate bought = ParcelWriter.parseDate(prefs.getString("ed_bought", ""));
                double months = ParcelWriter.parseNumber(prefs.getString("ed_months", ""));
                if (name.isEmpty()) {
                    ParcelWriter.showToast(panelContext, R.string.ap_warranty_need_name);
                } else if (bought == null || Double.isNaN(months) || months < 1.0d || months > 600.0d) {
                    ParcelWriter.showToast(panelContext, R.string.ap_warranty_need_months);
                } else {
                    // A missing ed_id looks up 0; when no row matches, a new row with a time-based
                    // id is appended to rows.
                    JSONObject item = toolPanel.findItem(prefs.getLong("ed_id", 0L));
                    long id;
                    try {
                        if (item == null) {
                            item = new JSONObject().put("id", System.currentTimeMillis());
                            ((JSONArray) toolPanel.rows).put(item);
                        }
                        id = item.optLong("id");
                        String photo = prefs.getString("ed_photo", "none");
                        // Named after the row id, so id 42 uses 42.jpg; draft moves draft.jpg into
                        // place, none deletes it, anything else keeps it.
                        File photoFile = new File(dir, id + ".jpg");
                        if ("draft".equals(photo)) {
                            photoFile.delete();
                            new File(dir, "draft.jpg").renameTo(photoFile);
                        } else if ("none".equals(photo)) {
                            photoFile.delete();
                        }
                        // Months is truncated to an int, so 12.9 is stored as 12, and photo
                        // records whether the file exists after the moves.
                        item.put("name", name).put("bought", bought.toString()).put("months", (int) months).put("note", prefs.getString("ed_note", "").trim()).put("remind", prefs.getBoolean("ed_remind", true)).put("photo", photoFile.isFile());
                    } catch (JSONException unused) {
                        return;
                    }
                    toolPanel.saveItems();
                    if (item.optBoolean("remind")) {
                        ((ToolActivity) toolPanel.getContext()).runWithNotificationPermission(new TodoClearAction(panelContext, item, (byte) 25));
                    } else {
                        ToolPanel.cancelReminders(panelContext, id);
                    }
                    toolPanel.setEditing(false);
                }
                break;
        }
    }
}
