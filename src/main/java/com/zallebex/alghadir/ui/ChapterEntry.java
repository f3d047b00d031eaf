/*
 * Holds an id, a title and whether the entry is a section heading, all fixed at construction.
 */
package com.zallebex.alghadir.ui;

/**
 * One record of a book's chapter index. A section heading is the record that is not selectable.
 */
public final class ChapterEntry
{
    public final int id;

    public final String title;

    public final boolean isSection;

    public ChapterEntry(int id, String title, boolean selectable)
    {
        this.id = id;
        this.title = title;
        // The flag is stored inverted: passing selectable true gives isSection false, which
        // BookmarksPage relies on for its rows.
        isSection = !selectable;
    }
}
