/*
 * Shows one content item as pages that flip, with a page counter and a bookmark toggle. When the
 * window first gets focus, onWindowFocusChanged reads the item's text from the packaged assets,
 * encodes it and splits it into pages sized to the container. It then opens the page given by
 * search hits or by the saved position. Each page flip calls onViewFlipped, which refreshes the
 * counter and the bookmark icon. ReaderSettings is shared with the home and index screens: the
 * current home row and chapter form the bookmark key, and saveReadingPosition copies them into the
 * fields that the home screen's last-position button reads.
 */
package com.zallebex.alghadir.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.framework.FontProvider;
import com.ixvidex.framework.PageAdapter;
import com.ixvidex.framework.arabic.ArabicTextRenderer;
import com.ixvidex.framework.text.arabic.glyph.MediumGlyphSet;
import com.ixvidex.framework.text.arabic.glyph.SmallGlyphSet;
import com.ixvidex.framework.glyph.TextLoader;
import com.ixvidex.framework.cache.DataReader;
import com.ixvidex.framework.layout.PageView;
import com.veldalin.flip.FlipViewController;
import com.veldalin.flip.ViewFlipListener;
import com.zallebex.alghadir.data.BookmarkManager;
import com.zallebex.alghadir.data.ReaderSettings;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

/**
 * Screen that shows one content item as flippable pages and toggles a bookmark on the current
 * page; implements the page-change callback onViewFlipped().
 */
public class ContentPage extends Activity implements View.OnClickListener,
		ViewFlipListener {

	/**
	 * Id of the content item from the launching intent. It picks the asset file and is compared
	 * with the saved position.
	 */
	private int contentId;
	/**
	 * Stays null until the first window focus, so onPause and onResume check it before use.
	 */
	private FlipViewController flipView;
	private PageAdapter pageAdapter;
	private String pageTitle;
	/**
	 * Font mode index from ReaderSettings.getMode(). It is the preselected choice in the font
	 * dialog, and mode 0 selects the secondary typeface.
	 */
	public int fontSize;

	@Override
	public final void onViewFlipped() {
		// The counter is one-based: position 0 of 12 pages reads 1/12.
		TextView pg = (TextView) findViewById(R.id.pager_id);
		pg.setText((flipView.getSelectedItemPosition() + 1) + "/"
				+ pageAdapter.getCount());
		updateBookmarkIcon();
	}

	public final void applyFont() {
		TextView txtview = (TextView) findViewById(R.id.content_textview);
		if (fontSize == 0) {
			txtview.setTypeface(FontProvider.getSecondaryTypeface(getBaseContext()));
		}
		else {
			txtview.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		}
	}

	@Override
	public void onBackPressed() {
		saveReadingPosition();
		super.onBackPressed();
	}

	@Override
	public void onClick(View bt) {
		ReaderSettings r;
		ImageView img;
		BookmarkManager m;
		int index;
		Animation anim;
		switch (bt.getId()) {
		case R.id.bookmark_img:
			r = ReaderSettings.getInstance(this);
			img = (ImageView) findViewById(R.id.bookmark_img);
			m = BookmarkManager.getInstance(this);
			// A bookmark is keyed by home list row, chapter id and page position. A non-negative
			// index means this page is already bookmarked, so the tap removes it.
			index = m.indexOf(r.lastPage, r.lastChapter, flipView
					.getSelectedItemPosition());
			if (index >= 0) {
				// Remove bookmark
				anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
				anim.setInterpolator(AnimationUtils.loadInterpolator(this,
						android.R.anim.decelerate_interpolator));
				img.startAnimation(anim);
				img.setBackgroundResource(R.drawable.bookmark_item);
				m.removeBookmark(index);
			} else {
				// Add bookmark
				anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
				anim.setInterpolator(AnimationUtils.loadInterpolator(this,
						android.R.anim.decelerate_interpolator));
				img.startAnimation(anim);
				img
						.setBackgroundResource(R.drawable.bookmark_item_selected);
				// Besides the key, the title and the home and index list scroll positions are
				// stored with the bookmark.
				m.findOrAdd(r.lastPage, r.lastChapter, flipView
						.getSelectedItemPosition(), pageTitle, r.lastVolume,
						r.fontSize);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_page);
		// The intent must carry extras with the title and contentId, or these reads fail.
		pageTitle = getIntent().getExtras().getString("title");
		TextView tv = (TextView) findViewById(R.id.content_header_title);
		tv.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		tv.setText(pageTitle);
		tv = (TextView) findViewById(R.id.content_header_title2);
		tv.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		tv.setText(pageTitle);
		ReaderSettings st = ReaderSettings.getInstance(this);
		fontSize = st.getMode();
		contentId = getIntent().getExtras().getInt("contentId");
		(findViewById(R.id.bookmark_img)).setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// The dialog id is not read. Only editions 0 and 1 get a dialog and any other edition gets
		// null. The current mode is the checked choice.
		if (FirstPage.editionIndex == 0) {
			String[] modes = new String[] {
					"\u0642\u0644\u0645 \u0645\u0639\u0645\u0648\u0644\u064a",
					"\u0642\u0644\u0645 \u0628\u0632\u0631\u06af" };
			return new AlertDialog.Builder(this).setTitle(
					"\u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u0646\u062f\u0627\u0632\u0647 \u0642\u0644\u0645").setSingleChoiceItems(modes,
					fontSize, new ContentChoiceListener(this)).setPositiveButton(
					"\u062a\u0627\u064a\u06cc\u062f", new SaveClickListener(this)).setNegativeButton(
					"\u0627\u0646\u0635\u0631\u0627\u0641", new ReadChoiceListener(this)).create();
		} else if (FirstPage.editionIndex == 1) {
			String[] modes = new String[] { "\u0645\u062a\u0648\u0633\u0637",
					"\u06a9\u0628\u06cc\u0631" };
			return new AlertDialog.Builder(this).setTitle("\u062d\u062c\u0645 \u0627\u0644\u062e\u0637")
					.setSingleChoiceItems(modes, fontSize,
							new ModeChoiceListener(this)).setPositiveButton(
							"\u0636\u0628\u0637", new ConfirmClickListener(this))
					.setNegativeButton("\u0631\u062c\u0648\u0639", new LoadChoiceListener(this))
					.create();
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The one item, titled as the dialog is, opens the font dialog.
		menu.add(FirstPage.editionIndex == 0 ? "\u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u0646\u062f\u0627\u0632\u0647 \u0642\u0644\u0645"
				: "\u062d\u062c\u0645 \u0627\u0644\u062e\u0637");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens the font dialog.
		showDialog(1);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (flipView != null)
			flipView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (flipView != null)
			flipView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving here and in onBackPressed keeps the last position current whether the screen is
		// left by back or by the system.
		saveReadingPosition();
		super.onSaveInstanceState(outState);
	}

	/**
	 * Copies the current place into the backup fields that FirstPage's last-position button copies
	 * back. contentId goes to lastVerse, the page to scrollPosition and the title to lastQuery.
	 * The home row, home scroll, index scroll and chapter go to highlightEnd, highlightStart,
	 * windowX and windowY.
	 */
	private void saveReadingPosition() {
		ReaderSettings st = ReaderSettings.getInstance(this);
		st.lastVerse = contentId;
		st.scrollPosition = flipView.getSelectedItemPosition();
		st.lastQuery = pageTitle;
		st.highlightStart = st.lastVolume;
		st.highlightEnd = st.lastPage;
		st.windowX = st.fontSize;
		st.windowY = st.lastChapter;
		st.save(this);
	}

	/**
	 * Uses the same key as onClick, so the icon matches what a tap would do.
	 */
	private void updateBookmarkIcon() {
		ImageView img = (ImageView) findViewById(R.id.bookmark_img);
		ReaderSettings r = ReaderSettings.getInstance(this);
		BookmarkManager m = BookmarkManager.getInstance(this);
		int index = m.indexOf(r.lastPage, r.lastChapter, flipView
				.getSelectedItemPosition());
		if (index >= 0) {
			img.setBackgroundResource(R.drawable.bookmark_item_selected);
		} else {
			img.setBackgroundResource(R.drawable.bookmark_item);
		}
	}

	/**
	 * Builds the flip view once the container has its final size.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Pages are built only once, because the container has no size until the window is shown.
		// Later focus changes, such as after the dialog closes, leave them as they are.
		if (flipView == null) {
			String text = "";
			String ext = FirstPage.editionIndex == 0 ? "f" : "a";
			// A missing or unreadable asset is swallowed and leaves text empty, so the pager is
			// built from an empty string.
			try {
				InputStream in_s = getClass().getResourceAsStream(
						"/assets/c/" + ext + "/c" + contentId + ".c");
				DataInputStream ds = new DataInputStream(in_s);
				try {
					text = DataReader.readString(ds).toString();
				} catch (EOFException eofe) {
				}
				in_s.close();
			} catch (Exception ex) {
			}
			flipView = new FlipViewController(this, (byte) 0);
			LinearLayout wnd = (LinearLayout) findViewById(R.id.content_textview_container);
			int width = wnd.getWidth();
			int height = wnd.getHeight();
			ArabicTextRenderer glyphSet = TextLoader
					.getInstance(this);
			// The text is encoded with the default renderer before the glyph set may be swapped
			// for a smaller one.
			short[] data = glyphSet.encodeString(text);
			// Glyph size follows the larger container side. 480x320 gives 480, which is below 500,
			// so the medium set is used. 380 picks the small set, and 500 or more keeps the
			// default.
			if (Math.max(height, width) < 400)
				glyphSet = SmallGlyphSet.load(this);
			else if (Math.max(height, width) < 500)
				glyphSet = MediumGlyphSet.load(this);
			PageView.COLOR_BACKGROUND = 0xfff1edee;
			pageAdapter = new PageAdapter(this, 0xffa4a097, data, glyphSet,
					width, height);
			Intent ii = getIntent();
			boolean fromSearch = ii.getExtras().getBoolean("fromSearch", false);
			// Stays -1 unless a search launched this screen.
			int destPage = -1;
			if (fromSearch) {
				// Hit positions come in the res extra. They are highlighted, and the page holding
				// them becomes the target.
				int[] indices = ii.getExtras().getIntArray("res");
				pageAdapter.setHighlights(indices);
				destPage = pageAdapter.pageForX(indices);
			}
			flipView.setAdapter(pageAdapter);
			flipView.setBackgroundColor(0xfff1edee);
			wnd.addView(flipView, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Page 0 is already shown after setAdapter, so only a later page needs a jump.
			if (fromSearch) {
				if (destPage > 0)
					flipView.setSelection(destPage);
			} else {
				ReaderSettings st = ReaderSettings.getInstance(this);
				// The saved page applies only to the same item. A failure from setSelection with
				// the saved position is swallowed.
				if (st.lastVerse == contentId) {
					try {
						flipView.setSelection(st.scrollPosition);
					} catch (Exception ex) {

					}
				}
			}
			// The listener is attached after the initial selection. The counter and icon are then
			// filled in directly.
			flipView.setOnViewFlipListener(this);
			((TextView) findViewById(R.id.pager_id)).setText((flipView
					.getSelectedItemPosition() + 1)
					+ "/" + pageAdapter.getCount());
			updateBookmarkIcon();
		}
	}
}
