/*
 * Location record of volume, chapter and verse, plus a label and a start/end offset pair;
 * BookmarkManager builds and persists these records.
 */
package com.zallebex.alghadir.data;

public final class Bookmark
{
    private BookmarkManager manager;

	public final int volume;

	public final int chapter;

	public final int verse;

	public final String label;

	public final int startOffset;

	public final int endOffset;

	public Bookmark(BookmarkManager manager, int volume, int chapter, int verse, String label, int startOffset, int endOffset)
	{
        this.manager = manager;
		this.volume = volume;
		this.chapter = chapter;
		this.verse = verse;
		this.label = label;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	/**
	 * Matches on volume, chapter and verse only and ignores label and offsets, which is how
	 * BookmarkManager finds duplicates.
	 */
	public final boolean sameLocation(Bookmark o)
	{
		return volume == o.volume
		    && chapter == o.chapter
		    && verse == o.verse;
	}
}
