/*
 * List adapter for the home book list: each row shows the titles entry at its position, in the app
 * font at size 26. The row count depends on FirstPage.editionIndex, and the row index given to
 * setSelectedIndex gets the selected background. getView inflates a new row on every call and does
 * not reuse convertView.
 */
package com.zallebex.alghadir.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallebex.alghadir.app.FirstPage;
import com.zallebex.alghadir.app.R;

public final class BookTitleAdapter extends BaseAdapter {
    private static String[] volumeNames = {"\u062c\u0644\u062f \u0627\u0644\u0623\u0648\u0644",
            "\u062c\u0644\u062f \u062b\u0627\u0646\u064a",
            "\u062c\u0644\u062f \u062b\u0627\u0644\u062b",
            "\u062c\u0644\u062f \u0631\u0627\u0628\u0639",
            "\u062c\u0644\u062f \u062e\u0627\u0645\u0633",
            "\u062c\u0644\u062f \u0633\u0627\u062f\u0633",
            "\u062c\u0644\u062f \u0633\u0627\u0628\u0639",
            "\u062c\u0644\u062f \u062b\u0645\u0627\u0646\u064a\u0629",
            "\u062c\u0644\u062f \u062a\u0627\u0633\u0639",
            "\u062c\u0644\u062f \u0627\u0644\u0639\u0627\u0634\u0631",
            "\u062c\u0644\u062f \u0627\u0644\u062d\u0627\u062f\u064a \u0639\u0634\u0631"};
	/**
	 * Twelve entries, indexed by home list row; a book number is turned into its row first
	 * (FirstPage.rowOfBook).
	 */
	public static String[] titles =
			{"\u0639\u0644\u0627\u0645\u0647 \u0627\u0645\u06cc\u0646\u06cc \u0648 \u0627\u0644\u063a\u062f\u06cc\u0631 \u062f\u0631 \u06cc\u06a9 \u0646\u06af\u0627\u0647",
                    "\u062c\u0644\u062f \u0627\u0648\u0644",
                    "\u062c\u0644\u062f \u062f\u0648\u0645",
                    "\u062c\u0644\u062f \u0633\u0648\u0645",
                    "\u062c\u0644\u062f \u0686\u0647\u0627\u0631\u0645",
                    "\u062c\u0644\u062f \u067e\u0646\u062c\u0645",
                    "\u062c\u0644\u062f \u0634\u0634\u0645",
                    "\u062c\u0644\u062f \u0647\u0641\u062a\u0645",
                    "\u062c\u0644\u062f \u0647\u0634\u062a\u0645",
                    "\u062c\u0644\u062f \u0646\u0647\u0645",
                    "\u062c\u0644\u062f \u062f\u0647\u0645",
                    "\u062c\u0644\u062f \u064a\u0627\u0632\u062f\u0647\u0645"
			};

    private final Activity activity;

    private int selectedIndex;

    /**
     * selectedIndex starts at -1, which matches no row, so nothing is highlighted until
     * setSelectedIndex is called.
     */
    public BookTitleAdapter(Activity activity) {
        this.activity = activity;
        selectedIndex = -1;
    }

    /**
     * Row 0 returns the first entry; values outside 0..11 throw ArrayIndexOutOfBoundsException.
     */
    public static String getTitle(int row) {
        return titles[row];
    }

    /**
     * Takes a row position, not a book number, since getView compares it against position.
     */
    public final void setSelectedIndex(int id) {
        selectedIndex = id;
    }

    @Override
    public final int getCount() {
        // Edition 0 shows all twelve titles; any other edition shows 11, so titles[11] is never
        // displayed there.
        return FirstPage.editionIndex == 0 ? 12 : 11;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not a title.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with a null parent means the row root's layout parameters are not resolved
        // against the list.
        final View view = inflater.inflate(R.layout.book_title_row, null);

        TextView indexTextView = (TextView) view.findViewById(R.id.book_title_row_index);
        indexTextView.setTypeface(com.ixvidex.framework.FontManager.getTypeface(activity));
        // setTextSize(float) takes scaled pixels.
        indexTextView.setTextSize(26);
        indexTextView.setText(titles[position]);
        // Background priority is the selected row first, then row 0, then the last row; with 11
        // rows the last is position 10. Middle rows keep the layout's own background, and a
        // selected first or last row loses its edge background.
        if (position == selectedIndex)
            view.findViewById(R.id.list_item_back_id).setBackgroundResource(R.drawable.selected_background);
        else if (position == 0)
            view.findViewById(R.id.list_item_back_id).setBackgroundResource(R.drawable.list_item_back0);
        else if (position == getCount() - 1)
            view.findViewById(R.id.list_item_back_id).setBackgroundResource(R.drawable.list_item_back2);
        return view;
    }
}
