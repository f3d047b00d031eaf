/*
 * Shows the chapter index of one book and opens the chosen chapter in ContentPage. onCreate reads
 * the book's index asset into ChapterEntry records and hands them to the list adapter. It then
 * scrolls either to a search hit or to the saved chapter. A click saves the chapter and the list
 * scroll into ReaderSettings, which ContentPage uses for bookmarks and the home screen uses for
 * its last-position button.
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
import com.ixvidex.framework.cache.DataReader;
import com.zallebex.alghadir.data.ReaderSettings;
import com.zallebex.alghadir.ui.BookmarkListAdapter;
import com.zallebex.alghadir.ui.ChapterEntry;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Vector;

public class IndexPage extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Zero-based: the asset file number is one higher, so book 0 reads b1.i.
	 */
	private int bookId;
	private Vector entries; 
	private BookmarkListAdapter indexAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_page);
		String bookTitle = getIntent().getExtras().getString("bookTitle");
		TextView tv = (TextView) findViewById(R.id.content_header_title);
		tv.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		tv.setText(bookTitle);
		tv = (TextView) findViewById(R.id.content_header_title2);
		tv.setTypeface(FontProvider.getPrimaryTypeface(getBaseContext()));
		tv.setText(bookTitle);
		bookId = getIntent().getExtras().getInt("bookId");
		
		entries = new Vector();
		try {
			String ext = FirstPage.editionIndex == 0? "f": "a";
			InputStream in_s = getClass().getResourceAsStream(
		    "/assets/c/" + ext + "/b" + (bookId + 1) +".i");
			DataInputStream ds = new DataInputStream(in_s);
			try {
				// Records are read until EOF, each as a 32-bit unsigned id, a string title and a
				// selectable flag. A missing file or a failed read is swallowed, leaving the
				// entries read so far or none.
				while (true) {
					int id = DataReader.readUInt32(ds);
					String title = DataReader.readString(ds).toString();
					boolean selectable = ds.readBoolean();
					ChapterEntry ce = new ChapterEntry(id, title, selectable);
					entries.add(ce);
				}
			} catch (EOFException eofe) {
			}
		    in_s.close();
		} catch (Exception ex) {
		}
		// From search, selectedId is a chapter id, not a row. The loop finds its row and scrolls
		// it 100 px below the top.
		int selectedIndex = -1;
		if (getIntent().getBooleanExtra("fromSearch", false)) {
			selectedIndex = getIntent().getIntExtra("selectedId", -1);
		}
		ListView lv = (ListView) findViewById(R.id.book_titles);
		indexAdapter = new BookmarkListAdapter(this, entries, selectedIndex);
		lv.setAdapter(indexAdapter);
		lv.setOnItemClickListener(this);
		lv.setDivider(null);
		if (selectedIndex >= 0) {
			for(int i = 0; i < entries.size(); ++i) {
				ChapterEntry e = (ChapterEntry)entries.elementAt(i);
				if (e.id == selectedIndex) {
					lv.setSelectionFromTop(i, 100);
					break;
				}
			}
		} else {
			ReaderSettings st = ReaderSettings.getInstance(this);
			// Otherwise the saved chapter is reselected, and the list scrolls to the first visible
			// row that onItemClick stored in fontSize.
			if (st.lastChapter >= 0) {
				if (indexAdapter.selectItem(st.lastChapter))
					lv.setSelectionFromTop(st.fontSize, 0);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView l, View v, int i, long id) {
		// Rows whose adapter id is -1 are ignored.
		if (id != -1) {
			indexAdapter.selectItem(((ChapterEntry)entries.elementAt(i)).id);
			indexAdapter.notifyDataSetInvalidated();
			Intent ii = new Intent(this, ContentPage.class);
			ii.putExtra("contentId", ((ChapterEntry)entries.elementAt(i)).id);
			ii.putExtra("title", ((ChapterEntry)entries.elementAt(i)).title);
			startActivity(ii);
			ReaderSettings st = ReaderSettings.getInstance(this);
			ListView lv = (ListView) findViewById(R.id.book_titles);
			// Stores the adapter id as the chapter and the first visible row in fontSize, and
			// onCreate reads both back.
			st.lastChapter = (int)id;
			st.fontSize = lv.getFirstVisiblePosition();
			st.save(this);
		}
	}
}
