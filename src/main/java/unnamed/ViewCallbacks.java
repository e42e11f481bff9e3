/*
 * One class implements many callback interfaces. Each callback casts owner and payload to the
 * types it expects. Where a method serves several uses, the kind byte picks the case. A mismatched
 * combination of kind, owner and payload fails with ClassCastException at the first cast.
 */
package unnamed;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ViewCallbacks implements ActionCallback, TextResultListener,
        IconSource, JsonPageListener, ConsentUpdateListener,
        CameraSessionAction, TextValueListener,
        ResizeCallback {

	/**
	 * Only onResult, onJsonLoaded and onPrefSaved branch on kind. onAction has only a default
	 * case, and the other methods ignore it.
	 */
	public final byte kind;

	public final Object owner;

	public final Object payload;

	public ViewCallbacks(Object owner, Object payload, byte kind) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	/**
	 * Adds a widget: it is sized from its span (2x2 cells when it has none), stored for the page
	 * shown now off the main thread, and then, on the main thread, the caller's callback runs, the
	 * home items reload, a toast shows and the picker closes.
	 */
	@Override
	public void process(HashSet widgets, WidgetAddedCallback callback) {
		final WidgetPickerController outer = (WidgetPickerController) owner;
		final WidgetItemRef item = (WidgetItemRef) payload;
		final MainActivity activity = outer.activity;
		final HomeScreenView page = activity.getCurrentHomePage();
		// Index 0 is taken as the widget width in dp and index 1 as the height.
		int[] size = LauncherUtils2.computeWidgetCellSize(activity, item.widgetId);
		final ItemEntity widget = new ItemEntity();
		widget.type = "Widgets";
		widget.parentFolder = "Widgets";
		widget.isSystemWidget = false;
		widget.widgetId = item.widgetId;
		widget.widgetWidthDp = size[0];
		widget.widgetHeightDp = size[1];
		// With no current home page, the pager's current item gives the page number.
		widget.pageNo = page != null ? page.getPage() : activity.pager.getCurrentItem();
		// The row is inserted on the background executor. The UI steps are posted back only after
		// the insert, so the reload sees the new widget.
		MainActivity.backgroundExecutor.execute(() -> {
			com.calroro.os14launcher.FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertItem(widget);
			activity.runOnUiThread(() -> {
				Analytics.logEvent("launcher_widget_added");
				callback.run();
				// A null page only skips the reload; the callback, toast and dismissal still run.
				if (page != null) {
					page.loadItemsAsync();
				}
				ToastHelper.make(activity, R.string.widget_picker_added, 0).show();
				outer.dismissDialog();
			});
		});
	}

	@Override
	public void refreshPrivacyOptions() {
		final ExplorerController outer = (ExplorerController) owner;
		final ConsentInfo consentInformation = (ConsentInfo) payload;
		boolean initialized;
		// The initialized flag is read under the consent object's lock.
		synchronized (consentInformation.lock) {
			initialized = consentInformation.initialized;
		}
		// 1 = unknown, 2 = not required, 3 = required, 0 = invalid
		int n;
		// Before initialization the status counts as unknown, so the consent row stays hidden.
		if (initialized) {
			String name = consentInformation.store.prefs.getString("privacy_options_requirement_status", "UNKNOWN");
			if (name != null) {
				if (name.equals("UNKNOWN")) {
					n = 1;
				} else if (name.equals("NOT_REQUIRED")) {
					n = 2;
				} else if (name.equals("REQUIRED")) {
					n = 3;
				} else {
					ErrorHelper.throwIllegalArgument("No enum constant com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus."
							.concat(name));
					n = 0;
				}
			} else {
				ErrorLog2.failNull("Name is null");
				n = 0;
			}
		} else {
			n = 1;
		}
		// Only REQUIRED shows the consent row. The other statuses leave the settings screen as it
		// was and do not hide the row.
		boolean b = (n == 3);
		final LauncherSettingsActivity settings = (LauncherSettingsActivity) outer.target;
		if (b) {
			settings.consentParams = new ConsentParams((byte) 22);
			settings.consentInfo = ConsentInfo.getInstance(settings.activity);
			settings.binding.llConsent.setVisibility(View.VISIBLE);
			// Row visibility is recomputed after llConsent is made visible.
			settings.updateRowVisibility();
		}
	}

	@Override
	public void onResult(String value) {
		final int state = this.kind;
		final Object owner = this.owner;
		final Object payload = this.payload;
		switch (state) {
			case 1:
				// Kind 1 saves the payload as the prompt and the entered value as its text.
				String prompt = (String) payload;
				SharedPreferences prefs = (SharedPreferences) owner;
				prefs.edit().putString("prompt", prompt).putString("prompt_text", value)
						.apply();
				break;
			case 2:
				ImageView img = (ImageView) owner;
				// An empty value hides the image; the value is then forwarded unchanged to the
				// wrapped listener.
				img.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
				((TextResultListener) payload).onResult(value);
				break;
			case 3:
				NoteEditorTool note = (NoteEditorTool) owner;
				LinearLayout list = (LinearLayout) payload;
				note.controlOrQuery = value;
				// The query is kept in memory and in prefs before the list is re-rendered.
				note.prefs.edit().putString("query", value).apply();
				note.renderNoteList(list);
				break;
			case 0x9:
				RecorderScreen apAudioRecorderView = (RecorderScreen) owner;
				final File oldFile = (File) payload;
				SharedPreferences preferences = apAudioRecorderView.prefs;
				// The characters \ / : * ? " < > | become underscores and the result is trimmed.
				// For example, "a/b: c " becomes "a_b_ c".
				String name = value.replaceAll("[\\\\/:*?\"<>|]", "_")
						.trim();
				File file = new File(apAudioRecorderView.outputDir, StringFormatter.concat(name, ".m4a"));
				// An empty name or an existing target only shows a toast and renames nothing.
				if (name.isEmpty() || file.exists())
					Toast.makeText(apAudioRecorderView.getContext(), R.string.ap_recorder_name_taken, 0).show();
				else {
					// Playback stops first if the file being renamed is the one playing.
					if (oldFile.equals(apAudioRecorderView.playingFile))
						apAudioRecorderView.stopPlayback();
					// The stored duration (default -1) and the modification time are read before
					// the rename, while the old name is still valid.
					long dur = preferences.getLong(("len:" + oldFile.getName()), -1);
					long lm = oldFile.lastModified();
					// The duration key moves to the new name only if the rename succeeds; the UI
					// refreshes either way.
					if (oldFile.renameTo(file)) {
						file.setLastModified(lm);
						preferences.edit().remove(("len:" + oldFile.getName()))
								.putLong(("len:" + file.getName()), dur)
								.apply();
					}
					apAudioRecorderView.updateUi();
				}
				break;
			default:
				ToolPageView apToolPageView = (ToolPageView) owner;
				TodoItem taskItem = (TodoItem) payload;
				// A reminder is rescheduled only for an unfinished item whose due time is still in
				// the future; the lists are saved and redrawn in every case.
				taskItem.text = value;
				if (taskItem.due > System.currentTimeMillis() && !taskItem.done)
					apToolPageView.scheduleReminder(taskItem);
				apToolPageView.saveTodoLists();
				apToolPageView.refreshTodoLists();
				break;
		}
	}

	@Override
	public Drawable loadIcon() {
		// The icon is loaded through the adapter's activity using the payload's iconRes.
		return ((WidgetPickerAdapter) owner).activity
				.getDrawable(((WidgetItemRef) payload).iconRes);
	}

	@Override
	public void lockAutoFocus(CameraSession cameraController) {
		final TouchState outer = (TouchState) owner;
		final MeteringRectangle[] regions = (MeteringRectangle[]) payload;

		// getClass throws NullPointerException on a null owner before any request is changed.
		outer.getClass();
		try {
			CaptureRequest.Builder b = cameraController.requestBuilder;
			Handler handler = cameraController.handler;
			CaptureRequest.Key<Integer> CONTROL_AF_TRIGGER = CaptureRequest.CONTROL_AF_TRIGGER;
			// A CANCEL trigger is captured first to clear any autofocus run already in progress.
			b.set(CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
			cameraController.session.capture(cameraController.requestBuilder.build(), null, handler);

			CaptureRequest.Builder builder = cameraController.requestBuilder;
			CaptureRequest.Key<Integer> CONTROL_AF_MODE = CaptureRequest.CONTROL_AF_MODE;
			builder.set(CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
			builder = cameraController.requestBuilder;
			CaptureRequest.Key<MeteringRectangle[]> CONTROL_AF_REGIONS = CaptureRequest.CONTROL_AF_REGIONS;
			builder.set(CONTROL_AF_REGIONS, regions);
			// AE regions are set only when the camera reports at least one AE region.
			if (cameraController.info.maxAeRegions > 0) {
				builder = cameraController.requestBuilder;
				CaptureRequest.Key<MeteringRectangle[]> CONTROL_AE_REGIONS = CaptureRequest.CONTROL_AE_REGIONS;
				builder.set(CONTROL_AE_REGIONS, regions);
			}
			builder = cameraController.requestBuilder;
			builder.set(CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
			cameraController.session.capture(cameraController.requestBuilder.build(), null, handler);

			builder = cameraController.requestBuilder;
			// The shared builder is reset to IDLE so that requests built later, such as by
			// updatePreview, do not carry START again.
			builder.set(CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);

			// A camera error anywhere in this sequence skips the remaining steps silently.
			outer.updatePreview(cameraController);
		} catch (CameraAccessException | IllegalStateException | IllegalArgumentException ignored) {
		}
	}

	@Override
	public void onJsonLoaded(JSONArray loaded, int gatedCount) {
		switch (this.kind) {
			case 6: {
				ToolModuleView exercise = (ToolModuleView) owner;
				String category = (String) payload;
				// Each case drops a response whose view is gone or whose category changed since
				// the request.
				if (exercise.flag || !category.equals(((String) exercise.main)))
					break;
				exercise.extra = loaded;
				exercise.index = gatedCount;
				exercise.rebuildPanel();
				break;
			}
			case 8: {
				CategoryState idiom = (CategoryState) owner;
				String category = (String) payload;
				if (idiom.closed || !category.equals(idiom.category))
					break;
				idiom.items = loaded;
				idiom.gatedCount = gatedCount;
				idiom.render();
				break;
			}
			case 12: {
				RiddlesView riddles = (RiddlesView) owner;
				String category = (String) payload;
				if (!riddles.isAttachedToWindow() || !category.equals(riddles.difficulty))
					break;
				JSONArray valid = new JSONArray();
				for (int i = 0; i < loaded.length(); i++) {
					JSONObject q = loaded.optJSONObject(i);
					// Only entries with both a riddle and an answer are kept.
					if (q != null && !JsonUtils.optString("riddle", q).isEmpty()
							&& !JsonUtils.optString("answer", q).isEmpty())
						valid.put(q);
				}
				riddles.riddles = valid;
				riddles.filter = gatedCount;
				int persisted = riddles.prefs.getInt("at_" + riddles.difficulty, 0);
				// The saved position is clamped to the filtered list. A saved 7 with 5 entries
				// gives 4, and an empty list gives max(0, -1) = 0.
				riddles.index = Math.max(0, Math.min(persisted, valid.length() - 1));
				riddles.render();
				break;
			}
			case 16: {
				TriviaView trivia = (TriviaView) owner;
				String category = (String) payload;
				// The load time is saved only when gatedCount is 0 and something loaded; nothing
				// is rendered.
				if (gatedCount == 0 && loaded.length() > 0)
					trivia.prefs.edit().putLong(category, System.currentTimeMillis())
							.apply();
				break;
			}
			default: {
				WouldYouRatherView wyr = (WouldYouRatherView) owner;
				String category = (String) payload;
				if (wyr.detached || !category.equals(wyr.category))
					break;
				JSONArray valid = new JSONArray();
				for (int i = 0; i < loaded.length(); i++) {
					JSONObject q = loaded.optJSONObject(i);
					// Only entries with both options are kept; the position is then clamped as in
					// the riddles case.
					if (q != null && !JsonUtils.optString("option_a", q).isEmpty()
							&& !JsonUtils.optString("option_b", q).isEmpty())
						valid.put(q);
				}
				wyr.questions = valid;
				wyr.mode = gatedCount;
				int resumeAt = wyr.prefs.getInt("at_" + wyr.category, 0);
				wyr.index = Math.max(0, Math.min(resumeAt, valid.length() - 1));
				wyr.render();
				break;
			}
		}
	}

	@Override
	public void onPrefSaved(String value) {
		switch (this.kind) {
			case 5:
				((ToolPageView2) owner).prefs.edit().putString("ranges", value).apply();
				((TextView) payload).setText("");
				break;
			default:
				((SharedPreferences) ((ToolPanel) owner).prefs).edit().putString("ed_months", value)
						.apply();
				((FileTaskRunner) payload).run();
				break;
		}
	}

	@Override
	public void onAction() {
		switch (this.kind) {
			default: {
				WidgetPickerController outer = (WidgetPickerController) owner;
				WidgetAddedCallback callback = (WidgetAddedCallback) payload;
				Analytics.logEvent("launcher_widget_added");
				callback.run();
				// These are the same completion steps as in process, without the database insert.
				// The reload goes to activity.homeView rather than the current page.
				MainActivity outerMain = outer.activity;
				((HomeScreenView) outerMain.homeView).loadItemsAsync();
				ToastHelper.make(outerMain, R.string.widget_picker_added, 0).show();
				outer.dismissDialog();
				break;
			}
		}
	}
}
