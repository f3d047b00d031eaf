/*
 * Holds reader state (mode, last position, scroll, font size, last query, highlight range, window
 * coordinates) as a lazily created singleton stored in SqliteKeyValueStore under "settings". The
 * constructor reads the blob once. Callers change the public fields directly and must call save to
 * persist them, while setMode saves at once.
 */
package com.zallebex.alghadir.data;

import android.content.Context;

import com.ixvidex.framework.cache.SqliteKeyValueStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ReaderSettings
{
	private static ReaderSettings instance = null;

	public static ReaderSettings getInstance(Context context)
	{
		if (instance == null)
			instance = new ReaderSettings(context);
		return instance;
	}

	private int mode;

	public int lastVolume = -1,
			lastPage = -1,
			lastChapter = -1,
			lastVerse = -1,
			scrollPosition = -1;
	public String lastQuery = "";
	public int fontSize, highlightStart, highlightEnd, windowX, windowY;

	private ReaderSettings(Context context)
	{
		mode = 1;

		SqliteKeyValueStore db = SqliteKeyValueStore.getInstance(context);
		if (db != null)
		{
			byte[] buffer = db.get("settings");
			if (buffer != null)
			{
				DataInputStream s = new DataInputStream(new ByteArrayInputStream(buffer));
				try
				{
					// The read order must match save exactly. If the blob ends early, fields read
					// so far keep the stored values and the rest keep their defaults: -1 for
					// positions, an empty query, 0 otherwise, and mode 1.
					mode = s.readInt();
					lastPage = s.readInt();
					lastChapter = s.readInt();
					lastVerse = s.readInt();
					scrollPosition = s.readInt();
					fontSize = s.readInt();
					lastVolume = s.readInt();
					lastQuery = s.readUTF();
					highlightStart = s.readInt();
					highlightEnd = s.readInt();
					windowX = s.readInt();
					windowY = s.readInt();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public final int getMode()
	{
		return mode;
	}

	public final void setMode(Context context, int mode)
	{
		this.mode = mode;
		save(context);
	}

	public final void save(Context context)
	{
		SqliteKeyValueStore db = SqliteKeyValueStore.getInstance(context);
		if (db != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream s = new DataOutputStream(baos);
			try
			{
				s.writeInt(mode);
				s.writeInt(lastPage);
				s.writeInt(lastChapter);
				s.writeInt(lastVerse);
				s.writeInt(scrollPosition);
				s.writeInt(fontSize);
				s.writeInt(lastVolume);
				// writeUTF uses a two-byte length prefix, so a query whose modified UTF-8 form
				// exceeds 65535 bytes throws UTFDataFormatException, which the catch below
				// handles.
				s.writeUTF(lastQuery);
				s.writeInt(highlightStart);
				s.writeInt(highlightEnd);
				s.writeInt(windowX);
				s.writeInt(windowY);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			db.put("settings", baos.toByteArray());
		}
	}
}
