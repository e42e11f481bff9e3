/*
 * Routes a click to one of many unrelated handlers, chosen by the action byte fixed at
 * construction. Each branch casts the untyped target and payload to the types it expects, so a
 * dispatcher built with a mismatched pair fails with ClassCastException only when it is clicked.
 * Most branches update state held by the target, such as preferences, list contents or view
 * fields, and then redraw. Several only play haptic or feedback and then run a supplied runnable.
 * The default branch serves every action value that has no case of its own, and run() ignores
 * action altogether.
 */
package unnamed;

import android.net.nsd.NsdManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.nsd.NsdServiceInfo;
import android.provider.CalendarContract;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.games.PlayerProfileActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import java.time.DayOfWeek;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClickDispatcher implements View.OnClickListener, Runnable {
    /**
     * Picks the onClick branch and never changes after construction.
     */
    public final byte action;
    /**
     * The object the branch acts on; its runtime type must match the branch, for example an
     * EditText for action 11 or a NoteItem for action 16.
     */
    public final Object target;
    /**
     * Second argument whose type also depends on action, for example the text to insert for 11, a
     * DayOfWeek for 14, or a Context for 4 and 16.
     */
    public final Object payload;

    public ClickDispatcher(Object target, Object payload, byte action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int index;
        switch (this.action) {
            case 0:
                final TypedHolder2 holder = (TypedHolder2) this.target;
                final Runnable task = (Runnable) this.payload;
                // dismiss(true) is called before the task runs, so the task never runs ahead of
                // the dismissal request.
                holder.dismiss(true);
                task.run();
                return;
            case 1:
                // Actions 1 and 2 both hand the campaign to HouseAdsManager.handleAdClick. They
                // differ only in the placement string, native or banner, and in casting target to
                // Context or Activity.
                HouseAdsManager.handleAdClick((Context) this.target, (Campaign) this.payload, "native");
                return;
            case 2:
                HouseAdsManager.handleAdClick((Activity) this.target, (Campaign) this.payload, "banner");
                return;
            case 4:
                final ImagesPdfTool tool = (ImagesPdfTool) this.target;
                final Context context = (Context) this.payload;
                // Nothing is cleared in this branch: the payload context supplies the confirm
                // text, and a DispatchRunnable4 of mode 3 on the tool is handed to
                // ParcelWriter.confirm as the action.
                ParcelWriter.confirm(context, context.getString(R.string.tl_images_pdf_clear_confirm), R.string.tl_images_pdf_clear, new DispatchRunnable4(tool, (byte) 3));
                return;
            case 5:
                OnlineMatchDialog dialog = (OnlineMatchDialog) this.target;
                final LanPeer peer = (LanPeer) payload;
                dialog.performButtonHaptic();
                final MatchController dialogCallbacks = dialog.dialogCallbacks;
                // Without callbacks or a session, the click only plays the haptic.
                if (dialogCallbacks != null) {
                    final LanConnectionManager session = dialogCallbacks.session;
                    if (session != null) {
                        final String name = peer.name;
                        // The name is stored before the version check, so it stays set even when
                        // the join is refused.
                        dialogCallbacks.opponentName = name;
                        // Only peers reporting version 1 are joined; any other version resets the
                        // controller and shows lan_error_version with the peer name.
                        if (peer.version != 1) {
                            dialogCallbacks.reset();
                            final OnlineMatchDialog menu = dialogCallbacks.menu;
                            if (menu != null) {
                                menu.showError(dialogCallbacks.getLocalizedString(new Object[]{name}, R.string.lan_error_version));
                            }
                        } else {
                            // The handler is taken and nulled, and pending services are cleared,
                            // before discovery is stopped, so a later click finds a null handler
                            // and skips the stop call.
                            final NsdManager.DiscoveryListener resolvedHandler = session.resolvedHandler;
                            session.resolvedHandler = null;
                            session.pendingServices.clear();
                            if (resolvedHandler != null) {
                                try {
                                    session.nsdManager.stopServiceDiscovery(resolvedHandler);
                                } catch (RuntimeException ex) {
                                    // discovery may already be stopped
                                }
                            }
                            final NsdServiceInfo serviceInfo = peer.serviceInfo;
                            // JoinTask runs on its own thread named LanLink-join, so the click
                            // returns without waiting for it while the dialog below shows
                            // progress.
                            new Thread(new JoinTask(session, serviceInfo, (byte) 1), "LanLink-join").start();
                            final OnlineMatchDialog menu2 = dialogCallbacks.menu;
                            if (menu2 != null) {
                                final int[] joinGradient = OnlineMatchDialog.joinGradient;
                                // The dialog is rebuilt with the join gradient, whose second color
                                // tints the progress ring added next.
                                menu2.setupDialog(joinGradient, R.string.lan_join);
                                final ViewGroup container = menu2.dialogContent;
                                // The ring's size argument is 80 dp on compact screens and 110 dp
                                // otherwise.
                                container.addView(new ProgressRingView(menu2.getContext(), joinGradient[1]), menu2.createCenteredParams(-1, menu2.dp(menu2.isCompactScreen() ? 80.0f : 110.0f), 0));
                                final TextView messageText = menu2.createMessageText(0);
                                messageText.setText(menu2.getContext().getString(R.string.lan_connecting, new Object[]{name}));
                                container.addView(messageText);
                                menu2.addCancelButton();
                                menu2.showDialog();
                            }
                        }
                    }
                }
                return;
            case 6:
                // Actions 6 to 10 share one pattern: play the button haptic on the dialog, then
                // run the payload. Only the runnable's declared type differs.
                OnlineMatchDialog menu3 = (OnlineMatchDialog) this.target;
                final PendingActionRunnable pendingAction = (PendingActionRunnable) this.payload;
                menu3.performButtonHaptic();
                pendingAction.run();
                return;
            case 7:
                OnlineMatchDialog menu4 = (OnlineMatchDialog) this.target;
                final Runnable syncTask = (Runnable) this.payload;
                menu4.performButtonHaptic();
                syncTask.run();
                return;
            case 8:
                OnlineMatchDialog menu5 = (OnlineMatchDialog) this.target;
                final ActionRunnable backAction = (ActionRunnable) this.payload;
                menu5.performButtonHaptic();
                backAction.run();
                return;
            case 9:
                OnlineMatchDialog menu6 = (OnlineMatchDialog) this.target;
                final Runnable syncTask2 = (Runnable) this.payload;
                menu6.performButtonHaptic();
                syncTask2.run();
                return;
            case 10:
                OnlineMatchDialog menu7 = (OnlineMatchDialog) this.target;
                final Runnable syncTask3 = (Runnable) this.payload;
                menu7.performButtonHaptic();
                syncTask3.run();
                return;
            case 11:
                final EditText editText = (EditText) this.target;
                final String value = (String) this.payload;
                // Both bounds are clamped at 0 because getSelectionStart and getSelectionEnd give
                // -1 when the field has no selection. They are then ordered with min and max
                // because a backward selection has its start after its end. Start 7 and end 3
                // replace characters 3 to 7 with the value, and equal bounds just insert it at the
                // cursor.
                final int max = Math.max(0, editText.getSelectionStart());
                final int max2 = Math.max(0, editText.getSelectionEnd());
                editText.getText().replace(Math.min(max, max2), Math.max(max, max2), value);
                editText.requestFocus();

                return;
            case 12:
                final ScaleTargetTwo scaleTarget = (ScaleTargetTwo) this.target;
                final FrameLayout frameLayout = (FrameLayout) this.payload;
                // XOR with true flips the flag; the new value is saved under bright and only then
                // applied to the layout.
                scaleTarget.bright ^= true;
                final SharedPreferences.Editor edit = scaleTarget.prefs.edit();
                edit.putBoolean("bright", scaleTarget.bright);
                edit.apply();
                scaleTarget.applyBrightness(frameLayout);

                return;
            case 14:
                NoteEditorTool editorTool = (NoteEditorTool) this.target;
                final DayOfWeek day = (DayOfWeek) this.payload;
                final SharedPreferences prefs = editorTool.prefs;
                // days is a weekday bitmask in which DayOfWeek value v uses bit v-1, so Monday is
                // bit 0 and Sunday is bit 6, and XOR flips only the tapped day. The default 31
                // sets bits 0 to 4, Monday to Friday; tapping Wednesday, value 3, clears bit 2 and
                // stores 27.
                prefs.edit().putInt("days", prefs.getInt("days", 31) ^ 1 << day.getValue() - 1).apply();
                // apply() updates the in-memory preferences at once, so calls made right after
                // already see the new mask when they read prefs.
                editorTool.scheduleReminders();
                editorTool.updateStatus();
                return;
            case 15:
                NoteEditorTool editorTool2 = (NoteEditorTool) this.target;
                final NoteItem selected = (NoteItem) this.payload;
                editorTool2.selected = selected;
                final SharedPreferences.Editor edit2 = editorTool2.prefs.edit();
                edit2.putLong("open", selected.id);
                edit2.apply();
                editorTool2.showEditor();
                return;
            case 16:
                NoteItem selected2 = (NoteItem) this.target;
                final Context context4 = (Context) this.payload;
                // The title is trimmed and followed by a blank line only when it is non-blank,
                // while the body is kept as is. Title ' Trip ' and body 'pack bags' give 'Trip', a
                // blank line, then 'pack bags'.
                final StringBuilder sb = new StringBuilder(selected2.title.trim().isEmpty() ? "" : (selected2.title.trim() + "\n\n"));
                sb.append(selected2.body);
                final String shareText = sb.toString();
                // When title and body are both empty or whitespace, the text is blank and a toast
                // is shown instead of a share.
                if (shareText.trim().isEmpty()) {
                    Toast.makeText(context4, R.string.ap_notes_share_empty, Toast.LENGTH_SHORT).show();
                } else {
                    ColorPalette2.share(context4, selected2.title.trim(), shareText);
                }
                return;
            case 17:
                ToolPageView2 toolPageView2 = (ToolPageView2) this.target;
                final Context context5 = (Context) this.payload;
                // Merging needs at least two files; with fewer, only a toast appears. Otherwise
                // the view's context, which must be a ToolActivity, starts a document request with
                // code 9602, the PDF MIME type and a file name built from Merged and pdf.
                if (toolPageView2.getFileList().length() < 2) {
                    ParcelWriter.showToast(context5, R.string.tl_pdf_tools_need_two);
                } else {
                    ((ToolActivity) toolPageView2.getContext()).startCreateDocument(BackgroundExecutor.buildFileName("Merged", "pdf"), 9602, "application/pdf");
                }
                return;
            case 18:
                PlayerProfileActivity profileActivity = (PlayerProfileActivity) this.target;
                final String[] params = (String[]) this.payload;
                // isSaving is set before anything is queued, so repeat taps are ignored until it
                // is reset. Only params[0] is used, going into a WeatherTask of mode 3 that is
                // passed to BackgroundExecutors.execute with a ProfileTask of mode 1.
                if (!profileActivity.isSaving) {
                    profileActivity.isSaving = true;
                    final String param = params[0];
                    final ProfileTask profileTask = new ProfileTask(profileActivity, (byte) 1);
                    BackgroundExecutors.execute(profileTask, new WeatherTask(profileActivity.getApplicationContext(), param, (byte) 3));
                }
                return;
            case 19:
                final CategoryState state = (CategoryState) this.target;
                final JSONObject item2 = (JSONObject) this.payload;
                final JSONArray items = state.items;
                // Membership is toggled by id: an entry already present, where indexOf is at least
                // 0, is removed; otherwise the payload object is appended. An empty id changes
                // nothing and skips the save and refresh.
                final String id = JsonUtils.optString("id", item2);
                if (!id.isEmpty()) {
                    index = state.indexOf(id);
                    if (index >= 0) {
                        items.remove(index);
                    } else {
                        items.put(item2);
                    }
                    // The whole array is written back on every toggle, before the view refreshes.
                    ColorPalette2.saveList(state.prefs, items);
                    state.refresh();
                }

                return;
            case 20:
                final ToolPanelView panel = (ToolPanelView) this.target;
                final ArrayList list = (ArrayList) this.payload;
                // removeAll drops every element equal to any member of list, duplicates included,
                // and the reminders are saved before the list is redrawn.
                panel.items.removeAll(list);
                panel.saveReminders();
                panel.renderReminderList();
                return;
            case 21:
                ResultOverlay overlay = (ResultOverlay) this.target;
                final View.OnClickListener listener = (View.OnClickListener) this.payload;
                // Actions 21 to 23 play button feedback with 0.8 and 1.0 before the wrapped action
                // runs.
                overlay.notifyFeedback(0.8f, 1.0f, FeedbackType.BUTTON);
                listener.onClick(view);
                return;
            case 22:
                ResultOverlay overlay2 = (ResultOverlay) this.target;
                final DispatchRunnable5 task2 = (DispatchRunnable5) this.payload;
                overlay2.notifyFeedback(0.8f, 1.0f, FeedbackType.BUTTON);
                task2.run();
                return;
            case 23:
                ResultOverlay overlay3 = (ResultOverlay) this.target;
                final ResultRunnable task3 = (ResultRunnable) this.payload;
                overlay3.notifyFeedback(0.8f, 1.0f, FeedbackType.BUTTON);
                task3.run();
                return;
            case 24:
                final ToolPanelView panel2 = (ToolPanelView) this.target;
                final Context context6 = (Context) this.payload;
                // The only option shows the currency label, a colon and a space, then the code of
                // the currency read from the panel prefs, such as EUR. A PlaceSelectListener of
                // mode 12 on the panel is passed as the selection handler.
                ParcelWriter.showOptions(context6, null, new CharSequence[]{context6.getString(R.string.ap_money_currency) + ": " + ParcelWriter.getCurrency(panel2.prefs).getCurrencyCode()}, new PlaceSelectListener(panel2, context6, (byte) 12));
                return;
            case 25:
                ScannerPanel scannerPanel = (ScannerPanel) this.target;
                final ToolActivity toolActivity = (ToolActivity) this.payload;
                // As with action 4, this only asks for confirmation, handing a ScannerAction of
                // mode 1 on the panel to ColorPalette2.showConfirm.
                ColorPalette2.showConfirm(toolActivity, toolActivity.getString(R.string.ap_scanner_clear_confirm), toolActivity.getString(R.string.ap_scanner_clear), new ScannerAction(scannerPanel, (byte) 1));
                return;
            case 26:
                ScientificCalculatorView scientificCalculatorView = (ScientificCalculatorView) this.target;
                final CalcKey key = (CalcKey) this.payload;
                final byte kind = key.kind;
                final EditText expressionField = scientificCalculatorView.expressionField;
                final boolean secondActive = scientificCalculatorView.secondActive;
                // The second text applies only in 2nd mode and only when the key has one;
                // otherwise the primary text is used, even in 2nd mode.
                final boolean useSecond = secondActive && key.secondText != null;
                // Key kinds: 7 deletes, 9 evaluates, 8 clears the field and the result, 1 toggles
                // 2nd mode, and 5 and 6 change memory. Kind 3 recalls memory, or clears it in 2nd
                // mode, and any other kind inserts text.
                switch (kind) {
                    case 7:
                        // Editing after a result is shown first drops that state and refreshes the
                        // preview.
                        if (scientificCalculatorView.resultShown) {
                            scientificCalculatorView.resultShown = false;
                            scientificCalculatorView.updatePreview();
                        }
                        final Editable text = expressionField.getText();
                        final int selectionStart = expressionField.getSelectionStart();
                        final int selectionEnd = expressionField.getSelectionEnd();
                        // A selection is removed as a whole; a bare cursor at position 0 deletes
                        // nothing.
                        if (selectionStart != selectionEnd) {
                            text.delete(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
                        } else if (selectionStart > 0) {
                            final String beforeCursor = text.subSequence(0, selectionStart).toString();
                            final String[] labels = ScientificCalculatorView.FUNCTION_LABELS;
                            final int labelCount = labels.length;
                            int labelIndex = 0;
                            // a whole function label is deleted at once, otherwise a single character
                            while (true) {
                                if (labelIndex < labelCount) {
                                    final String label = labels[labelIndex];
                                    // Labels are tried in array order and the first one that ends
                                    // the text wins. When one label is a suffix of another, the
                                    // order of FUNCTION_LABELS decides how much is removed.
                                    if (beforeCursor.endsWith(label)) {
                                        text.delete(selectionStart - label.length(), selectionStart);
                                        break;
                                    }
                                    ++labelIndex;
                                } else {
                                    text.delete(selectionStart - 1, selectionStart);
                                    break;
                                }
                            }
                        }
                        break;
                    case 9:
                        scientificCalculatorView.evaluate();
                        break;
                    case 8:
                        scientificCalculatorView.resultShown = false;
                        expressionField.setText("");
                        scientificCalculatorView.resultView.setText("");
                        break;
                    case 1:
                        scientificCalculatorView.secondActive = !secondActive;
                        scientificCalculatorView.updateKeyColors();
                        break;
                    case 5:
                    case 6:
                        Double amount;
                        // An empty field takes the previous answer ans; otherwise the expression
                        // is evaluated. A null from either leaves memory unchanged and unsaved.
                        if (expressionField.length() == 0) {
                            amount = scientificCalculatorView.ans;
                        } else {
                            amount = scientificCalculatorView.evaluate();
                        }
                        if (amount != null) {
                            // Kind 5 adds and kind 6 subtracts: memory 10 with amount 4 becomes 14
                            // or 6.
                            scientificCalculatorView.memory += kind == 5 ? amount.doubleValue() : -amount.doubleValue();
                            scientificCalculatorView.saveValues();
                            scientificCalculatorView.updateMemoryLabel();
                            break;
                        }
                        break;
                    case 3:
                        // In 2nd mode this key resets memory to 0 instead of inserting it.
                        if (useSecond) {
                            scientificCalculatorView.memory = 0.0;
                            scientificCalculatorView.saveValues();
                            scientificCalculatorView.updateMemoryLabel();
                            break;
                        }
                        final String formattedMemory = ExpressionEvaluator.format(scientificCalculatorView.memory, 12, scientificCalculatorView.DECIMAL_SEPARATOR);
                        String memoryText;
                        // A negative memory value is passed between ( and ) to
                        // Interpolator3.concat before insertion; other values are inserted as
                        // formatted.
                        if (scientificCalculatorView.memory < 0.0) {
                            memoryText = Interpolator3.concat("(", formattedMemory, ")");
                        } else {
                            memoryText = formattedMemory;
                        }
                        scientificCalculatorView.insertText(memoryText);
                        break;
                    default:
                        String insertion;
                        if (useSecond) {
                            insertion = key.secondText;
                        } else {
                            insertion = key.text;
                        }
                        scientificCalculatorView.insertText(insertion);
                        break;
                }
                // Every key except the 2nd toggle ends 2nd mode, so 2nd mode lasts for a single
                // key press.
                if (scientificCalculatorView.secondActive && key.kind != 1) {
                    scientificCalculatorView.secondActive = false;
                    scientificCalculatorView.updateKeyColors();
                }

                return;
            case 27:
                DataSource dataSource = (DataSource) this.target;
                final AppDialog dialog2 = (AppDialog) this.payload;
                // The dialog's views, activity, mode and callback come from DataSource as plain
                // objects and are cast here.
                final Activity hostActivity = (Activity) dataSource.activity;
                final String mode = (String) dataSource.mode;
                final boolean isSetPin = "set_pin".equals(mode);
                final boolean isChangePin = "change_pin".equals(mode);
                // Any mode other than set_pin or change_pin makes the click do nothing.
                if (!isSetPin && !isChangePin) {
                    return;
                }
                // Old errors are cleared first, and each failed check sets one error and returns,
                // so at most one field shows an error.
                InputValidator.clearError((TextInputLayout) dataSource.oldPinLayout);
                InputValidator.clearError((TextInputLayout) dataSource.newPinLayout);
                InputValidator.clearError((TextInputLayout) dataSource.confirmLayout);
                final boolean changing = "change_pin".equals(mode);
                final String oldPin = ((EditText) dataSource.oldPinInput).getText().toString();
                final String newPin = ((EditText) dataSource.newPinInput).getText().toString();
                final String confirmPin = ((EditText) dataSource.confirmInput).getText().toString();
                // Checks stop at the first failure, in this order: old PIN empty when changing,
                // new PIN empty, confirm empty, old PIN not matching the stored hideAppPin when
                // changing, and new and confirm differing.
                if (changing && oldPin.isEmpty()) {
                    InputValidator.setError((TextInputLayout) dataSource.oldPinLayout, hostActivity.getString(R.string.field_empty));
                    return;
                }
                if (newPin.isEmpty()) {
                    InputValidator.setError((TextInputLayout) dataSource.newPinLayout, hostActivity.getString(R.string.field_empty));
                    return;
                }
                if (confirmPin.isEmpty()) {
                    InputValidator.setError((TextInputLayout) dataSource.confirmLayout, hostActivity.getString(R.string.field_empty));
                    return;
                }
                if (changing && !oldPin.equals(LauncherPrefs.getHideAppPin(hostActivity))) {
                    InputValidator.setError((TextInputLayout) dataSource.oldPinLayout, hostActivity.getString(R.string.incorrect_old_pin));
                    return;
                }
                if (!newPin.equals(confirmPin)) {
                    InputValidator.setError((TextInputLayout) dataSource.confirmLayout, hostActivity.getString(changing ? R.string.new_pin_mismatch : R.string.pin_mismatch));
                    return;
                }
                // The new field is read again; after the checks above, it equals both newPin and
                // confirmPin.
                final String pin = ((EditText) dataSource.newPinInput).getText().toString();
                // apply() saves hideAppPin asynchronously, so the click does not wait for the disk
                // write.
                final SharedPreferences.Editor editor = PreferencesProvider.getPreferences(hostActivity.getApplicationContext()).edit();
                editor.putString("hideAppPin", pin);
                editor.apply();
                if (mode.equals("set_pin")) {
                    // Toasts are skipped for a finishing or destroyed activity, but for set_pin
                    // the completion callback still runs.
                    if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                        ToastHelper.makeText(hostActivity, R.string.pin_set_up, 0).show();
                    }
                    final CompletionCallback callback = (CompletionCallback) dataSource.callback;
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    ToastHelper.makeText(hostActivity, R.string.pin_updated, 0).show();
                }
                final EditText pinField = (EditText) dataSource.newPinInput;
                // The keyboard is hidden with the new-PIN field's window token before the dialog
                // is cancelled.
                final InputMethodManager inputMethodManager = (InputMethodManager) pinField.getContext().getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(pinField.getWindowToken(), 0);
                }
                LauncherUtils3.cancelDialog(dialog2);
                return;
            case 28:
                ShoppingListView shoppingListView = (ShoppingListView) this.target;
                final Context context8 = (Context) this.payload;
                final DraftSaveCallback draftSaveCallback = new DraftSaveCallback(shoppingListView, (byte) 0);
                ParcelWriter.showInput(context8, R.string.ap_shopping_new_list, R.string.ap_shopping_list_name, null, draftSaveCallback);
                return;
            default:
                final ShoppingListView list2 = (ShoppingListView) this.target;
                final String itemName = (String) this.payload;
                final EditText editText3 = list2.qtyInput;
                // The name is added as given, with the trimmed quantity text, which may be empty,
                // and both inputs are then cleared.
                list2.addItem(itemName, editText3.getText().toString().trim());
                list2.addNameInput.setText("");
                editText3.setText("");

                return;
        }
    }

    /** As a text watcher (ChemLogicToolView, kind 12): the typed formula (payload's text) is kept for the next visit. */
    @Override
    public void run() {
        ((ChemLogicToolView) target).prefs.edit()
                .putString("formula", ((android.widget.EditText) payload).getText().toString()).apply();
    }
}
