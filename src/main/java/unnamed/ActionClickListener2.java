/*
 * Routes a view click to one of many small handlers, chosen by a byte code fixed when the listener
 * is built. Each listener holds a target and an argument whose real types depend on that code.
 * onClick reads the three fields, casts target and argument to the types that branch expects, and
 * either acts on them directly or hands off to dialogs, preferences, activities or a background
 * executor. Codes without a case of their own fall to the default branch, so the caller must pair
 * each code with matching object types.
 */
package unnamed;

import android.content.DialogInterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.games.ChallengesActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.Attributes;
import com.calroro.os14launcher.model.Notification;
import com.calroro.os14launcher.model.NotificationRow;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the values used are 0, 2, 3, 9 to 13, 15 to 17, 20 to 26 and
     * 28, and any other value runs the default branch.
     */
    public final byte action;
    /**
     * The object the branch acts on; it is untyped here and cast in each case, so its class must
     * match what the chosen action expects.
     */
    public final Object target;
    /**
     * Extra data for the branch, such as a dialog, a view holder, a date or a Runnable, cast like
     * target.
     */
    public final Object argument;

    /**
     * The byte comes last, after the two objects, unlike the field order.
     */
    public ActionClickListener2(Object target, Object argument, byte action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Copies the fields into locals, then each case casts them and returns, so no case falls
     * through into the next.
     */
    @Override
    public final void onClick(View view) {
        byte action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 0:
                {
                    TrailRenderer renderer = (TrailRenderer) target;
                    DialogInterface dialog = (DialogInterface) argument;
                    AppGroupHost pending = (AppGroupHost) renderer.path;
                    // Copies glowPaint into a new ArrayList before saving, so save receives its
                    // own list rather than the renderer's.
                    ArrayList list = new ArrayList<>((ArrayList) renderer.glowPaint);
                    pending.save(list);
                    // The dialog is dismissed only after the save call has returned.
                    DownloadDir.dismissDialog(dialog);
                    return;
                }
            case 2:
                {
                    AppPickerAdapter adapter = (AppPickerAdapter) target;
                    int position = ((AppPickerViewHolder) argument).position();
                    // A position of -1 means the holder is not bound to an adapter row, so the tap
                    // is ignored rather than indexing apps with -1.
                    if (position != -1) {
                        adapter.hostActivity.onAppClicked((AppDetail) adapter.apps.get(position));
                    }
                    return;
                }
            case 3:
                {
                    LoyaltyCardsView cards = (LoyaltyCardsView) target;
                    String type = (String) argument;
                    // Stores the chosen type under "ed_type" before refresh, so the refresh reads
                    // the new value.
                    cards.prefs.edit().putString("ed_type", type).apply();
                    cards.refresh();
                    return;
                }
            case 9:
                {
                    ToolPanel clockView = (ToolPanel) target;
                    PhysicalConstant constant = (PhysicalConstant) argument;
                    String value = constant.value;
                    int exponent = constant.exponent;
                    ClipboardManager clipboard = (ClipboardManager) clockView.getContext().getSystemService("clipboard");
                    // getSystemService may return null, and then nothing is copied, shown or
                    // logged.
                    if (clipboard != null) {
                        // The copied text is the value alone when the exponent is zero, else
                        // value, "e", exponent; for example "6.626" with exponent -34 gives
                        // "6.626e-34".
                        clipboard.setPrimaryClip(ClipData.newPlainText(clockView.getContext().getString(constant.nameRes),
                                exponent == 0 ? value : new StringBuilder(value).append("e").append(exponent).toString()));
                        // On API 33 and above the system shows its own notice for clipboard
                        // copies, so the toast is shown only on older versions.
                        if (Build.VERSION.SDK_INT < 33) {
                            Toast.makeText(clockView.getContext(),
                                    clockView.getContext()
                                    .getString(R.string.tl_constants_copied,
                                    exponent != 0 ? new StringBuilder(value).append("e").append(exponent).toString() : value), 0).show();
                        }
                        Analytics.logEvent("tool_constants_copy");
                    }
                    return;
                }
            case 10:
                {
                    CountdownSheet sheet = (CountdownSheet) target;
                    LocalDate date = (LocalDate) argument;
                    // Seeds the editor's preferences with a blank draft: edit id 0, empty name, a
                    // date 30 days after the tapped date stored as an epoch day, the second
                    // palette colour, not yearly, with notifications on.
                    sheet.prefs.edit().putLong("edit", 0L).putString("d_name", "")
                            .putLong("d_date", date.plusDays(30L).toEpochDay()).putInt("d_colour", ColorPalette2.COLOURS[1])
                            .putBoolean("d_yearly", false).putBoolean("d_notify", true).apply();
                    // showEditor runs after apply, so the editor finds the seeded values.
                    sheet.showEditor();
                    return;
                }
            case 11:
                {
                    // Index 0 is edit and index 1 is delete, so the chosen index tells the choice
                    // listener which action to run.
                    String[] ss = new String[2];
                    CountdownSheet sheet = (CountdownSheet) target;
                    CalendarEvent event = (CalendarEvent) argument;
                    Context context = sheet.getContext();
                    ss[0] = context.getString(R.string.ap_notes_edit);
                    ss[1] = context.getString(R.string.ap_notes_delete);
                    WindowBackgroundStyler builder = DialogFactory.create(context);
                    String title = event.name;
                    ((DialogParams) builder.params).message = title;
                    // Action code 2 lets the shared choice listener handle edit or delete for this
                    // event.
                    builder.setItems(ss, new DialogChoiceListener(sheet, event, context, (byte) 2));
                    builder.show();
                    return;
                }
            case 12:
                {
                    NotificationAdapter focus = (NotificationAdapter) target;
                    NotificationState state = focus.findState((NotificationViewHolder) argument);
                    if (state != null) {
                        NotificationRow row = state.row;
                        // Removes the row itself and then every child notification's key, so
                        // neither map keeps entries for the dismissed group before refresh.
                        focus.rowMap.remove(row.id);
                        for (Notification notification : row.children) {
                            focus.notificationMap.remove(notification.key);
                        }
                        focus.refresh();
                    }
                    return;
                }
            case 13:
                {
                    CustomiseTileAdapter tile = (CustomiseTileAdapter) target;
                    CustomiseEntry entry = (CustomiseEntry) argument;
                    Activity activity = tile.activity;
                    String key = (String) entry.key;
                    // Only the "appearance" key opens a dialog in place; every other key is
                    // returned to the caller as the result.
                    if ("appearance".equals(key)) {
                        DesktopUtils.showAppearanceDialog(activity, new RedrawTask(activity, (byte) 22));
                    } else {
                        // Result code -1 is Activity.RESULT_OK, and the key travels in the
                        // "customise_item" extra.
                        activity.setResult(-1, new Intent().putExtra("customise_item", key));
                        activity.finish();
                    }
                    return;
                }
            case 15:
                {
                    ToolPage page = (ToolPage) target;
                    Runnable runnable = (Runnable) argument;
                    Context context = page.getContext();
                    CharSequence[] sequences = {context.getString(R.string.ap_prayer_place_use_location),
                            context.getString(R.string.ap_prayer_place_pick_city),
                            context.getString(R.string.ap_prayer_place_type)};
                    WindowBackgroundStyler builder = DialogFactory.create(context);
                    builder.setTitle(R.string.ap_prayer_place_title);
                    // Code 3 maps the three choices, use location, pick a city or type a place, to
                    // their handlers, with runnable passed along.
                    builder.setItems(sequences, new DialogChoiceListener(page, context, runnable, (byte) 3));
                    // A null listener on the cancel button just closes the dialog.
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                    return;
                }
            case 16:
                {
                    ListController controller = (ListController) target;
                    EditText input = (EditText) argument;
                    String text = controller.draft.trim();
                    // The draft is trimmed first, so a draft of only spaces counts as empty and
                    // the input just takes focus again.
                    if (text.isEmpty()) {
                        input.requestFocus();
                    } else {
                        FlashcardDeck item = new FlashcardDeck();
                        item.id = controller.nextId();
                        item.text = text;
                        // New decks go to index 0, so the newest appears first.
                        controller.items.add(0, item);
                        controller.onItemsChanged();
                        // The draft is cleared both in memory and in the "draftDeck" preference,
                        // so a reopened screen does not restore the text just added.
                        controller.draft = "";
                        AnimMath.savePref(controller.prefs, "draftDeck", "");
                        controller.selectedId = item.id;
                        controller.selectItem(1);
                    }
                    return;
                }
            case 17:
                {
                    NotifyReasonView reason = (NotifyReasonView) target;
                    ToolPage page = (ToolPage) argument;
                    Context context = reason.getContext();
                    // When notifications are already enabled, the tap opens this app's
                    // notification settings.
                    if (reason.areNotificationsEnabled()) {
                        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Falls back to the app details screen when no notification settings
                            // screen exists, and shows a long toast if neither opens.
                            try {
                                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                        Uri.fromParts("package", context.getPackageName(), null)));
                            } catch (ActivityNotFoundException e1) {
                                Toast.makeText(context, R.string.tl_focus_no_settings, 1).show();
                            }
                        }
                    } else {
                        // Records that permission was asked before the request is made.
                        context.getSharedPreferences("tool_calc3_notify", 0).edit().putBoolean("asked", true).apply();
                        ((ToolActivity) page.getContext()).runWithNotificationPermission(new InputWatcherListener(reason, (byte) 5));
                    }
                    return;
                }
            case 20:
                {
                    Context context = (GamesActivity) target;
                    GameType2 entry = (GameType2) argument;
                    Analytics.logEvent("games_daily_open");
                    // The game is passed by its name() string and flagged as the daily run.
                    context.startActivity(new Intent(context, GameActivity.class).putExtra("game", entry.name())
                            .putExtra("daily", true));
                    return;
                }
            case 21:
                {
                    GifMakerPage progress = (GifMakerPage) target;
                    Context context = (Context) argument;
                    // Code 18 selects the page's handler that runs once the clear is confirmed.
                    ParcelWriter.confirm(context, context.getString(R.string.tl_gif_maker_clear_confirm), R.string.tl_gif_maker_clear,
                            new InputWatcherListener(progress, (byte) 18));
                    return;
                }
            case 22:
                {
                    GlassMenuItem item = (GlassMenuItem) target;
                    Runnable runnable = (Runnable) argument;
                    // The runnable runs only for an item that is neither disabled nor hidden,
                    // while item.action runs on every tap.
                    if (!item.disabled && !item.hidden) {
                        runnable.run();
                    }
                    item.action.run();
                    return;
                }
            case 23:
                {
                    GradesTool tool = (GradesTool) target;
                    Context context = (ToolActivity) argument;
                    ParcelWriter.confirm(context, context.getString(R.string.tl_grades_clear_ask), R.string.tl_grades_clear,
                            new TargetWatcher(tool, (byte) 2));
                    return;
                }
            case 24:
                {
                    GraphPanel panel = (GraphPanel) target;
                    // Only element 1 of the string array is inserted.
                    String value = ((String[]) argument)[1];
                    EditText input = panel.firstInput;
                    // A selection index can be -1 when there is no selection, so both ends are
                    // clamped to 0.
                    int start = Math.max(0, input.getSelectionStart());
                    int end = Math.max(0, input.getSelectionEnd());
                    // min and max put the ends in order, so a backwards selection from 5 to 2
                    // replaces the range 2 to 5.
                    input.getText().replace(Math.min(start, end), Math.max(start, end), value);
                    input.requestFocus();
                    return;
                }
            case 25:
                {
                    ToolPanelView panel = (ToolPanelView) target;
                    Context context = (Context) argument;
                    // d_remind holds minutes since midnight; a missing value, or -1, clamps to 0,
                    // giving midnight, and 570 gives 9:30.
                    int remind = Math.max(panel.prefs.getInt("d_remind", -1), 0);
                    CountdownUtils.pickTime(context, LocalTime.of(remind / 60, remind % 60), new TimePickListener(panel));
                    return;
                }
            case 26:
                {
                    String[] ss = new String[2];
                    ToolPanelView panel = (ToolPanelView) target;
                    TrackState track = (TrackState) argument;
                    Context context = panel.getContext();
                    ss[0] = context.getString(R.string.ap_notes_edit);
                    ss[1] = context.getString(R.string.ap_notes_delete);
                    WindowBackgroundStyler builder = DialogFactory.create(context);
                    String label = track.label;
                    ((DialogParams) builder.params).message = label;
                    // Code 6 handles edit or delete for this track, as code 2 does for calendar
                    // events.
                    builder.setItems(ss, new DialogChoiceListener(panel, track, context, (byte) 6));
                    builder.show();
                    return;
                }
            case 28:
                {
                    Activity activity = (Activity) target;
                    String path = (String) argument;
                    // Other activity types, and safe mode, make the tap do nothing.
                    if (activity instanceof MainActivity) {
                        MainActivity activity1 = (MainActivity) activity;
                        if (!activity1.getPackageManager().isSafeMode()) {
                            // The current pager page is read here on the click thread, before the
                            // work moves to the background executor.
                            int currentItem = activity1.pager.getCurrentItem();
                            AddAppsCallback builder = new AddAppsCallback((byte) 8, activity1, path, false);
                            MainActivity.backgroundExecutor.submit(new AppLockTask(path, currentItem, activity1, builder, (byte) 1));
                        }
                    }
                    return;
                }
            default:
                {
                    // Any code without its own case lands here, so the objects must be a
                    // SearchAdapter and an AppDetail.
                    SearchAdapter search = (SearchAdapter) target;
                    AppDetail detail = (AppDetail) argument;
                    SearchDialog panel = (SearchDialog) search.owner;
                    // The dialog is closed at once, before the app is handed to the activity.
                    panel.dismissImmediately();
                    panel.activity.handleAttributes(new Attributes(detail.userId, detail.label, true, detail.pkg, detail.activityInfoName, false,
                            detail.isLocked, detail.isCurrentUser));
                    return;
                }
        }
    }
}
