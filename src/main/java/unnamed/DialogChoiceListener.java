/*
 * Reacts to a tap in one of several tool dialogs by running the case in onClick that matches kind.
 * Each case casts host, first and second to the types it expects, so the constructor arguments
 * must suit the kind they come with, or onClick throws ClassCastException. Most cases branch on
 * which, the index of the tapped item: index 0 tends to edit or act, and a later index deletes,
 * shares or opens a further dialog. Any kind outside 0 through 9 goes to the default case, which
 * works on a savings goal held as JSON.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

// Shared click handler for several tool dialogs; kind selects which dialog it serves.
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
   /**
    * Chooses the case in onClick; 0 to 9 each have their own case, and every other byte value uses
    * the default case.
    */
   public final byte kind;
   /**
    * The view or activity the choice acts on, for example the activity whose appearance changes
    * for kind 0 or the MetronomeView for kind 7.
    */
   public final KeyEvent.Callback host;
   /**
    * Payload for the case, for example the label array for kind 0 or the card JSON for kind 1;
    * onClick casts it without a check.
    */
   public final Object first;
   /**
    * Second payload for the case, often a Context or a Runnable to call back; like first, it is
    * cast without a check.
    */
   public final Object second;

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // For the list cases, which is the index of the tapped row, and each case maps it to its own
      // actions.
      switch (this.kind) {
         case 0:
            Activity activity = (Activity) this.host;
            String[] choices = (String[]) this.first;
            Runnable runnable = (Runnable) this.second;
            // The dialog is dismissed before the choice is applied, and runnable still runs
            // afterwards even when the choice matches the stored setting.
            LauncherUtils3.dismissDialog(dialogInterface);
            String choice = choices[which];
            Context applicationContext = activity.getApplicationContext();
            String appearanceSetting = HomeLayoutHelper.getAppearanceSetting(applicationContext);
            // -1 follows the system setting
            int nightMode = -1;
            // Choosing the appearance already stored writes nothing and does not call
            // ThemeAnalytics.
            if (!choice.equals(appearanceSetting)) {
               // The stored preference and HomeLayoutHelper.appearanceCache are set together, so
               // the in-memory copy matches what was saved.
               PreferencesProvider.getPreferences(applicationContext).edit().putString("appearance", choice).apply();
               HomeLayoutHelper.appearanceCache = choice;
               boolean darkModeActive = HomeLayoutHelper.isDarkModeActive();
               // The configuration is refreshed only when the computed dark state differs from the
               // last recorded LauncherUtils.systemDarkMode, which is then updated.
               if (darkModeActive != LauncherUtils.systemDarkMode) {
                  LauncherUtils.systemDarkMode = darkModeActive;
                  LauncherUtils.refreshConfig(applicationContext);
               }
               // Maps the choice to a night mode value: "dark" gives 2, "light" gives 1, and any
               // other choice keeps -1.
               switch (choice) {
                  case "dark":
                     nightMode = 2;
                     break;
                  case "light":
                     nightMode = 1;
                     break;
               }
               ThemeAnalytics.setNightMode(nightMode);
            }
            runnable.run();
            break;
         case 1:
            LoyaltyCardsView loyaltyCardsView = (LoyaltyCardsView) this.host;
            JSONObject card = (JSONObject) this.first;
            Context context = (Context) this.second;
            // Row 0 opens the card editor; any other row shows a delete question naming the card
            // and passes the confirm dialog a DispatchRunnable of kind 8.
            if (which == 0) {
               loyaltyCardsView.openEditor(card);
            } else {
               ParcelWriter.confirm(context, context.getString(R.string.ap_cards_delete_ask, card.optString("name")), R.string.ap_money_delete, new DispatchRunnable(loyaltyCardsView, card, (byte) 8));
            }
            break;
         case 2:
            CountdownSheet countdownSheet = (CountdownSheet) this.host;
            CalendarEvent calendarEvent = (CalendarEvent) this.first;
            Context countdownContext = (Context) this.second;
            if (which == 0) {
               // The event is staged in prefs before showEditor is called: its id goes under
               // "edit", its date as an epoch day (1970-01-02 gives 1), and the other fields under
               // the "d_" keys.
               countdownSheet.prefs.edit().putLong("edit", calendarEvent.id).putString("d_name", calendarEvent.name).putLong("d_date", calendarEvent.date.toEpochDay()).putInt("d_colour", calendarEvent.colour).putBoolean("d_yearly", calendarEvent.yearly).putBoolean("d_notify", calendarEvent.notify).apply();
               countdownSheet.showEditor();
            } else {
               ColorPalette2.showConfirm(countdownContext, countdownContext.getString(R.string.ap_countdown_delete_confirm, calendarEvent.name), countdownContext.getString(R.string.ap_notes_delete), new ConfirmAction(countdownSheet, countdownContext, calendarEvent, (byte) 7));
            }
            break;
         case 3:
            BaseToolPanel toolPanel2 = (BaseToolPanel) this.host;
            Context panelContext = (Context) this.first;
            Runnable onPlaceChanged = (Runnable) this.second;
            // Row 0 asks for coarse location permission and runs DeferredTask3 through
            // runWithPermission, row 1 opens the city picker further down, and any higher row
            // opens manual entry.
            if (which == 0) {
               ((ToolActivity) toolPanel2.getContext()).runWithPermission(new DeferredTask3(panelContext, onPlaceChanged, (byte) 6), "android.permission.ACCESS_COARSE_LOCATION");
            } else {
               if (which != 1) {
                  // Manual entry of a place name and coordinates
                  ContextThemeWrapper themedContext = DialogFactory.themed(panelContext);
                  LinearLayout linearLayout = new LinearLayout(themedContext);
                  linearLayout.setOrientation(1);
                  // The side padding is 24dp, the top padding is a third of that, and there is no
                  // bottom padding.
                  int padding = ViewFactory2.dp(24.0f, themedContext);
                  linearLayout.setPadding(padding, padding / 3, padding, 0);
                  GeoPlace savedLocation = BlurUtils.savedLocation(panelContext);
                  // The name is prefilled only for a saved place that was not set automatically.
                  // Coordinates are formatted with four decimals under Locale.US, so the separator
                  // is a dot, as in 21.3891.
                  TextInputLayout nameField = BlurUtils.addField(themedContext, linearLayout, R.string.ap_prayer_place_name, 8193, (savedLocation == null || savedLocation.automatic) ? "" : savedLocation.name);
                  TextInputLayout latField = BlurUtils.addField(themedContext, linearLayout, R.string.ap_prayer_place_lat, 12290, savedLocation != null ? String.format(Locale.US, "%.4f", Double.valueOf(savedLocation.latitude)) : "");
                  TextInputLayout lonField = BlurUtils.addField(themedContext, linearLayout, R.string.ap_prayer_place_lon, 12290, savedLocation != null ? String.format(Locale.US, "%.4f", Double.valueOf(savedLocation.longitude)) : "");
                  TextView hintView = ViewFactory2.createText(themedContext, 13.0f, R.color.tg_text_secondary, false);
                  hintView.setText(R.string.ap_prayer_place_type_hint);
                  hintView.setPadding(0, ViewFactory2.dp(6.0f, panelContext), 0, 0);
                  linearLayout.addView(hintView);
                  ScrollView scrollView = new ScrollView(themedContext);
                  scrollView.addView(linearLayout);
                  WindowBackgroundStyler builder = DialogFactory.create(panelContext);
                  builder.setTitle(R.string.ap_prayer_place_type);
                  ((AlertParams) builder.params).view = scrollView;
                  // OK is given a null click listener; the show listener set below receives the
                  // three fields, the context and onPlaceChanged.
                  builder.setPositiveButton(android.R.string.ok, null);
                  builder.setNegativeButton(android.R.string.cancel, null);
                  AppDialog appDialog = builder.create();
                  DialogShowListener dialogShowListener = new DialogShowListener(appDialog, latField, lonField, panelContext, nameField, onPlaceChanged);
                  Dialog dialog = appDialog;
                  // The show listener is attached before show() so that it is in place when the
                  // dialog first appears.
                  dialog.setOnShowListener(dialogShowListener);
                  dialog.show();
                  break;
               }
               // Each entry is "name,latitude,longitude"
               String[] cities = new String[]{"Makkah,21.3891,39.8579", "Madinah,24.4686,39.6142", "Riyadh,24.7136,46.6753", "Jeddah,21.4858,39.1925", "Dubai,25.2048,55.2708", "Abu Dhabi,24.4539,54.3773", "Doha,25.2854,51.5310", "Kuwait City,29.3759,47.9774", "Muscat,23.5880,58.3829", "Manama,26.2285,50.5860", "Amman,31.9454,35.9284", "Baghdad,33.3152,44.3661", "Tehran,35.6892,51.3890", "Istanbul,41.0082,28.9784", "Ankara,39.9334,32.8597", "Cairo,30.0444,31.2357", "Alexandria,31.2001,29.9187", "Casablanca,33.5731,-7.5898", "Algiers,36.7538,3.0588", "Tunis,36.8065,10.1815", "Khartoum,15.5007,32.5599", "Lagos,6.5244,3.3792", "Kano,12.0022,8.5920", "Dakar,14.7167,-17.4677", "Nairobi,-1.2921,36.8219", "Karachi,24.8607,67.0011", "Lahore,31.5204,74.3587", "Islamabad,33.6844,73.0479", "Kabul,34.5553,69.2075", "Delhi,28.6139,77.2090", "Mumbai,19.0760,72.8777", "Hyderabad,17.3850,78.4867", "Dhaka,23.8103,90.4125", "Chittagong,22.3569,91.7832", "Jakarta,-6.2088,106.8456", "Kuala Lumpur,3.1390,101.6869", "Singapore,1.3521,103.8198", "Tashkent,41.2995,69.2401", "Baku,40.4093,49.8671", "Moscow,55.7558,37.6173", "Kazan,55.7887,49.1221", "London,51.5074,-0.1278", "Birmingham,52.4862,-1.8904", "Paris,48.8566,2.3522", "Berlin,52.5200,13.4050", "Amsterdam,52.3676,4.9041", "Brussels,50.8503,4.3517", "Madrid,40.4168,-3.7038", "Rome,41.9028,12.4964", "Stockholm,59.3293,18.0686", "New York,40.7128,-74.0060", "Chicago,41.8781,-87.6298", "Los Angeles,34.0522,-118.2437", "Houston,29.7604,-95.3698", "Toronto,43.6532,-79.3832", "Sydney,-33.8688,151.2093", "Melbourne,-37.8136,144.9631", "Johannesburg,-26.2041,28.0473"};
               // The display names are the text of each entry up to indexOf(44), for example
               // "Dubai" from the Dubai entry; the full strings in cities keep their coordinates.
               ArrayList cityNames = new ArrayList();
               for (String city : cities) {
                  cityNames.add(city.substring(0, city.indexOf(44)));
               }
               Context pickerContext = DialogFactory.themed(panelContext);
               LinearLayout pickerLayout = new LinearLayout(pickerContext);
               pickerLayout.setOrientation(1);
               int sidePadding = ViewFactory2.dp(20.0f, panelContext);
               int topPadding = ViewFactory2.dp(4.0f, panelContext);
               pickerLayout.setPadding(sidePadding, topPadding, sidePadding, 0);
               TextView searchView = new EditText(pickerContext);
               searchView.setHint(R.string.ap_prayer_place_search);
               searchView.setSingleLine(true);
               pickerLayout.addView(searchView);
               ListView listView = new ListView(pickerContext);
               // The adapter gets its own copy of the name list, separate from cityNames.
               ArrayAdapter arrayAdapter = new ArrayAdapter(pickerContext, android.R.layout.simple_list_item_1, new ArrayList(cityNames));
               listView.setAdapter(arrayAdapter);
               // The list fills the width (-1 is MATCH_PARENT) and has a fixed height of 320dp.
               pickerLayout.addView(listView, new LinearLayout.LayoutParams(-1, ViewFactory2.dp(320.0f, panelContext)));
               WindowBackgroundStyler pickerBuilder = DialogFactory.create(panelContext);
               pickerBuilder.setTitle(R.string.ap_prayer_place_pick_city);
               ((AlertParams) pickerBuilder.params).view = pickerLayout;
               pickerBuilder.setNegativeButton(android.R.string.cancel, null);
               AppDialog pickerDialog = pickerBuilder.create();
               // The text watcher and item listener are attached after create() because the item
               // listener needs the created pickerDialog. The item listener also receives the full
               // cities array.
               searchView.addTextChangedListener(new DispatchingTextWatcher(arrayAdapter, (byte) 3));
               listView.setOnItemClickListener(new LocationItemClickListener(arrayAdapter, cities, panelContext, pickerDialog, onPlaceChanged));
               pickerDialog.show();
               break;
            }
            break;
         case 4:
            ListController listController = (ListController) this.host;
            FlashcardDeck itemList = (FlashcardDeck) this.first;
            ItemInfo itemInfo = (ItemInfo) this.second;
            // The item is removed before save(), and refresh(1) runs after saving.
            itemList.items.remove(itemInfo);
            listController.save();
            listController.refresh(1);
            break;
         case 5:
            ListController renameController = (ListController) this.host;
            TextInputLayout titleField = (TextInputLayout) this.first;
            FlashcardDeck renamedList = (FlashcardDeck) this.second;
            // A title that is blank after trimming changes nothing and skips save and showLists.
            // For example, "   " is ignored, while " Verbs " is stored as "Verbs".
            String title = DialogFactory.textOf(titleField).trim();
            if (!title.isEmpty()) {
               renamedList.title = title;
               renameController.save();
               renameController.showLists();
               break;
            }
            break;
         case 6:
            ToolPanelView toolPanelView = (ToolPanelView) this.host;
            TrackState trackState = (TrackState) this.first;
            Context habitContext = (Context) this.second;
            if (which == 0) {
               // Like the countdown case, this stages the habit in prefs before renderHabitEditor:
               // timestamp under "edit", label as "d_name", mode as "d_colour" and position as
               // "d_remind".
               toolPanelView.prefs.edit().putLong("edit", trackState.timestamp).putString("d_name", trackState.label).putInt("d_colour", trackState.mode).putInt("d_remind", trackState.position).apply();
               toolPanelView.renderHabitEditor();
            } else {
               ColorPalette2.showConfirm(habitContext, habitContext.getString(R.string.ap_habits_delete_confirm, trackState.label), habitContext.getString(R.string.ap_notes_delete), new ConfirmAction(toolPanelView, habitContext, trackState, (byte) 18));
            }
            break;
         case 7:
            MetronomeView metronomeView = (MetronomeView) this.host;
            NumberPicker beatsPicker = (NumberPicker) this.first;
            NumberPicker notePicker = (NumberPicker) this.second;
            // Beats and note unit are applied first. The dots then take beats as their page count
            // with nothing selected (-1), the listener gets summary(), and the settings are saved
            // last.
            metronomeView.beats = beatsPicker.getValue();
            // The note picker's value is an index into UNIT_VALUES, so its range must stay within
            // that array.
            metronomeView.unit = MetronomeView.UNIT_VALUES[notePicker.getValue()];
            metronomeView.refresh();
            PageDotsView pageDotsView = (PageDotsView) metronomeView.dots;
            pageDotsView.pageCount = metronomeView.beats;
            pageDotsView.selectedIndex = -1;
            pageDotsView.invalidate();
            ((Notifier) metronomeView.listener).onChanged(metronomeView.summary());
            metronomeView.save();
            break;
         case 8:
            ReadAloudTool readAloudTool = (ReadAloudTool) this.host;
            ArrayList voices = (ArrayList) this.first;
            TextToSpeech textToSpeech = (TextToSpeech) this.second;
            // Item 0 is the default voice; the rest map onto the voice list
            readAloudTool.prefs.edit().putString("voice", which == 0 ? "" : ((Voice) voices.get(which - 1)).getName()).apply();
            // Whatever voice was picked, an ActionRunnable holding the TextToSpeech is queued
            // through runAfterIdle.
            readAloudTool.runAfterIdle(new ActionRunnable(readAloudTool, textToSpeech, (byte) 26));
            // A sample is spoken only for a non-default voice and when state is not 1; queue mode
            // 0 is QUEUE_FLUSH, and "sample" is the utterance id.
            if (which > 0 && readAloudTool.state != 1) {
               textToSpeech.speak(readAloudTool.getContext().getString(R.string.tl_read_aloud_sample), 0, null, "sample");
               break;
            }
            break;
         case 9:
            RecorderScreen recorderScreen = (RecorderScreen) this.host;
            File file = (File) this.first;
            Context recorderContext = (Context) this.second;
            if (which == 0) {
               try {
                  // The file is shared through a chooser as audio/mp4 with flag 1
                  // (FLAG_GRANT_READ_URI_PERMISSION), so the receiver can read the URI. Any
                  // RuntimeException from building the URI or starting the chooser shows a short
                  // toast.
                  Intent intent = new Intent("android.intent.action.SEND").setType("audio/mp4");
                  intent.putExtra("android.intent.extra.STREAM", ((ToolActivity) recorderScreen.getContext()).getFileUri(file));
                  recorderScreen.getContext().startActivity(Intent.createChooser(intent.addFlags(1), null));
               } catch (RuntimeException e) {
                  Toast.makeText(recorderScreen.getContext(), R.string.ap_recorder_share_failed, 0).show();
               }
            } else if (which == 1) {
               // Offer the file name without its four-character extension
               recorderScreen.showRenameDialog(file, file.getName().substring(0, file.getName().length() - 4));
            } else {
               // Rows from 2 up ask for confirmation and hand the file to an ActionRunnable of
               // kind 28.
               ColorPalette2.showConfirm(recorderContext, recorderContext.getString(R.string.ap_recorder_delete_confirm), recorderContext.getString(R.string.ap_notes_delete), new ActionRunnable(recorderScreen, file, (byte) 28));
            }
            break;
         default:
            ToolPanelView savingsPanel = (ToolPanelView) this.host;
            JSONObject goal = (JSONObject) this.first;
            Context savingsContext = (Context) this.second;
            if (which == 0) {
               savingsPanel.editGoal(goal);
            } else if (which == 1) {
               ParcelWriter.editSettings(savingsContext, savingsPanel.prefs, new PanelAction(savingsPanel, (byte) 1));
            } else {
               ParcelWriter.confirm(savingsContext, savingsContext.getString(R.string.ap_savings_delete_goal_ask, goal.optString("name")), R.string.ap_money_delete, new TodoClearAction(savingsPanel, goal, (byte) 3));
            }
            break;
      }
   }

   /**
    * Arguments are stored as given, with callback as host. Nothing checks that they suit kind, so
    * a wrong type only shows up when onClick casts it.
    */
   public DialogChoiceListener(KeyEvent.Callback callback, Object first, Object second, byte kind) {
      this.kind = kind;
      this.host = callback;
      this.first = first;
      this.second = second;
   }
}
