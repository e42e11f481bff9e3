/*
 * Routes EditText callbacks to one of several targets chosen by a kind byte fixed at construction.
 * target is cast to whatever type that kind expects, so a mismatched pair fails with
 * ClassCastException on the first edit. Most work happens in afterTextChanged: filtering an app
 * list, refreshing a converter or calculator, ranking search matches, saving note text, or passing
 * the text to a Runnable or Consumer. onTextChanged acts only for kind 8, which runs an app
 * search, and beforeTextChanged does nothing for any kind.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

public final class DispatchingTextWatcher implements TextWatcher {
  public final byte kind;
  /**
   * Its runtime type must match kind, for example an AppsListActivity for kind 0 or a Consumer for
   * kind 17.
   */
  public final Object target;

  public DispatchingTextWatcher(Object target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void afterTextChanged(Editable editableText) {
    switch (kind) {
      case 0:
        AppsListActivity appsListActivity = (AppsListActivity) target;
        // The clear button shows only while the field
        // holds text.
        int clearVisibility = View.GONE;
        if (editableText.length() > 0) {
          clearVisibility = View.VISIBLE;
        }
        appsListActivity.clearButton.setVisibility(clearVisibility);
        appsListActivity.filterApps(editableText.toString());
        break;
      case 1:
        ((UnitConverterPanel) target).updateResult();
        break;
      case 3:
        ((ArrayAdapter) target).getFilter().filter(editableText);
        break;
      case 5:
        ((Runnable) target).run();
        break;
      case 6:
        SearchDialog searchDialog = (SearchDialog) target;
        // Here the empty state is invisible, so the button keeps its layout space.
        searchDialog.clearButton.setVisibility((editableText.length() > 0 ? View.VISIBLE : View.INVISIBLE));
        // The query is trimmed and lowercased with the default locale, the same way labels are
        // lowercased below, so "Ca " matches "Camera".
        String query = editableText.toString().trim().toLowerCase(Locale.getDefault());
        ArrayList matches = searchDialog.matches;
        if (query.isEmpty()) {
          searchDialog.refreshMatches();
        } else {
          // Rank matches: label prefix first, then word prefix, then substring; keep at most 28.
          ArrayList prefixMatches = new ArrayList();
          ArrayList wordMatches = new ArrayList();
          ArrayList partialMatches = new ArrayList();
          for (Object item : searchDialog.apps) {
            AppDetail appDetail = (AppDetail) item;
            String label = appDetail.label;
            // A null label is treated as empty text, so it can never match a non-empty query.
            if (label == null) {
              label = "";
            }
            String lowerLabel = label.toLowerCase(Locale.getDefault());
            if (lowerLabel.startsWith(query)) {
              prefixMatches.add(appDetail);
            } else if (lowerLabel.contains(" ".concat(query))) {
              wordMatches.add(appDetail);
            } else if (lowerLabel.contains(query)) {
              partialMatches.add(appDetail);
            }
          }
          matches.clear();
          // The buckets are walked in rank order and the size check stops adding at 28. For
          // example, 30 prefix hits fill the list, and no word or substring hit gets in.
          Iterator it = Arrays.asList(prefixMatches, wordMatches, partialMatches).iterator();
          while (it.hasNext()) {
            for (AppDetail match : (List<AppDetail>) it.next()) {
              if (matches.size() < 28) {
                matches.add(match);
              }
            }
          }
          // The values 8 and 0 are View.GONE and View.VISIBLE, so the no-results view shows only
          // when nothing matched.
          int noResultsVisibility = 8;
          if (matches.isEmpty()) {
            noResultsVisibility = 0;
          }
          searchDialog.noResultsView.setVisibility(noResultsVisibility);
          searchDialog.adapter.refreshItems();
        }
        break;
      case 7:
        ((TextView) target).setAlpha(((float) editableText.length()) == 6.0f ? 1.0f : 0.45f);
        break;
      case 8:
        break;
      case 10:
      case 11:
        break;
      case 15:
        ScientificCalculatorView scientificCalculatorView = (ScientificCalculatorView) target;
        int length = scientificCalculatorView.expressionField.length();
        boolean landscape = scientificCalculatorView.landscape;
        // Unit 2 is sp, and the size shrinks as the expression grows. In portrait it is 36 below
        // 14 characters, 28 below 22, and 22 otherwise; in landscape it is 26 below 24 and 20
        // otherwise. For example, 16 characters in portrait gives 28.
        int textSize = landscape ? length < 24 ? 26 : 20 : length < 14 ? 36 : length < 22 ? 28 : 22;
        scientificCalculatorView.expressionField.setTextSize(2, textSize);
        // The preview is left alone while a result is shown.
        if (!scientificCalculatorView.resultShown) {
          scientificCalculatorView.updatePreview();
        }
        break;
      case 16:
        String noteText = editableText.toString();
        TextToolsView delayedNoteView = (TextToolsView) target;
        Runnable updateTask = (Runnable) delayedNoteView.pendingCountTask;
        Handler handler = delayedNoteView.handler;
        // Text over 50000 characters is truncated to its first 50000 characters before saving.
        delayedNoteView.prefs.edit().putString("text", noteText.length() <= 50000 ? noteText : noteText.substring(0, 50000)).apply();
        // Removing and then reposting debounces the task, so it runs 120 ms after the last edit.
        // For example, three keys typed 50 ms apart run it once.
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, 120L);
        break;
      case 17:
        ((Consumer) this.target).accept(editableText.toString());
        break;
      case 18:
        MultiModeToolView multiModeToolView = (MultiModeToolView) target;
        ((GridState) multiModeToolView.state).text = editableText.toString();
        // Settings are saved before the preview redraws, so the saved state already holds the new
        // text.
        multiModeToolView.saveSettings();
        ((WatermarkPreviewView) multiModeToolView.container).invalidate();
        break;
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    switch (kind) {
      case 0:
      case 1:
        break;
      default:
        return;
    }
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    switch (kind) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
        return;
      case 8:
        MainActivity mainActivity = (MainActivity) target;
        // Skipped when the field is empty and nothing was removed; before is the count of replaced
        // characters.
        if (s.length() != 0 || before != 0) {
          // The search event is logged only while searchLogged is false, and logging sets it, so
          // later edits do not log again.
          if (!mainActivity.searchLogged && s.length() > 0) {
            mainActivity.searchLogged = true;
            Analytics.logEvent("search");
          }
          // Non-empty text is upper-cased before searching. Clearing the field searches with an
          // empty string.
          if (!s.toString().equals("")) {
            mainActivity.searchApps(s.toString().toUpperCase());
            return;
          } else {
            mainActivity.searchApps("");
            return;
          }
        }
        return;
      default:
        return;
    }
  }
}
