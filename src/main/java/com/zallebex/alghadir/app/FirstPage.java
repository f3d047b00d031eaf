/*
 * Home screen with a list of books, a sliding search box and buttons for last position, bookmarks
 * and about. Picking a row opens the index of the mapped book and saves the row and list scroll in
 * ReaderSettings. The last-position button copies the backup fields written by ContentPage back to
 * the live ones and reopens both the index and the content screen. The static editionIndex is read
 * by ContentPage and IndexPage to pick asset folders and dialog texts. bookOfRow and rowOfBook
 * translate between list rows and book numbers.
 */
package com.zallebex.alghadir.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallebex.alghadir.data.ReaderSettings;
import com.zallebex.alghadir.ui.BookTitleAdapter;

public class FirstPage extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static int editionIndex = 0; // 0: content from assets folder "f", otherwise "a"

	private BookTitleAdapter bookListAdapter;

	@Override
	public void onBackPressed() {
		// While the search box is visible, back closes it instead of leaving the screen.
		View sb = findViewById(R.id.search_box_id);
		if (sb.getVisibility() == View.VISIBLE) {
			hideSearchBox();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View bt) {
		ReaderSettings st;
		ListView lv;
		Animation anim;
		switch (bt.getId()) {
		case R.id.search_btn_id:
			String res = ((EditText) findViewById(R.id.search_textbox_content))
					.getText().toString();

			// Empty and one-character queries get separate toasts. Two or more characters start
			// the results screen with the text in filterStr.
			if (res.length() == 0) {
				Toast toast = Toast.makeText(this,
						"\u0639\u0628\u0627\u0631\u062a \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u064a\u064a\u062f.", Toast.LENGTH_LONG);
				toast.show();
			} else if (res.length() < 2) {
				Toast toast = Toast.makeText(this,
						"\u062e\u0637\u0627! \u0639\u0628\u0627\u0631\u062a \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0628\u0633\u064a\u0627\u0631 \u06a9\u0648\u062a\u0627\u0647 \u0627\u0633\u062a.", Toast.LENGTH_LONG);
				toast.show();
			} else {
				Intent sResultIntent = new Intent(this,
						SearchContentResultPage.class);
				sResultIntent.putExtra("filterStr", res);
				startActivity(sResultIntent);
				hideSearchBox();
			}
			break;
		case R.id.main_btn_lastpos:
			st = ReaderSettings.getInstance(this);
			// Reverses ContentPage.saveReadingPosition: home scroll, home row, index scroll and
			// chapter come back from the backup fields.
			st.lastVolume = st.highlightStart;
			st.lastPage = st.highlightEnd;
			st.fontSize = st.windowX;
			st.lastChapter = st.windowY;
			// A negative row means no row was saved, so the list is left as it is.
			if (st.lastPage >= 0) {
				lv = (ListView) findViewById(R.id.book_titles);
				bookListAdapter.setSelectedIndex(st.lastPage);
				lv.setSelectionFromTop(st.lastVolume, 0);
				// Refresh listview
				bookListAdapter.notifyDataSetInvalidated();
			}
			// IndexPage is started before ContentPage, so back from the content lands on the index
			// of the same book.
			Intent i = new Intent(this, IndexPage.class);
			i.putExtra("bookId", bookOfRow(st.highlightEnd));
			i.putExtra("bookTitle",
					BookTitleAdapter.getTitle(st.highlightEnd));
			startActivity(i);
			Intent ii = new Intent(this, ContentPage.class);
			ii.putExtra("contentId", st.lastVerse);
			ii.putExtra("title", st.lastQuery);
			startActivity(ii);

			break;
		case R.id.main_btn_about:
			startActivity(new Intent(this, AboutPage.class));
			break;
		case R.id.main_btn_search:
			EditText textBox = (EditText) findViewById(R.id.search_textbox_content);
			textBox.setText("");
			findViewById(R.id.lock_index).setVisibility(View.VISIBLE);
			View sb = findViewById(R.id.search_box_id);
			sb.setVisibility(View.VISIBLE);
			anim = AnimationUtils.loadAnimation(this, R.anim.push_search_top_in);
			anim.setInterpolator(AnimationUtils.loadInterpolator(this,
					android.R.anim.overshoot_interpolator));
			sb.startAnimation(anim);
			break;
		case R.id.main_btn_bookmarks:
			Intent bi = new Intent(this, BookmarksPage.class);
			startActivity(bi);
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (bookListAdapter == null) {
			Display display = getWindowManager().getDefaultDisplay();
			int h = display.getHeight();
			// A display at rotation 0 uses the mini layout below 500 px height and the full one
			// otherwise. Any rotated display uses the landscape layout.
			if (display.getRotation() == 0) {
				if (h < 500)
					setContentView(R.layout.main_mini);
				else
					setContentView(R.layout.main);
			} else {
				setContentView(R.layout.main_land);
			}
			setupViews();
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// setContentView replaces every view, so setupViews must run again to rebind the adapter
		// and the click listeners.
		Display display = getWindowManager().getDefaultDisplay();
		int h = display.getHeight();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.main_land);
		} else {
			if (h < 500)
				setContentView(R.layout.main_mini);
			else
				setContentView(R.layout.main);
		}
		setupViews();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemClick(final AdapterView l, final View v, final int i,
			final long id) {
		// The highlight is redrawn before the index opens.
		bookListAdapter.setSelectedIndex(i);
		bookListAdapter.notifyDataSetInvalidated();
		Intent ii = new Intent(this, IndexPage.class);
		// The title uses the row index.
		ii.putExtra("bookId", bookOfRow(i));
		ii.putExtra("bookTitle", BookTitleAdapter.getTitle(i));
		startActivity(ii);
		ReaderSettings st = ReaderSettings.getInstance(this);
		ListView lv = (ListView) findViewById(R.id.book_titles);
		// The row and the first visible position are saved so that setupViews and the
		// last-position button can restore the list.
		st.lastPage = i;
		st.lastVolume = lv.getFirstVisiblePosition();
		st.save(this);
	}

	/**
	 * The book that a home list row opens. In edition 0, list row 0 maps to book 11 and row n maps
	 * to n-1, so row 0 loads b12.i in IndexPage; otherwise row and book are the same.
	 */
	public static int bookOfRow(int row) {
		if (editionIndex != 0)
			return row;
		return row == 0 ? 11 : row - 1;
	}

	/**
	 * The home list row of a book, the inverse of bookOfRow.
	 */
	public static int rowOfBook(int book) {
		if (editionIndex != 0)
			return book;
		return book == 11 ? 0 : book + 1;
	}

	/**
	 * Creates a fresh adapter for the current layout's list and attaches the listeners. lock_index
	 * has no case in onClick, so a tap on it does nothing more.
	 */
	private void setupViews() {
		ListView lv;
		lv = (ListView) findViewById(R.id.book_titles);
		bookListAdapter = new BookTitleAdapter(this);
		lv.setAdapter(bookListAdapter);
		lv.setOnItemClickListener(this);
		lv.setDivider(null); // no divider between items
		(findViewById(R.id.main_btn_lastpos)).setOnClickListener(this);
		(findViewById(R.id.main_btn_search)).setOnClickListener(this);
		(findViewById(R.id.main_btn_bookmarks)).setOnClickListener(this);
		(findViewById(R.id.main_btn_about)).setOnClickListener(this);
		(findViewById(R.id.lock_index)).setOnClickListener(this);
		(findViewById(R.id.search_btn_id)).setOnClickListener(this);
		ReaderSettings st = ReaderSettings.getInstance(this);
		// The selection is restored whenever a row was saved, but the list scrolls only when the
		// saved position is past the top.
		if (st.lastPage >= 0) {
			bookListAdapter.setSelectedIndex(st.lastPage);
			if (st.lastVolume > 0)
				lv.setSelectionFromTop(st.lastVolume, 0);
		}
	}

	private void hideSearchBox() {
		// The box is hidden before the out animation starts.
		findViewById(R.id.lock_index).setVisibility(View.GONE);
		View sb = findViewById(R.id.search_box_id);
		sb.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.push_search_top_out);
		anim.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.decelerate_interpolator));
		sb.startAnimation(anim);
	}

}
