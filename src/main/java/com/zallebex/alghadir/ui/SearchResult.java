/*
 * Plain holder for one search hit, filled by SearchResultAdapter.addResult: book and chapter ids,
 * a reference string, match ranges, position and the highlighted snippet text.
 */
package com.zallebex.alghadir.ui;

import android.text.SpannableStringBuilder;

public final class SearchResult
{
    private SearchResultAdapter adapter;

    public int chapterId, bookId, position;
    public int[] matchRanges;
    public String reference;
    public SpannableStringBuilder text;

    public SearchResult(SearchResultAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
