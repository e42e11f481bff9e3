/*
 * Builds a player profile screen entirely in code: a back bar, an avatar with choose and remove
 * photo buttons, a hidden five-column avatar grid, a name field with a save button, and a progress
 * card filled from DayClock. On creation it shows the cached profile if one exists, or a default
 * avatar if not, then queues two background ApiTask requests. saveName and the isSaving flag
 * decide whether a name change is sent or the screen just confirms. processPickedImage turns a
 * chosen image into a small square JPEG and posts the bytes back to the UI thread through an
 * ActionRunnable.
 */
package com.calroro.os14launcher.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import unnamed.ActionRunnable;
import unnamed.ApiTask;
import unnamed.AppFont;
import unnamed.BackgroundExecutors;
import unnamed.BadgeRegistry;
import unnamed.BaseActivity;
import unnamed.DayClock;
import unnamed.EditorActionListener;
import unnamed.HeaderDecodedListener;
import unnamed.LeaderboardResult;
import unnamed.MathUtil;
import unnamed.PickImageContract;
import unnamed.ProfileAction;
import unnamed.ProgressTrackFactory;
import unnamed.ResultLauncher;
import unnamed.ViewAction;
import unnamed.WeatherTask;

public final class PlayerProfileActivity extends BaseActivity {
    /**
     * Registered in a field initializer, so the launcher exists from construction onward, ahead of
     * onCreate and any click that could use it.
     */
    public final ResultLauncher pickImageLauncher =
            registerForResult(new ProfileAction(this, (byte) 5),
                    new PickImageContract((byte) 0));
    public ImageView avatarView;
    public EditText nameInput;
    public TextView saveButton;
    public TextView removePhotoButton;
    public GridLayout avatarGrid;
    public TextView pickAvatarLabel;
    /**
     * While true, saveName returns without doing anything; both onCreate and a sent rename set it.
     */
    public boolean isSaving;

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped by AppFont before the framework attaches it, so resources
        // the activity resolves later go through the wrapped context.
        super.attachBaseContext(AppFont.wrapContext(base));
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppFont.applyToActivity(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(getColor(R.color.tg_picker_background));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dpToPx(4), dpToPx(8), dpToPx(12), dpToPx(8));
        ImageView backButton = new ImageView(this);
        backButton.setImageResource(R.drawable.tg_ic_back);
        backButton.setContentDescription(getString(R.string.games_back));
        backButton.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12));
        TypedValue ripple = new TypedValue();
        // Passing true resolves references, so resourceId holds the borderless ripple drawable
        // itself and can be used directly as the back button's background.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true);
        backButton.setBackgroundResource(ripple.resourceId);
        backButton.setColorFilter(getColor(R.color.tg_text_primary));
        backButton.setOnClickListener(new ViewAction(this, (byte) 0));
        bar.addView(backButton, new LinearLayout.LayoutParams(dpToPx(48), dpToPx(48)));
        TextView title = createLabel(20f, R.color.tg_text_primary, true);
        title.setText(R.string.lb_profile);
        title.setPadding(dpToPx(8), 0, 0, 0);
        bar.addView(title);
        root.addView(bar);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(dpToPx(20), dpToPx(8), dpToPx(20), dpToPx(32));

        avatarView = new ImageView(this);
        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(
                dpToPx(104), dpToPx(104));
        content.addView(avatarView, avatarLp);

        LinearLayout photoRow = new LinearLayout(this);
        photoRow.setGravity(Gravity.CENTER);
        TextView choose = createButton(R.string.lb_choose_photo, true);
        choose.setOnClickListener(new ViewAction(this, (byte) 2));
        photoRow.addView(choose);
        removePhotoButton = createButton(R.string.lb_remove_photo, false);
        removePhotoButton.setOnClickListener(new ViewAction(this, (byte) 3));
        LinearLayout.LayoutParams removeLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        removeLp.leftMargin = dpToPx(8);
        photoRow.addView(removePhotoButton, removeLp);
        LinearLayout.LayoutParams photoRowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        photoRowLp.topMargin = dpToPx(12);
        content.addView(photoRow, photoRowLp);

        pickAvatarLabel = createLabel(14f, R.color.tg_text_secondary, false);
        pickAvatarLabel.setText(R.string.lb_pick_avatar);
        pickAvatarLabel.setVisibility(View.GONE);
        pickAvatarLabel.setPadding(0, dpToPx(20), 0, dpToPx(8));
        content.addView(pickAvatarLabel);
        avatarGrid = new GridLayout(this);
        // Five columns per row; nothing is added to the grid here, and pickAvatarLabel above it
        // starts out GONE.
        avatarGrid.setColumnCount(5);
        content.addView(avatarGrid);

        TextView nameLabel = createLabel(14f, R.color.tg_text_secondary, false);
        nameLabel.setText(R.string.lb_name);
        nameLabel.setPadding(0, dpToPx(20), 0, dpToPx(6));
        LinearLayout.LayoutParams fullLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        content.addView(nameLabel, fullLp);

        nameInput = new EditText(this);
        nameInput.setSingleLine(true);
        // Typing or pasting is capped at 20 characters, so the text saveName later trims is never
        // longer than that.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameInput.setTextColor(getColor(R.color.tg_text_primary));
        nameInput.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        android.graphics.drawable.GradientDrawable inputBg =
                new android.graphics.drawable.GradientDrawable();
        inputBg.setCornerRadius(dpToPx(14));
        inputBg.setColor(getColor(R.color.tg_sheet_group));
        nameInput.setBackground(inputBg);
        nameInput.setOnEditorActionListener(new EditorActionListener(this, (byte) 4));
        content.addView(nameInput, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        saveButton = createButton(R.string.lb_save, true);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setOnClickListener(new ViewAction(this, (byte) 4));
        LinearLayout.LayoutParams saveLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(48));
        saveLp.topMargin = dpToPx(12);
        content.addView(saveButton, saveLp);

        TextView note = createLabel(13f, R.color.tg_text_secondary, false);
        note.setText(R.string.lb_public_note);
        note.setPadding(0, dpToPx(16), 0, 0);
        // fullLp is the same LayoutParams object already given to nameLabel, so both views share
        // full width and wrap-content height.
        content.addView(note, fullLp);

        DayClock engine = new DayClock(this);
        LinearLayout progressCard = new LinearLayout(this);
        progressCard.setOrientation(LinearLayout.VERTICAL);
        progressCard.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14));
        progressCard.setBackground(ProgressTrackFactory.createCardBackground(this));
        TextView levelText = createLabel(17f, R.color.tg_text_primary, true);
        levelText.setText(getString(R.string.eng_level, engine.getLevel()));
        progressCard.addView(levelText);
        int streak = engine.getStreak();
        // The best streak is read straight from the engine's preferences under "best_streak", and
        // is 0 when the key has never been written.
        int best = ((SharedPreferences) engine.prefs).getInt("best_streak", 0);
        TextView streakText = createLabel(14f, R.color.tg_text_secondary, false);
        // A streak of 0 or less shows the "no streak" string instead of a plural. The best-streak
        // plural is always appended on a second line, even when it is 0.
        streakText.setText(
                (streak > 0
                        ? getResources().getQuantityString(R.plurals.eng_streak,
                        streak, streak)
                        : getString(R.string.eng_streak_none)) + "\n"
                        + getResources().getQuantityString(R.plurals.eng_best_streak,
                        best, best));
        streakText.setPadding(0, dpToPx(4), 0, 0);
        progressCard.addView(streakText);
        TextView badgeText = createLabel(14f, R.color.tg_accent, true);
        // Renders as earned count over total, for example 3 earned of 12 registered badges is
        // formatted from the pair (3, 12).
        badgeText.setText(getString(R.string.eng_badges) + " · "
                + getString(R.string.eng_badges_count,
                engine.getEarnedBadges().length(), BadgeRegistry.getBadges().size()));
        badgeText.setPadding(0, dpToPx(10), 0, 0);
        progressCard.addView(badgeText);
        progressCard.setOnClickListener(new ViewAction(this, (byte) 1));
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLp.topMargin = dpToPx(20);
        progressCard.setLayoutParams(progressLp);
        content.addView(progressCard);

        TextView remove = createLabel(14f, R.color.tg_text_secondary, true);
        remove.setText(R.string.lb_delete);
        remove.setPadding(0, dpToPx(24), 0, dpToPx(8));
        remove.setOnClickListener(new ViewAction(this, (byte) 5));
        content.addView(remove);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        // A height of 0 with weight 1 makes the scroll view take all the vertical space left below
        // the bar.
        root.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // Binding the cached profile first lets the screen show known data at once; with no cache
        // the avatar loads with a null URL at 104 dp.
        LeaderboardResult cached = BackgroundExecutors.getCachedProfile(this);
        if (cached != null) {
            bindProfile(cached);
        } else {
            LeaderboardActivity.loadAvatar(avatarView, null, 104);
        }
        // Set before the two requests are queued, so any saveName call made after this point
        // returns early for as long as the flag stays true.
        isSaving = true;
        BackgroundExecutors.enqueue(new ProfileAction(this, (byte) 3),
                new ApiTask(getApplicationContext(), (byte) 7));
        BackgroundExecutors.enqueue(new ProfileAction(this, (byte) 4),
                new ApiTask(getApplicationContext(), (byte) 6));
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel; at a density of 2.75, 104 dp becomes 286 px and 8 dp
        // becomes 22 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // Downsamples large images and forces a software bitmap.
    public static void configureDecoder(android.graphics.ImageDecoder decoder,
                                        android.graphics.ImageDecoder.ImageInfo info) {
        // Sampling is based on the shorter side. A 3000x4000 image gives min 3000, so the sample
        // size is 3000 / 512 = 5 and the decoded size is about 600x800. A shorter side of exactly
        // 1024 is not sampled, while 1025 gets a sample size of 2.
        int min = Math.min(info.getSize().getWidth(), info.getSize().getHeight());
        if (min > 1024) {
            decoder.setTargetSampleSize(min / 512);
        }
        // The software allocator keeps the pixels in ordinary memory so they can be read directly
        // when the bitmap is cropped, scaled and compressed.
        decoder.setAllocator(android.graphics.ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    public static final java.util.concurrent.ExecutorService ioExecutor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    // Center-crops the picked image into a 256x256 JPEG and hands the bytes back on the UI thread.
    public final void processPickedImage(android.net.Uri uri) {
        byte[] jpeg = null;
        try {
            android.graphics.Bitmap decoded;
            // ImageDecoder exists only from API 28. Older devices decode the full stream with
            // BitmapFactory and get no downsampling, and the try-with-resources closes the stream.
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                decoded = android.graphics.ImageDecoder.decodeBitmap(
                        android.graphics.ImageDecoder.createSource(
                                getContentResolver(), uri), new HeaderDecodedListener((byte) 1));
            } else {
                try (java.io.InputStream stream =
                             getContentResolver().openInputStream(uri)) {
                    decoded = android.graphics.BitmapFactory.decodeStream(stream);
                }
            }
            if (decoded != null) {
                // The crop takes the largest centered square. An 800x600 image gives side 600, ox
                // 100 and oy 0, which removes 100 px from each side horizontally.
                int side = Math.min(decoded.getWidth(), decoded.getHeight());
                int ox = (decoded.getWidth() - side) / 2;
                int oy = (decoded.getHeight() - side) / 2;
                android.graphics.Bitmap square = android.graphics.Bitmap.createBitmap(
                        decoded, ox, oy, side, side);
                // The square is resized to a fixed 256x256 with filtering, then compressed as JPEG
                // at quality 85, so the output size does not depend on the source resolution.
                android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(
                        square, 256, 256, true);
                java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
                scaled.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, data);
                jpeg = data.toByteArray();
            }
        } catch (Exception ignored) {
        } catch (OutOfMemoryError ignored) {
        }
        // Runs on every path, so the UI thread always gets a callback, with null when no image was
        // produced.
        runOnUiThread(new ActionRunnable(this, jpeg, (byte) 21));
    }

    public final TextView createLabel(float sp, int colorRes, boolean bold) {
        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(getColor(colorRes));
        if (bold) {
            // Bold is done by switching to the medium sans-serif family, not by applying a bold
            // style.
            view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        return view;
    }

    public final TextView createButton(int labelRes, boolean filled) {
        // Filled buttons use on-accent text on an accent background. Unfilled ones use primary
        // text on the sheet-group color. Both have 18x10 dp padding and a 24 dp corner radius.
        TextView view = createLabel(14f, filled ? R.color.tg_on_accent : R.color.tg_text_primary, true);
        view.setText(labelRes);
        android.graphics.drawable.GradientDrawable bg =
                MathUtil.paddedBackground(view,
                                dpToPx(18), dpToPx(10), dpToPx(18), dpToPx(10));
        bg.setCornerRadius(dpToPx(24));
        bg.setColor(getColor(filled ? R.color.tg_accent : R.color.tg_sheet_group));
        view.setBackground(bg);
        return view;
    }

    public final void bindProfile(LeaderboardResult profile) {
        LeaderboardActivity.loadAvatar(avatarView, profile.avatarUrl, 104);
        removePhotoButton.setVisibility(
                "none".equals(profile.avatarType) ? View.GONE : View.VISIBLE);
        // The name is left alone while the field has focus, so a refreshed profile does not
        // overwrite text the user is typing.
        if (!nameInput.hasFocus()) {
            nameInput.setText(profile.name);
        }
        // A locked name disables editing, and saveName then takes its non-sending branch for any
        // input.
        nameInput.setEnabled(!profile.nameLocked);
    }

    public final void saveName() {
        if (isSaving) {
            return;
        }
        // Trimming means "  Ann " counts as "Ann". If the cached name is "Ann", nothing is sent
        // and the screen only confirms.
        String name = nameInput.getText().toString().trim();
        LeaderboardResult current = BackgroundExecutors.getCachedProfile(this);
        // A request is sent only when there is no cached profile, or when the name is unlocked and
        // differs from the cached one. A locked name always skips to the else branch, even if the
        // field is empty.
        if (current == null || (!current.nameLocked && !name.equals(current.name))) {
            // An empty name is rejected only on the sending path, with a toast and no request.
            if (name.isEmpty()) {
                showToast(getString(R.string.lb_name_invalid));
                return;
            }
            isSaving = true;
            // Dimming the button marks the pending save; isSaving, set just above, makes further
            // calls return early.
            saveButton.setAlpha(.5f);
            BackgroundExecutors.enqueue(new ProfileAction(this, (byte) 0),
                    new WeatherTask(getApplicationContext(), name, (byte) 5));
        } else {
            // The "named" flag is recorded even though nothing is sent, because the current name
            // is accepted as it stands.
            BackgroundExecutors.getPrefs(this).edit().putBoolean("named", true).apply();
            // When the screen was opened with before_submit, it finishes with RESULT_OK so the
            // caller can continue. Otherwise it stays open and just shows a saved toast.
            if (getIntent().getBooleanExtra("before_submit", false)) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showToast(getString(R.string.lb_saved));
            }
        }
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
