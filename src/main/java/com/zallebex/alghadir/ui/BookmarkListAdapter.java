/*
 * Adapter over a caller-supplied Vector of ChapterEntry items, each with an id, a title and an
 * isSection flag. Section entries get their own background, are disabled and report item id -1;
 * other entries report their id. The entry whose id equals selectedId is drawn as selected, and
 * selectItem changes that id.
 */
package com.zallebex.alghadir.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallebex.alghadir.app.R;

import java.util.Vector;

public final class BookmarkListAdapter extends BaseAdapter
{

    private final Activity activity;

    /**
     * The caller's Vector itself is kept, so later changes by the caller alter what getCount and
     * getView see.
     */
    private final Vector items;
    private int selectedId;

    public BookmarkListAdapter(Activity activity, Vector toc, int curId)
    {
        this.activity = activity;
        items = toc;
        selectedId = curId;
    }

    /**
     * Stores id even when no entry has it; the return value only says whether such an entry
     * exists. For example, an unknown id clears the visible highlight and returns false.
     */
    public final boolean selectItem(int id)
    {
        selectedId = id;

        for (int i = 0; i < items.size(); i++)
        {
            if (((ChapterEntry)items.elementAt(i)).id == id)
                return true;
        }

        return false;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        final ChapterEntry entry = (ChapterEntry)items.elementAt(position);
        return entry.isSection ? -1 : entry.id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.list_item_row, null);

        TextView indexTextView = (TextView) view.findViewById(R.id.list_item_row_title_id);
        indexTextView.setTypeface(com.ixvidex.framework.FontManager.getTypeface(activity));
        indexTextView.setTextSize(26);
        indexTextView.setText(((ChapterEntry)items.elementAt(position)).title);
        // A section entry keeps the section background even when its id equals selectedId; after
        // that come selected, first row, then last row.
        if (((ChapterEntry)items.elementAt(position)).isSection)
            view.findViewById(R.id.list_item_back_id).setBackgroundResource(R.drawable.list_section);
        else if (((ChapterEntry)items.elementAt(position)).id == selectedId)
            view.findViewById(R.id.list_item_back_id).setBackgroundResource(R.drawable.selected_background);
        else if (position == 0)
            view.findViewById(R.id.list_item_back_id).setBackgroundResource(R.drawable.list_item_back0);
        else if (position == getCount() - 1)
            view.findViewById(R.id.list_item_back_id).setBackgroundResource(R.drawable.list_item_back2);
        return view;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        // section headers are not selectable
        return !((ChapterEntry)items.elementAt(position)).isSection;
    }
}
