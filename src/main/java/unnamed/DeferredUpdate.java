/*
 * Runs one deferred action, chosen by kind, against a target object, mostly to hand a background
 * result back to a view. Most branches compare token with a counter on the target and drop the
 * result when they differ, so a reply to an older request cannot overwrite newer state. Kinds 4,
 * 19 and the default branch do the slow work themselves and then post a second runnable that
 * carries the result: 4 posts kind 5, 19 posts kind 20, and the default posts a
 * DeferredActionRunner of kind 13. Other branches read token as a list position, dock slot, copy
 * length or decode size rather than as a generation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.FontItem;
import com.system.launcher.ios14.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that applies a result to its target; {@code kind} selects the action and
 * {@code token} usually guards against stale results.
 */
public final class DeferredUpdate implements Runnable {
    /**
     * Selects the branch in run. Kinds 9, 10, 11, 21 and 27, like any other unlisted value, fall
     * through to the default thumbnail branch.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;
    /**
     * Read per branch: as a generation to match, an item position, a dock slot index, an element
     * count, or a maximum decode size.
     */
    public final int token;

    public DeferredUpdate(Object target, Object payload, int token, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.token = token;
    }

    /**
     * Sets the same four fields as the first constructor; only the order of token and payload
     * differs.
     */
    public DeferredUpdate(Object target, int token, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.token = token;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BackgammonView backgammon = (BackgammonView) this.target;
                int token = this.token;
                String move = (String) this.payload;
                // A matching generation clears rollEndTime before the move string is applied.
                if (token == backgammon.generation) {
                    backgammon.rollEndTime = 0L;
                    backgammon.applyMove(move);
                }
                return;
            }
            case 1: {
                BackgammonView backgammon = (BackgammonView) this.target;
                int token = this.token;
                ArrayList moves = (ArrayList) this.payload;
                // Hands the token on to playNextMove with starting index 0.
                if (token == backgammon.generation) {
                    backgammon.playNextMove(moves, 0, token);
                }
                return;
            }
            case 2: {
                Board2DiceGameView board = (Board2DiceGameView) this.target;
                int token = this.token;
                Runnable runnable = (Runnable) this.payload;
                // Also skipped while a move is awaited or after the board leaves its window. The
                // board redraws only when the runnable actually ran.
                if (token == board.generation && !board.awaitingMove && board.isAttachedToWindow()) {
                    runnable.run();
                    board.invalidate();
                }
                return;
            }
            case 3: {
                BridgesView bridges = (BridgesView) this.target;
                int token = this.token;
                Puzzle puzzle = (Puzzle) this.payload;
                // A null puzzle is ignored as well. Plank state and plank time arrays are sized
                // from pairA, and node flash times from weights.
                if (token == bridges.generation && puzzle != null) {
                    bridges.puzzle = puzzle;
                    int[] planks = puzzle.pairA;
                    bridges.plankStates = new int[planks.length];
                    bridges.plankTimes = new long[planks.length];
                    bridges.nodeFlashTimes = new long[puzzle.weights.length];
                    bridges.winAnimStart = 0L;
                    bridges.playing = true;
                    bridges.startTime = bridges.getElapsedMillis();
                    // Removing the tick runnable before posting it leaves only one queued copy,
                    // even if a timer was already running.
                    bridges.removeCallbacks(bridges.tickRunnable);
                    bridges.post(bridges.tickRunnable);
                    bridges.invalidate();
                }
                return;
            }
            case 4: {
                CalendarWidgetController calendarWidgetController = (CalendarWidgetController) this.target;
                Context context = (Context) this.payload;
                int requestToken = this.token;
                Object events = null;
                // Queries events starting from now. A RuntimeException leaves events null, which
                // case 5 treats as a failed query and answers by showing the clock footer.
                try {
                    events = CalendarEvents.query(context, ZonedDateTime.now());
                } catch (RuntimeException ignored) {}

                // The result goes back through the view's message queue as kind 5 with the same
                // token, so the UI work happens on the view's thread.
                calendarWidgetController.view.post(new DeferredUpdate(calendarWidgetController, requestToken, events, (byte) 5));

                return;
            }
            case 5: {
                CalendarWidgetController controller = (CalendarWidgetController) this.target;
                DispatchRunnable2 updateRunnable = controller.updateRunnable;
                Handler handler = controller.handler;
                int token = this.token;
                List<DeviceCalendarEvent> list = (List<DeviceCalendarEvent>) this.payload;
                View view = controller.view;
                // Here the token is compared with retryCount. A view that has left its window
                // ignores the result entirely.
                if (token == controller.retryCount && view.isAttachedToWindow()) {
                    Context widgetContext = controller.context;
                    if (list != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        Calendar nextMidnight = Calendar.getInstance();
                        nextMidnight.setTimeInMillis(currentTimeMillis);
                        // The result is the next local midnight.
                        nextMidnight.set(Calendar.HOUR_OF_DAY, 0);
                        nextMidnight.set(Calendar.MINUTE, 0);
                        nextMidnight.set(Calendar.SECOND, 0);
                        nextMidnight.set(Calendar.MILLISECOND, 0);
                        nextMidnight.add(Calendar.DAY_OF_YEAR, 1);
                        long startMillis = nextMidnight.getTimeInMillis();
                        // Next timed event that has not ended yet, otherwise the first all-day event.
                        DeviceCalendarEvent firstEvent = null;
                        // Both searches go in list order. Example at 11:00 with [all-day A, B
                        // ending 10:00, C ending 15:00]: the first loop picks C. Without C it
                        // finds nothing, and the second loop picks A.
                        for (DeviceCalendarEvent event : list) {
                            if (!event.allDay && event.end > currentTimeMillis) {
                                firstEvent = event;
                                break;
                            }
                        }
                        if (firstEvent == null) {
                            for (DeviceCalendarEvent event : list) {
                                if (event.allDay) {
                                    firstEvent = event;
                                    break;
                                }
                            }
                        }
                        View eventContainer = view.findViewById(R.id.ll_event);
                        TextView footerText = view.findViewById(R.id.tv_footer);
                        View footerContainer = view.findViewById(R.id.tc_footer);
                        if (firstEvent == null) {
                            eventContainer.setVisibility(View.GONE);
                            footerContainer.setVisibility(View.GONE);
                            footerText.setVisibility(View.VISIBLE);
                            footerText.setText(R.string.calendar_no_more_events);
                            controller.updateContentDescription(widgetContext.getString(R.string.calendar_no_more_events));
                            handler.removeCallbacks(updateRunnable);
                            // The next refresh is at the next midnight, but never sooner than 60
                            // s. For example, at 23:59:30 the remaining 30 000 ms is raised to 60
                            // 000 ms.
                            handler.postDelayed(updateRunnable, Math.max(60000L, startMillis - System.currentTimeMillis()));
                            return;
                        }
                        long displayEnd = firstEvent.end;
                        boolean allDay = firstEvent.allDay;
                        String eventTitle = firstEvent.title;
                        eventContainer.setVisibility(View.VISIBLE);
                        footerContainer.setVisibility(View.GONE);
                        footerText.setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.tv_event_title)).setText(eventTitle);
                        String timeDescription;
                        if (allDay) {
                            timeDescription = widgetContext.getString(R.string.calendar_all_day);
                        } else {
                            // Begin and end times use the device's time format and are joined by
                            // an en dash.
                            timeDescription = DateFormat.getTimeFormat(widgetContext).format(new Date(firstEvent.begin)) + " – " + DateFormat.getTimeFormat(widgetContext).format(new Date(displayEnd));
                        }
                        ((TextView) view.findViewById(R.id.tv_event_time)).setText(timeDescription);
                        Drawable background = view.findViewById(R.id.v_event_bar).getBackground();
                        if (background instanceof GradientDrawable) {
                            // mutate() gives this bar its own drawable state, so recoloring it
                            // does not change other drawables loaded from the same resource.
                            GradientDrawable gradientDrawable = (GradientDrawable) background.mutate();
                            int eventColor = firstEvent.color;
                            // An event color of 0 is replaced with a fixed fallback color.
                            if (eventColor == 0) {
                                eventColor = -53200;
                            }
                            gradientDrawable.setColor(eventColor);
                        }
                        controller.updateContentDescription(new StringBuilder(eventTitle).append(", ").append(timeDescription).toString());
                        // All-day events refresh at the next midnight. Timed events refresh at
                        // their end or at midnight, whichever comes first. For example, an event
                        // ending 15:00 today schedules a refresh at 15:00, again with the 60 s
                        // floor.
                        long refreshTime = allDay ? startMillis : Math.min(displayEnd, startMillis);
                        long delay = refreshTime;
                        handler.removeCallbacks(updateRunnable);
                        handler.postDelayed(updateRunnable, Math.max(60000L, delay - System.currentTimeMillis()));
                        return;
                    }
                    // Reached only when the query failed (list null): the footer shows the clock
                    // and the content description is cleared.
                    CalendarWidgetController.showClockFooter(view);
                    controller.updateContentDescription(null);
                }
                return;
            }
            case 6: {
                CardGameView cardGame = (CardGameView) this.target;
                int token = this.token;
                Runnable runnable = (Runnable) this.payload;
                // Also skipped while the menu is open, after the round ends, or once the view is
                // detached.
                if (token == cardGame.generation && !cardGame.menuOpen && !cardGame.roundOver && cardGame.isAttachedToWindow()) {
                    runnable.run();
                    cardGame.invalidate();
                }
                return;
            }
            case 7: {
                TrickTakingGameView cardGame = (TrickTakingGameView) this.target;
                int token = this.token;
                Runnable runnable = (Runnable) this.payload;
                // Only the token and the view's own detached flag gate this runnable.
                if (token == cardGame.generation && !cardGame.detached) {
                    runnable.run();
                    cardGame.invalidate();
                }
                return;
            }
            case 8: {
                SolitaireView solitaire = (SolitaireView) this.target;
                int token = this.token;
                Runnable runnable = (Runnable) this.payload;
                // The token is matched against sessionId rather than a generation field.
                if (token == solitaire.sessionId) {
                    runnable.run();
                    solitaire.invalidate();
                }
                return;
            }
            case 12:

                    ((JsonPageListener) this.target).onJsonLoaded((JSONArray) this.payload, this.token);

                return;
            case 13:
                ((JsonCallback) this.target).onObjectLoaded(((JSONObject[]) this.payload)[0], this.token);
                return;

            case 14: {
                DocScanTool scanTool = (DocScanTool) this.target;
                int token = this.token;
                Bitmap[] bitmapArr = (Bitmap[]) this.payload;
                // Bitmaps produced for a different page count are dropped.
                if (token == scanTool.pageCount) {
                    scanTool.pageBitmaps = bitmapArr;
                    scanTool.rebuildControls();
                }
                return;
            }
            case 15: {
                DominoesView dominoes = (DominoesView) this.target;
                int token = this.token;
                Runnable runnable = (Runnable) this.payload;
                // Unlike the other game branches, this one does not redraw after running.
                if (token == dominoes.animationToken && !dominoes.roundOver && !dominoes.detached && !dominoes.menuOpen) {
                    runnable.run();
                }
                return;
            }
            case 16: {
                FiveLettersView fiveLetters = (FiveLettersView) this.target;
                int token = this.token;
                WordDictionary wordList = (WordDictionary) this.payload;
                // An empty word list leaves the words and the answer unchanged, but the view is
                // still redrawn.
                if (token == fiveLetters.sessionId) {
                    SharedPreferences prefs = fiveLetters.prefs;
                    List<String> words = wordList.words;
                    if (!words.isEmpty()) {
                        fiveLetters.words = wordList;
                        fiveLetters.startTime = fiveLetters.getElapsedMillis();
                        int size = words.size();
                        // Hashing the seed source gives the same word for the same seed and list.
                        // For example, two games built from equal seed strings get equal answers.
                        if (fiveLetters.seedSource != null) {
                            fiveLetters.answer = words.get(new java.util.Random(fiveLetters.seedSource.hashCode()).nextInt(size)).toUpperCase(Locale.ROOT);
                        } else if (fiveLetters.mode != 0) {
                            String lastAnswer = prefs.getString("last", "");
                            do {
                                fiveLetters.answer = words.get(fiveLetters.random.nextInt(size)).toUpperCase(Locale.ROOT);
                            } while (fiveLetters.answer.equals(lastAnswer) && size > 1);
                            StringFormatter.putString(prefs, "last", fiveLetters.answer);
                        } else {
                            // Daily word: same shuffled order for everyone, indexed by the local day number.
                            long currentTimeMillis = System.currentTimeMillis();
                            // Adding the zone offset before dividing by 86 400 000 makes the day
                            // number change at local midnight rather than at UTC midnight.
                            long day = (currentTimeMillis + ((long) TimeZone.getDefault().getOffset(currentTimeMillis))) / 86400000;
                            ArrayList shuffledOrder = new ArrayList(size);
                            int index = 0;
                            while (index < size) {
                                shuffledOrder.add(Integer.valueOf(index));
                                index++;
                            }
                            // The fixed seed yields the same permutation on every run for the same
                            // word count, so every device with the same list gets the same daily
                            // order.
                            Collections.shuffle(shuffledOrder, new Random(20261126L));
                            // The day number indexes the permutation modulo the list size. For
                            // example, with 2000 words, day 20000 uses position 0.
                            fiveLetters.answer = words.get(((Integer) shuffledOrder.get((int) (day % ((long) size)))).intValue()).toUpperCase(Locale.ROOT);
                            // Guesses saved for the same day are replayed. Each comma-separated
                            // five-letter row is submitted until the game ends, and lost then
                            // copies gameOver.
                            if (prefs.getLong("day", -1L) == day) {
                                for (String row : prefs.getString("rows", "").split(",")) {
                                    if (row.length() == 5 && !fiveLetters.gameOver) {
                                        fiveLetters.submitGuess(row);
                                    }
                                }
                                fiveLetters.lost = fiveLetters.gameOver;
                            }
                        }
                    }
                    fiveLetters.invalidate();
                }
                return;
            }
            case 17: {
                ItemAdapter itemAdapter = (ItemAdapter) this.target;
                FontItem item = (FontItem) this.payload;
                int position = this.token;
                // Here the token is the item position. The adapter refreshes before the click is
                // handled.
                itemAdapter.refresh();
                itemAdapter.onFontClicked(item, position);
                return;
            }
            case 18: {
                GifMakerPage gifPage = (GifMakerPage) this.target;
                int token = this.token;
                ArrayList newFrames = (ArrayList) this.payload;
                ArrayList frames = gifPage.frames;
                if (token == gifPage.generation) {
                    // The frames list is refilled in place rather than replaced. The preview then
                    // rewinds to frame 0 before the controls, the label and the next frame timer
                    // are rebuilt.
                    frames.clear();
                    frames.addAll(newFrames);
                    GifPreviewView preview = gifPage.preview;
                    preview.frameIndex = 0;
                    preview.invalidate();
                    gifPage.buildControls();
                    gifPage.updateCountLabel();
                    gifPage.scheduleNextFrame();
                }
                return;
            }
            case 19: {
                StorageStatsView widget = (StorageStatsView) this.target;
                Context context = (Context) this.payload;
                int token = this.token;
                // Storage is read on whatever thread runs this branch. The values are then posted
                // to the main looper as kind 20.
                long[] values = StorageInfo.getStorageBytes(context);
                new Handler(Looper.getMainLooper()).post(new DeferredUpdate(widget, token, values, (byte) 20));
                return;
            }
            case 20: {
                StorageStatsView widget = (StorageStatsView) this.target;
                int token = this.token;
                long[] values = (long[]) this.payload;
                if (token == widget.generation) {
                    // values needs at least two elements; the first two go to showValues.
                    widget.showValues(values[0], values[1]);
                }
                return;
            }
            case 22: {
                HangmanGame hangman = (HangmanGame) this.target;
                int token = this.token;
                String word = (String) this.payload;
                if (token == hangman.requestId) {
                    // roundOver is reset before endGame runs. Mode 0 ends with the score and a
                    // loss. Mode 1 credits the current player, shown as turn + 1 (turn 0 is player
                    // 1). Other modes end in a draw.
                    hangman.roundOver = false;
                    int mode = hangman.mode;
                    if (mode == 0) {
                        hangman.endGame(hangman.score, hangman.getLocalizedString(new Object[]{word}, R.string.g_hangman_was), hangman.getLocalizedString(new Object[]{hangman.score}, R.string.g_hangman_streak), FeedbackType.LOSE);
                    } else if (mode == 1) {
                        int[] tally = hangman.tally;
                        int turn = hangman.turn;
                        tally[turn]++;
                        hangman.roundCounter++;
                        hangman.endGame(-1, hangman.getLocalizedString(new Object[]{turn + 1}, R.string.g_hangman_p_wins), hangman.getLocalizedString(new Object[]{word}, R.string.g_hangman_was), FeedbackType.WIN);
                    } else {
                        hangman.roundCounter++;
                        hangman.endGame(-1, hangman.getLocalizedString(new Object[0], R.string.game_draw), hangman.getLocalizedString(new Object[]{word}, R.string.g_hangman_was), FeedbackType.DRAW);
                    }
                }
                return;
            }
            case 23: {
                HangmanGame hangman = (HangmanGame) this.target;
                int token = this.token;
                List<String[]> wordList = (List<String[]>) this.payload;
                if (token == hangman.requestId) {
                    // The word list is installed before startRandomWord, which picks the round's
                    // word.
                    hangman.wordList = wordList;
                    hangman.startRandomWord();
                    hangman.invalidate();
                }
                return;
            }
            case 24: {
                CustomizePanel customizePanel = (CustomizePanel) this.target;
                Bitmap[] icons = (Bitmap[]) this.payload;
                int token = this.token;
                // Null bitmaps keep the icon's existing image. styleIcons must be at least as long
                // as icons.
                if (token == customizePanel.refreshCount) {
                    for (int i = 0; i < icons.length; i++) {
                        if (icons[i] != null) {
                            customizePanel.styleIcons[i].setImageBitmap(icons[i]);
                        }
                    }
                }
                return;
            }
            case 25: {
                // Long press on a dock icon: show the dock item's popup menu next to it.
                DockSlotTouchListener touchHandler = (DockSlotTouchListener) this.target;
                View icon = (AsyncImageView) this.payload;
                int index = this.token;
                // Marks the long press as consumed and clears the pressed state, whether or not a
                // menu follows.
                touchHandler.longPressHandled = true;
                HomeDock dock = touchHandler.dock;
                DockItem item = dock.getItemAt(index);
                // An empty slot, or a dock without a host, ends the long press with nothing shown.
                if (item != null && dock.host != null) {
                    if (dock.getParent() != null) {
                        // Stops the parent from intercepting the rest of this touch gesture.
                        dock.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    icon.performHapticFeedback(0);
                    touchHandler.pressed = false;
                    icon.animate().cancel();
                    icon.setScaleX(1.0F);
                    icon.setScaleY(1.0F);
                    icon.startAnimation(dock.scaleUpAnim);
                    MainActivity activity = ((HomeIconBinder) dock.host).activity;
                    AppDetail detail = new AppDetail();
                    detail.mID = index;
                    String userId = item.userId;
                    String packageName = item.pkg;
                    int type = item.type;
                    detail.userId = userId;
                    detail.isCurrentUser = item.isCurrentUser;
                    String label = item.label;
                    // A missing label falls back to the default label for the item type.
                    detail.label = label == null ? DockItem.defaultLabel(type) : label;
                    detail.pkg = packageName;
                    detail.activityInfoName = item.infoName;
                    // In edit mode no menu appears; only the haptic feedback and the scale
                    // animation run.
                    if (!activity.editMode) {
                        float density = activity.getResources().getDisplayMetrics().density;
                        PopupWindow[] windows = new PopupWindow[1];
                        PopupCallback dismissAction = new PopupCallback(windows, (byte) 0);
                        ArrayList list = new ArrayList<>();
                        list.add(new GlassMenuItem(R.drawable.ic_glass_delete, activity.getString(R.string.menu_remove_from_dock),
                                true, new DockMenuAction(activity, detail, (byte) 0)));
                        list.add(MenuEntries.divider(activity));
                        // Type 7 gets no change-app entry. App info is offered only for type 6
                        // items with a non-empty package that AppFilters does not mark as
                        // internal.
                        if (type != 7) {
                            list.add(new GlassMenuItem(R.drawable.ic_glass_change_app, activity.getString(R.string.change_app),
                                    false, new DockMenuAction(activity, detail, (byte) 1)));
                        }
                        if (type == 6 && packageName != null && !packageName.isEmpty() && !AppFilters.isInternal(packageName)) {
                            list.add(new GlassMenuItem(R.drawable.ic_glass_info, activity.getString(R.string.menu_app_info), false,
                                    new AppMenuAction(activity, item, (byte) 3)));
                        }
                        View menuView = PopupMenus.build(activity, null, null, null, list, dismissAction);
                        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                        int menuWidth = WidgetUiHelper.clampedWidth(activity, widthPixels);
                        float margin = 14.0F * density;
                        // 14 dp of padding, rounded. For example, density 2.75 gives 38.5, which
                        // rounds to 39 px.
                        int padding = Math.round(margin);
                        FrameLayout layout = new FrameLayout(activity);
                        layout.setPadding(padding, padding, padding, padding);
                        layout.setClipToPadding(false);
                        layout.setClipChildren(false);
                        layout.addView(menuView, new FrameLayout.LayoutParams(menuWidth, -2));
                        // Exactly the padded width;
                        // at most the screen height.
                        // The measured size then sizes the PopupWindow.
                        layout.measure(View.MeasureSpec.makeMeasureSpec(padding * 2 + menuWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.AT_MOST));
                        int measuredWidth = layout.getMeasuredWidth();
                        int measuredHeight = layout.getMeasuredHeight();
                        PopupWindow window = new PopupWindow(layout, measuredWidth, measuredHeight, true);
                        windows[0] = window;
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        window.setOutsideTouchable(true);
                        window.setAnimationStyle(0);
                        window.setClippingEnabled(false);
                        DownloadDir.popupRef = new WeakReference<>(window);
                        int[] location = new int[2];
                        icon.getLocationOnScreen(location);
                        int gap = Math.round(density * 12.0F);
                        int edgeMargin = Math.round(margin);
                        int left;
                        int top;
                        // With a side dock, the menu sits left of the icon and is centered on it
                        // vertically. Otherwise it is centered horizontally above the icon. Adding
                        // padding lets the transparent bottom padding overlap, so the visible menu
                        // ends gap pixels above the icon.
                        if (activity.dockOnSide) {
                            left = location[0] - gap - menuWidth - padding;
                            int iconTop = location[1];
                            top = icon.getHeight() / 2 + iconTop - measuredHeight / 2;
                        } else {
                            int iconLeft = location[0];
                            left = icon.getWidth() / 2 + iconLeft - measuredWidth / 2;
                            top = location[1] - gap - measuredHeight + padding;
                        }
                        // Clamps x so the menu keeps edgeMargin from both screen edges; edgeMargin
                        // equals padding, so the lower bound is 0. For example, width 1080,
                        // padding 39 and menu 700 give an upper bound of 302.
                        int popupX = Math.max(edgeMargin - padding, Math.min(left, widthPixels - edgeMargin - menuWidth - padding));
                        // x and y are absolute screen
                        // offsets from the top-left corner.
                        window.showAtLocation(icon, Gravity.TOP | Gravity.START, popupX, MathUtil.clampPosition(heightPixels, measuredHeight, top, 0));
                        icon.performHapticFeedback(0);
                        float iconLeft = location[0];
                        // The pivot sits at the icon's center relative to the menu, clamped to [0,
                        // menuWidth], and at the menu's bottom, so the spring scale grows out of
                        // the icon.
                        menuView.setPivotX(Math.max(0.0F, Math.min(menuWidth, icon.getWidth() / 2.0F + iconLeft - popupX - padding)));
                        menuView.setPivotY(menuView.getMeasuredHeight());
                        menuView.setScaleX(0.5F);
                        menuView.setScaleY(0.5F);
                        menuView.setAlpha(0.0F);
                        menuView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(420L).setInterpolator(Interpolators.SPRING).start();
                        menuView.animate().alpha(1.0F).setDuration(160L);
                        window.setOnDismissListener(() -> activity.onDockMenuDismissed());
                    }
                }
                return;
            }
            case 26: {
                SettingsPreviewLayout settingsPreviewLayout = (SettingsPreviewLayout) this.target;
                int token = this.token;
                HomeItem[] previewItems = (HomeItem[]) this.payload;
                Activity activity = settingsPreviewLayout.activity;
                // The result is dropped once the activity is finishing or destroyed, as well as on
                // a stale token.
                if (!activity.isFinishing() && !activity.isDestroyed() && token == settingsPreviewLayout.generation) {
                    HomeItem[] currentItems = settingsPreviewLayout.previewItems;
                    // Copies currentItems.length elements, so the incoming array must be at least
                    // that long.
                    System.arraycopy(previewItems, 0, currentItems, 0, currentItems.length);
                    settingsPreviewLayout.relayout();
                }
                return;
            }
            case 28: {
                ImageResizePanel imageResizePanel = (ImageResizePanel) this.target;
                Bitmap[] thumbnails = (Bitmap[]) this.payload;
                int token = this.token;
                // Here the token is the number of thumbnails to copy; there is no staleness check.
                System.arraycopy(thumbnails, 0, imageResizePanel.thumbnails, 0, token);
                imageResizePanel.buildPreview();
                return;
            }

            default: {
                ImagesPdfTool pdfTool = (ImagesPdfTool) this.target;
                ArrayList<String> fileNames = (ArrayList<String>) this.payload;
                int maxSize = this.token;
                HashMap hashMap = new HashMap();
                Iterator<String> it = fileNames.iterator();
                while (it.hasNext()) {
                    String fileName = it.next();
                    // Each file is decoded at the maxSize carried in token. Files that fail to
                    // decode are left out of the map, which is keyed by file name.
                    Bitmap decodeThumbnail = BackgroundExecutor.decodeScaled(new File(pdfTool.imageDir, fileName), maxSize);
                    if (decodeThumbnail != null) {
                        hashMap.put(fileName, decodeThumbnail);
                    }
                }
                BackgroundExecutor.postToMain(new DeferredActionRunner(pdfTool, hashMap, (byte) 13));
                return;
            }
        }
    }
}
