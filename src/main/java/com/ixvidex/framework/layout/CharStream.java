/*
 * Holds text as 16-bit values in which negative values are tags, with a public read cursor;
 * skipTag moves the cursor past one segment, which callers measure or draw as the range from the
 * old to the new position.
 */
package com.ixvidex.framework.layout;

import com.ixvidex.framework.text.DebugLog;

import java.util.Vector;

public final class CharStream {
	public static final short TAG_MARK = -5;
	public static final short TAG_2 = -2;
	public static final short TAG_3 = -3;
	public static final short TAG_4 = -4;
	/**
	 * Shares TAG_4's value, so any TAG_4 also reads as a line break.
	 */
	public static final short LINE_BREAK = -4;

	private short[] data;
	private Vector chunks = new Vector();

	public int length = 0;
	private boolean usesSingleArray = true;
	public int position = 0;
	
	public CharStream(short[] content) {
		data = content;
		length = content.length;
	}

	private short readNext() {
		if (this.position == length)
		{
			DebugLog.debug("(error)Content->readNext:" + this.position);
			return 0;
		}
		else
		{
			short val;
			if (usesSingleArray) {
				val = data[this.position];
			} else {
				// Chunked storage splits at 512 values: position 1030 reads chunk 2, offset 6.
				short[] cur = (short[]) chunks.elementAt(this.position / 512);
				val = cur[this.position - (this.position / 512) * 512];
			}
			++this.position;
			return val;
		}
	}

	public final short valueAt(int pos) {
		// An unreadable position yields -2, the same value as TAG_2.
		short val = -2;

		try {
			if (usesSingleArray) {
				val = data[pos];
			} else {
				short[] cur = (short[]) chunks.elementAt(pos / 512);
				val = cur[pos - (pos / 512) * 512];
			}
		} catch (Exception error) {
			System.out.println("read position error: " + pos);
			error.printStackTrace();
		}
		return val;
	}

	public final boolean atEnd() {
		return position == length;
	}

	/**
	 * Example: from position 0 over TAG_2, a, b, TAG_2, TAG_2, c, the leading tag and text are
	 * read, the TAG_2 run ends on c, and with no TAG_4 the cursor returns to 4.
	 */
	public final void skipTag() {
		short type = 0;
		boolean hasTAG_2 = false;
		int finalStart = 0;

		// skip leading tags and marked sections
		do {
			if (!atEnd())
				type = readNext();
			if (type == CharStream.TAG_MARK)
				while (!atEnd() && (readNext() != CharStream.TAG_MARK))
					;
		} while (!atEnd()
				&& ((type == CharStream.TAG_2) || (type == CharStream.TAG_3) || (type == CharStream.TAG_4)));

		// skip any text between tags
		while (!atEnd() && ((type != CharStream.TAG_2) && (type != CharStream.TAG_3) && (type != CharStream.TAG_4))) {
			type = readNext();
		}

		// continue to next tags if there are consequent tags
		finalStart = position;
		while (!atEnd() && type == CharStream.TAG_2) {
			hasTAG_2 = true;
			type = readNext();
		}

		// unless the TAG_2s were followed by a TAG_4, go back to just after the first TAG_2
		if (hasTAG_2 && type != CharStream.TAG_4) {
			position = finalStart;
		}
	}
}
