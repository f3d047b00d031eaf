/*
 * Collects search hits into SearchResult objects and shows them in a list. addResult colours the
 * snippet through highlight and appends the result until the cap is reached. getView shows that
 * text and, below it, the book title found via FirstPage.rowOfBook and BookTitleAdapter.getTitle.
 * titleMode, fixed at construction, chooses between colouring the part before "- " and colouring
 * the bounds returned by PersianText.findTokenBounds for the query.
 */
package com.zallebex.alghadir.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvidex.framework.text.PersianText;
import com.zallebex.alghadir.app.FirstPage;
import com.zallebex.alghadir.app.R;

import java.util.Vector;

public final class SearchResultAdapter extends BaseAdapter
{

    private final Activity activity;

    private Vector results;

    private final String query;
    private final boolean titleMode;

    public SearchResultAdapter(Activity activity, String query, boolean titleMode)
    {
        this.activity = activity;
        this.query = query;
        this.titleMode = titleMode;
        results = new Vector();
    }

    private SpannableStringBuilder highlight(String text)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final ForegroundColorSpan brown = new ForegroundColorSpan(Color.parseColor("#993F16"));
        final ForegroundColorSpan teal = new ForegroundColorSpan(Color.parseColor("#138C99"));
        int s, e;
        try
        {

            // Colours from index 0 through the hyphen of the first "- ". For example, "Ab - cd"
            // gives s=3 and a span of 0..4 covering "Ab -"; a "- " at index 0, or none at all,
            // leaves the text plain.
            if (titleMode)
            {
                s = text.indexOf("- ");
                if (s > 0)
                {
                    e = s + 1;
                    s = 0;
                    builder.setSpan(brown, s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            else
            {
                // The first two array entries are read as start and end; a negative start means no
                // span is added.
                final int[] range = PersianText.findTokenBounds(text, query);
                s = range[0];
                e = range[1];
                if (s >= 0)
                    builder.setSpan(teal, s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        catch (Exception exception)
        {
            // Any failure, such as an out-of-range span, is printed, and the builder is returned
            // with whatever span was already set.
            exception.printStackTrace();
        }
        return builder;
    }

    // returns false once the result list is full
    public final boolean addResult(int bookId, String reference, int chapterId, String snippet, int[] ranges, int position)
    {
        // The check runs before adding, so at size 200 the 201st result is still accepted, and the
        // list stops at 201 entries.
        if (results.size() > 200)
        {
            return false;
        }
        SearchResult result = new SearchResult(this);
        result.bookId = bookId;
        result.reference = reference;
        result.chapterId = chapterId;
        result.matchRanges = ranges;
        result.position = position;
        result.text = highlight(snippet);
        results.addElement(result);
        return true;
    }

    @Override
    public final int getCount()
    {
        return results.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return results.elementAt(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The id is the result's bookId, not its position.
        return ((SearchResult)results.elementAt(position)).bookId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        final SearchResult result = (SearchResult)results.elementAt(position);

        final LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated on every call; convertView is not reused.
        final View view = inflater.inflate(R.layout.search_content_row, null);

        TextView indexTextView = (TextView)view.findViewById(R.id.title_row_index);
        indexTextView.setTypeface(com.ixvidex.framework.FontManager.getTypeface(activity));
        indexTextView.setTextSize(28);
        indexTextView.setText(result.text);

        TextView verse = (TextView)view.findViewById(R.id.search_verse);
        verse.setTypeface(com.ixvidex.framework.FontManager.getTypeface(activity));
        verse.setTextSize(20);
        // bookId goes through FirstPage.rowOfBook because getTitle indexes by row, and a row
        // outside 0..11 throws.
        verse.setText(BookTitleAdapter.getTitle(FirstPage.rowOfBook(result.bookId)));

        // Requests a garbage collection when drawing positions 0, 10, 20 and so on.
        if (position % 10 == 0)
            System.gc();

        return view;
    }
}
