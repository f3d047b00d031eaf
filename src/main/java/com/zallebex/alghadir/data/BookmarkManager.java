/*
 * Keeps one process-wide list of Bookmark objects and mirrors it into a SqliteKeyValueStore as a
 * single binary blob under the key "bookmarks". The constructor loads the blob once. findOrAdd and
 * removeBookmark change the list and then rewrite the whole blob, while indexOf only reads.
 * getInstance must be called before anything else, and getBookmarks hands out the same live Vector
 * the manager edits.
 */
package com.zallebex.alghadir.data;

import android.content.Context;

import com.ixvidex.framework.cache.SqliteKeyValueStore;
import com.ixvidex.framework.text.StringStreams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class BookmarkManager
{

	private static BookmarkManager instance = null;

    private final Context context;
	private Vector bookmarks;

	private BookmarkManager(Context context)
	{
        this.context=context;
		bookmarks = new Vector();
		loadBookmarks();
	}

	/**
	 * The first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static BookmarkManager getInstance(Context context)
	{
		if (instance == null)
			instance = new BookmarkManager(context);
		return instance;
	}

	/**
	 * Blob layout is an int count, then for each bookmark: volume, chapter, verse, the label
	 * through StringStreams.writeString, startOffset and endOffset; loadBookmarks must read in
	 * this same order.
	 */
	private void saveBookmarks()
	{
		SqliteKeyValueStore db = SqliteKeyValueStore.getInstance(context);
		Bookmark b;
		if (db != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream s = new DataOutputStream(baos);
			try
			{
				s.writeInt(bookmarks.size());
				for (int i = 0; i < bookmarks.size(); ++i)
				{
					b = (Bookmark) bookmarks.elementAt(i);
					s.writeInt(b.volume);
					s.writeInt(b.chapter);
					s.writeInt(b.verse);
					StringStreams.writeString(s, b.label);
					s.writeInt(b.startOffset);
					s.writeInt(b.endOffset);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			db.put("bookmarks", baos.toByteArray());
		}
	}

	private void loadBookmarks()
	{
		SqliteKeyValueStore db = SqliteKeyValueStore.getInstance(context);
		if (db != null)
		{
			byte[] buffer = db.get("bookmarks");
			if (buffer != null)
			{
				DataInputStream s = new DataInputStream(new ByteArrayInputStream(buffer));
				int count;
				try
				{
					count = s.readInt();
					// Java evaluates constructor arguments left to right, so the reads follow the
					// saved field order. On an IOException, bookmarks read before it stay in the
					// list.
					for (int i = 0; i < count; ++i)
						bookmarks.addElement(new Bookmark(this, s.readInt(), s.readInt(), s.readInt(),
                                                                                 StringStreams.readString(s).toString(), s.readInt(), s.readInt()));
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public final int indexOf(int volume, int chapter, int verse)
	{
		Bookmark mark = new Bookmark(this, volume, chapter, verse, "", 0, 0);
		for (int i = 0; i < bookmarks.size(); ++i)
			if (((Bookmark) bookmarks.elementAt(i)).sameLocation(mark))
				return i;
		return -1;
	}

	/**
	 * If a bookmark already sits at the same volume, chapter and verse, it is returned as is: the
	 * new label and offsets are dropped and nothing is saved.
	 */
	public final Bookmark findOrAdd(int volume, int chapter, int verse, String label, int start, int end)
	{
		Bookmark mark = new Bookmark(this, volume, chapter, verse, label, start, end);
		Bookmark b;

		for (int i = 0; i < bookmarks.size(); ++i)
		{
			b = ((Bookmark) bookmarks.elementAt(i));
			if (b.sameLocation(mark))
				return b;
		}
		bookmarks.addElement(mark);
		saveBookmarks();
		return mark;
	}

	public final Vector getBookmarks()
	{
		return bookmarks;
	}

	public final void removeBookmark(int index)
	{
		bookmarks.removeElementAt(index);
		saveBookmarks();
	}
}
