/*
 * Keeps its state in a private preferences file and in a tool folder that holds an optional source
 * image plus numbered page files. The page count is found again from those files each time the
 * tool is built. Buttons and picker results hand work to small action objects and background jobs,
 * and the static busy flag blocks new jobs while one runs. refresh follows state changes: it
 * rebuilds the control column and the status text, then shows either the empty state or starts a
 * background preview load.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.List;

/** Document scanner tool: a source photo whose corners and look can be
 *  edited, a list of page files kept in the tool's folder, and the
 *  export of those pages.  Before any input exists the whole area gives
 *  way to the shared {@link LayoutFactory2#emptyState} empty state. */
public final class DocScanTool extends BaseToolPanel
{
	/**
	 * Camera and gallery results share one import path in onPicked; codes 9303 to 9305 are matched
	 * there as literals.
	 */
	private static final int REQ_CAMERA = 9301;
	private static final int REQ_GALLERY = 9302;

	/** Set while a background job is running; shared by all instances. */
	public static boolean busy;

	/**
	 * Tool folder holding the source image, the numbered page files and the temporary swap file
	 * used by movePage.
	 */
	public final File docDir;
	public final File sourceFile;
	public final SharedPreferences prefs;
	/** Corner handles, four (x, y) pairs in 0..1 of the source, ordered
	 *  top-left, top-right, bottom-right, bottom-left.  Persisted in the
	 *  preferences. */
	public float[] corners;
	/**
	 * Look chosen in the tab bar, read from the "look" preference with 1 as default and passed to
	 * each preview job.
	 */
	public int filterMode;
	public int pageCount;
	/** Index of the selected page. */
	public int selectedIndex;
	/** Bumped on every refresh and handed to the preview job. */
	public int loadSeq;
	/** Thumbnails of the pages, indexed by page index. */
	public Bitmap[] pageBitmaps;

	public final LinearLayout toolbarContainer;
	public final TextView statusText;
	public final ElevatedCardPainterHolder cornerEditor;
	/** Only while no input exists yet: the whole area becomes the shared
	 *  empty state (see {@link LayoutFactory2#emptyState}). */
	public LinearLayout emptyView;

	public DocScanTool(ToolActivity ctx)
	{
		super(ctx);
		prefs = ctx.getSharedPreferences("app_doc_scan", Context.MODE_PRIVATE);
		docDir = ColorPalette2.toolDir(ctx, "doc_scan");
		sourceFile = new File(docDir, "source");
		filterMode = prefs.getInt("look", 1);

		// Corners load as all or nothing: the loop stops at the first key that is missing or
		// negative, since -1 marks absence. For example, if key "3" is absent, the built-in quad
		// inset from 5% to 95% is used and the stored keys 0 to 2 are ignored.
		float[] c = new float[8];
		boolean saved = true;
		for (int i = 0; i < 8; i++)
		{
			c[i] = prefs.getFloat(String.valueOf(i), -1f);
			if (c[i] < 0f) {saved = false; break;}
		}
		corners = saved ? c : new float[]{0.05f, 0.05f, 0.95f, 0.05f,
			0.95f, 0.95f, 0.05f, 0.95f};

		// Pages are counted upward from index 0 and the count stops at the first gap or at 50.
		// With files for indexes 0, 1 and 3, pageCount is 2 and the file for index 3 is not shown.
		int count = 0;
		while (count < 50 && pageFile(count).isFile())
			count++;
		pageCount = count;
		selectedIndex = MathUtil.clampPosition(pageCount, 1, prefs.getInt("selected", 0), 0);

		LinearLayout dockRow = JsonUtils.createToolbar(ctx);
		JsonUtils.addButton(dockRow, 6, R.string.tl_doc_scan_choose, new DocScanAction(this, (byte) 8));
		statusText = ViewFactory2.createText(ctx, 13, R.color.tg_text_secondary, false);
		statusText.setGravity(Gravity.CENTER_VERTICAL);
		statusText.setPadding(dp(8), 0, dp(8), 0);
		dockRow.addView(statusText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		JsonUtils.addButton(dockRow, 3, R.string.tl_doc_scan_share, new DocScanAction(this, (byte) 14));
		JsonUtils.addButton(dockRow, 2, R.string.tl_doc_scan_save_pdf, new DocScanAction(this, (byte) 15));

		FrameLayout stage = new FrameLayout(ctx);
		stage.setBackground(JsonUtils.createBackground(ctx));
		cornerEditor = new ElevatedCardPainterHolder(this, ctx);
		stage.addView(cornerEditor, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The container returned by attachPanel receives the column that rebuildControls fills on
		// each refresh.
		JsonUtils.attachPanel(this, dockRow, stage).addView(toolbarContainer = ParcelWriter.createColumn(ctx));
		// Runs last because it reads every field set above, including toolbarContainer and
		// cornerEditor.
		refresh();
	}


	@Override
	public final void onPicked(int requestCode, List uris)
	{
		// Only the first picked URI is used; an empty list is ignored.
		if (uris.isEmpty())
			return;
		Uri uri = (Uri) uris.get(0);
		if (requestCode == REQ_CAMERA || requestCode == REQ_GALLERY)
		{
			// The 50-page cap matches the limit on page discovery in the constructor.
			if (pageCount >= 50)
			{
				BackgroundExecutor.showToast(getContext(), R.string.tl_doc_scan_too_many);
				return;
			}
			Context app = getContext().getApplicationContext();
			busy = true;
			statusText.setText(R.string.tl_doc_scan_working);
			BackgroundExecutor.execute(new ConfirmAction(this, app, uri, (byte) 12));
			return;
		}
		if (requestCode == 9303)
		{
			if (busy)
				return;
			busy = true;
			ToolActivity activity = (ToolActivity) getContext();
			Context app = activity.getApplicationContext();
			// The PDF job receives the current page count together with the output URI.
			final int target = pageCount;
			BackgroundExecutor.execute(new PdfTask((byte) 0, target, this, uri, app, null, activity));
			return;
		}
		if (requestCode == 9304)
		{
			importImage(false, uri);
			return;
		}
		if (requestCode == 9305)
		{
			importImage(true, uri);
		}
	}


	// ------------------------------------------------------------------ shared bits

	public final boolean canAddPage()
	{
		// A running job blocks adding. With no pages, the toast says whether a source is waiting
		// to be added or nothing exists yet.
		if (busy)
			return false;
		if (pageCount > 0)
			return true;
		BackgroundExecutor.showToast(getContext(), sourceFile.isFile()
			? R.string.tl_doc_scan_add_first : R.string.tl_doc_scan_nothing);
		return false;
	}

	/** Asks for the camera permission and then starts the capture request;
	 *  once the permission has been refused for good, a dialog offers the
	 *  app settings instead. */
	public final void requestCamera()
	{
		ToolActivity activity = (ToolActivity) getContext();
		// shouldShowRequestPermissionRationale is false both before the first request and after a
		// permanent refusal, so the asked_camera flag tells these apart. The settings dialog
		// appears only when the permission was asked for before and no rationale is due.
		boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
			== android.content.pm.PackageManager.PERMISSION_GRANTED;
		if (!granted)
		{
			final boolean asked = prefs.getBoolean("asked_camera", false);
			if (asked && !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA))
			{
				Context context = getContext();
				WindowBackgroundStyler b = DialogFactory.create(context);
				b.setMessage(R.string.tl_doc_scan_camera_off);
				b.setPositiveButton(R.string.tl_doc_scan_open_settings, new ContextAction(context, (byte) 2));
				b.setNegativeButton(android.R.string.cancel, null);
				b.show();
				return;
			}
			// Set before the request so that a later refusal can be recognised as permanent.
			Interpolator3.putBoolean(prefs, "asked_camera", true);
		}
		ToolActivity top = (ToolActivity) getContext();
		top.runWithPermission(new RequestCallback(top, REQ_CAMERA), Manifest.permission.CAMERA);
	}

	/** Swaps the selected page file with the one {@code delta} places away;
	 *  the selection follows the moved page. */
	public final void movePage(int delta)
	{
		int from = selectedIndex;
		int to = from + delta;
		// The target must be an existing page index: with 3 pages, selectedIndex 2 and delta +1,
		// the target is 3 and nothing happens.
		if (busy || to < 0 || to >= pageCount)
			return;
		// Three renames through a temporary file swap two pages without either overwriting the
		// other. For selectedIndex 2 and delta -1, page 2 goes to swap, page 1 goes to 2, then
		// swap goes to 1, and the selection becomes 1.
		File tmp = new File(docDir, "swap");
		pageFile(from).renameTo(tmp);
		pageFile(to).renameTo(pageFile(from));
		tmp.renameTo(pageFile(to));
		selectedIndex = to;
		prefs.edit().putInt("selected", selectedIndex).apply();
		// Clearing the thumbnails makes rebuildControls request a fresh set in the new order.
		pageBitmaps = null;
		refresh();
	}

	public final File pageFile(int i)
	{
		// Page file names come from the index alone, so reordering pages means renaming files.
		String name = Interpolator3.concat("", i, ".jpg");
		return new File(docDir, name);
	}


	public final void refresh()
	{
		rebuildControls();
		updateStatus();

		// The empty state shows only when there is neither a source nor any page.
		if (!sourceFile.isFile() && pageCount == 0)
		{
			cornerEditor.setImage(null, false);
			// Built and added once; later refreshes in the empty state reuse it instead of
			// stacking copies.
			if (emptyView == null)
			{
				LinearLayout block = JsonUtils.createEmptyState(getContext(), 6, R.string.tl_doc_scan_empty_title,
					R.string.tl_doc_scan_empty_hint, R.string.tl_doc_scan_camera,
					new DocScanAction(this, (byte) 16));
				TextView gallery = ParcelWriter.chip(getContext(),
					getContext().getString(R.string.tl_doc_scan_choose), false, new DocScanAction(this, (byte) 0));
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-2, -2);
				p.topMargin = dp(10);
				block.addView(gallery, p);
				emptyView = block;
				emptyView.setBackgroundColor(getContext().getColor(R.color.tg_picker_background));
				// Clickable so that touches on the empty state do not reach the views beneath it.
				emptyView.setClickable(true);
				addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
			}
			return;
		}
		if (emptyView != null)
		{
			removeView(emptyView);
			emptyView = null;
		}

		// Each refresh takes a new sequence number, which the preview job receives along with the
		// source and look.
		final int seq = ++loadSeq;
		boolean hasSource = sourceFile.isFile();
		// A pending source image takes priority over the selected page for the preview.
		final File source = hasSource ? sourceFile : pageFile(selectedIndex);
		final int look = filterMode;
		BackgroundExecutor.execute(new RingtoneResultUpdate(this, source, hasSource, look, seq));
	}

	/** Persists the corner handles. */
	public final void saveCorners()
	{
		SharedPreferences.Editor ed = prefs.edit();
		for (int i = 0; i < 8; i++)
			ed.putFloat(Interpolator3.concat("", i, ""), corners[i]);
		ed.apply();
	}


	public final void rebuildControls()
	{
		LinearLayout root = toolbarContainer;
		// The column is rebuilt from scratch on each call. It shows the corner editor when a
		// source exists, nothing when there are no pages, and otherwise the page strip, page
		// actions and export controls.
		root.removeAllViews();
		Context ctx = getContext();

		if (sourceFile.isFile())
		{
			// ---- corner editing ----
			root.addView(JsonUtils.sectionTitle(ctx, R.string.tl_doc_scan_corners));
			CheckboxFactory row = new CheckboxFactory(ctx);
			row.setPadding(0, dp(4), 0, dp(4));
			row.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.tl_doc_scan_auto), false,
				new DocScanAction(this, (byte) 1)));
			row.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.tl_doc_scan_whole), false,
				new DocScanAction(this, (byte) 6)));
			row.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.tl_doc_scan_rotate), false,
				new DocScanAction(this, (byte) 7)));
			root.addView(row);

			// ---- look ----
			root.addView(JsonUtils.sectionTitle(ctx, R.string.tl_doc_scan_look));
			root.addView(CalcViews.createTabBar(ctx,
				JsonUtils.getStrings(ctx, R.string.tl_doc_scan_colour, R.string.tl_doc_scan_grey,
					R.string.tl_doc_scan_bw),
				filterMode, new ToolSelectionAction(this, (byte) 16)));

			// ---- commit row ----
			LinearLayout bottom = new LinearLayout(ctx);
			bottom.setGravity(Gravity.CENTER_VERTICAL);
			bottom.setPadding(0, dp(10), 0, dp(4));
			bottom.addView(ParcelWriter.chip(ctx, ctx.getString(android.R.string.cancel), false,
				new DocScanAction(this, (byte) 9)));
			bottom.addView(new View(ctx), new LinearLayout.LayoutParams(0, 1, 1f));
			bottom.addView(ParcelWriter.createButton(ctx, ctx.getString(R.string.tl_doc_scan_add_page),
				new DocScanAction(this, (byte) 10)));
			root.addView(bottom);

			root.addView(ViewFactory2.createHint(ctx, ctx.getString(R.string.tl_doc_scan_note)));
			return;
		}

		if (pageCount == 0)
			return;

		// ---- page strip ----
		if (pageBitmaps == null || pageBitmaps.length != pageCount)
		{
			final int thumbMax = dp(60);
			BackgroundExecutor.execute(new CompletionTask(this, pageCount, thumbMax, (byte) 3));
		}
		root.addView(JsonUtils.sectionTitle(ctx, R.string.tl_doc_scan_pages_label));
		HorizontalScrollView strip = new HorizontalScrollView(ctx);
		strip.setHorizontalScrollBarEnabled(false);
		LinearLayout inner = new LinearLayout(ctx);
		inner.setPadding(0, dp(4), 0, dp(4));
		strip.addView(inner);
		for (int i = 0; i < pageCount; i++)
		{
			Bitmap b = (pageBitmaps != null && i < pageBitmaps.length) ? pageBitmaps[i] : null;
			// Cells show 1-based page numbers, while the click action gets the 0-based index.
			final View cell = new PageThumbView(ctx, b, i + 1, i == selectedIndex);
			cell.setContentDescription(String.valueOf(i + 1));
			cell.setOnClickListener(new IndexedAction(this, i, (byte) 5));
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(48), dp(64));
			p.setMarginEnd(dp(8));
			inner.addView(cell, p);
		}
		root.addView(strip);

		// ---- page actions ----
		CheckboxFactory actions = new CheckboxFactory(ctx);
		actions.setPadding(0, dp(4), 0, dp(4));
		actions.addView(ParcelWriter.chip(ctx, MathUtils3.appendString(ctx, R.string.tl_doc_scan_left,
			new StringBuilder()), false, new DocScanAction(this, (byte) 11)));
		actions.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.tl_doc_scan_right) + "", false,
			new DocScanAction(this, (byte) 12)));
		actions.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.tl_doc_scan_remove), false,
			new DocScanAction(this, (byte) 13)));
		actions.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.tl_doc_scan_clear), false,
			new ContextBoundAction(this, ctx, (byte) 14)));
		root.addView(actions);

		// ---- add more input ----
		root.addView(JsonUtils.sectionTitle(ctx, R.string.tl_doc_scan_next));
		CheckboxFactory more = new CheckboxFactory(ctx);
		more.setPadding(0, dp(4), 0, dp(4));
		more.addView(ParcelWriter.chip(ctx, MathUtils3.appendString(ctx, R.string.tl_doc_scan_camera,
			new StringBuilder("+  ")), false, new DocScanAction(this, (byte) 2)));
		more.addView(ParcelWriter.chip(ctx, MathUtils3.appendString(ctx, R.string.tl_doc_scan_choose,
			new StringBuilder("+  ")), false, new DocScanAction(this, (byte) 3)));
		root.addView(more);

		// ---- export ----
		LinearLayout bottom = new LinearLayout(ctx);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setPadding(0, dp(10), 0, dp(4));
		bottom.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.tl_doc_scan_save_jpg), false,
			new DocScanAction(this, (byte) 4)));
		bottom.addView(new View(ctx), new LinearLayout.LayoutParams(0, 1, 1f));
		bottom.addView(ParcelWriter.createButton(ctx, ctx.getString(R.string.tl_doc_scan_save_pdf),
			new DocScanAction(this, (byte) 5)));
		root.addView(bottom);
	}

	public final void updateStatus()
	{
		Context ctx = getContext();
		// While a job runs, the status is left alone, so the working message set in onPicked stays
		// visible.
		if (busy)
			return;
		if (sourceFile.isFile())
			statusText.setText(R.string.tl_doc_scan_drag_corners);
		else if (pageCount > 0)
		{
			// pageCount chooses the plural form and also fills the number into the text.
			statusText.setText(ctx.getResources().getQuantityString(
				R.plurals.tl_doc_scan_pages, pageCount, pageCount));
		}
		else
			statusText.setText("");
	}


	/** Hands {@code uri} to a background job together with a page count
	 *  (all pages, or one) and the selected index. */
	public final void importImage(boolean asNewPage, Uri uri)
	{
		if (busy)
			return;
		busy = true;
		final Context app = getContext().getApplicationContext();
		final int target = asNewPage ? pageCount : 1;
		final int current = selectedIndex;
		BackgroundExecutor.execute(new UriPageTask(this, asNewPage, uri, target, current, app));
	}

}
