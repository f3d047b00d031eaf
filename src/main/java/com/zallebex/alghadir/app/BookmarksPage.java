/*
 * Reads all bookmarks once in onCreate and lists them by label. On a tap, it writes the bookmark's
 * position back into ReaderSettings, then starts IndexPage and ContentPage. The vector kept from
 * onCreate is what maps a tapped row back to its bookmark, so the rows and the vector must stay in
 * the same order.
 */
package com.zallebex.alghadir.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvidex.framework.FontProvider;
import com.zallebex.alghadir.data.Bookmark;
import com.zallebex.alghadir.data.BookmarkManager;
import com.zallebex.alghadir.data.ReaderSettings;
import com.zallebex.alghadir.ui.BookTitleAdapter;
import com.zallebex.alghadir.ui.BookmarkListAdapter;
import com.zallebex.alghadir.ui.ChapterEntry;

import java.util.Vector;

/**
 * Lists the saved bookmarks by label; tapping one opens its chapter on its page, above the index
 * of its book.
 */
public class BookmarksPage extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Filled once in onCreate, so a bookmark added while this page lives does not appear until the
	 * page is created again.
	 */
	private Vector bookmarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_page);
		String title = "\u0646\u0634\u0627\u0646\u0647\u200c\u0647\u0627";
		TextView tv = (TextView) findViewById(R.id.content_header_title);
		tv.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		tv.setText(title);
		tv = (TextView) findViewById(R.id.content_header_title2);
		tv.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		tv.setText(title);

		bookmarks = BookmarkManager.getInstance(this).getBookmarks();
		// One row a bookmark; the row id is its place in the list.
		Vector entries = new Vector();
		for (int i = 0; i < bookmarks.size(); ++i)
			entries.add(new ChapterEntry(i, ((Bookmark) bookmarks.elementAt(i)).label, true));
		ListView lv = (ListView) findViewById(R.id.book_titles);
		lv.setAdapter(new BookmarkListAdapter(this, entries, -1));
		lv.setOnItemClickListener(this);
		lv.setDivider(null);
	}

	@Override
	public void onItemClick(AdapterView l, View v, int i, long id) {
		// Row i is vector element i, because onCreate built one row per bookmark in the same
		// order.
		Bookmark b = (Bookmark) bookmarks.elementAt(i);
		// Back into the fields that ContentPage.onClick filled the bookmark from; ContentPage
		// then opens on the bookmarked page.
		ReaderSettings st = ReaderSettings.getInstance(this);
		st.lastPage = b.volume;
		st.lastChapter = b.chapter;
		st.lastVerse = b.chapter;
		st.scrollPosition = b.verse;
		st.lastVolume = b.startOffset;
		st.fontSize = b.endOffset;
		// Saved before either activity starts, so the position is already stored when ContentPage
		// opens.
		st.save(this);
		// IndexPage is started before ContentPage so Back returns to the index.
		Intent ii = new Intent(this, IndexPage.class);
		// b.volume is used here as a home list row: it picks the book id through
		// FirstPage.bookOfRow and the title from the same row.
		ii.putExtra("bookId", FirstPage.bookOfRow(b.volume));
		ii.putExtra("bookTitle", BookTitleAdapter.getTitle(b.volume));
		startActivity(ii);
		// The variable is reused for the second intent because the first has already been handed
		// to startActivity.
		ii = new Intent(this, ContentPage.class);
		ii.putExtra("contentId", b.chapter);
		ii.putExtra("title", b.label);
		startActivity(ii);
	}
}
