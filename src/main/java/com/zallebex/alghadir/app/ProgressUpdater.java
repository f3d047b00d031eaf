package com.zallebex.alghadir.app;

import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zallebex.alghadir.ui.BookTitleAdapter;

final class ProgressUpdater implements Runnable {

    private SearchContentResultPage searchContentResultPage;
    private final int bookId;

    ProgressUpdater(SearchContentResultPage searchContentResultPage, int bookId) {
        this.searchContentResultPage = searchContentResultPage;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        TextView txt = (TextView) searchContentResultPage.findViewById(R.id.search_progress_txt_surah);
        txt.setText(BookTitleAdapter.getTitle(FirstPage.rowOfBook(bookId)));

        ImageView img = (ImageView) searchContentResultPage.findViewById(R.id.search_progress_ind);
        // This is the measured track width, which is 0 before layout, giving a zero-width bar.
        int max = searchContentResultPage.findViewById(R.id.progress_back_id).getMeasuredWidth();
        // The current index counts as done. For example, a 300 px track at index 4 of 10 titles
        // gives 300*5/10 = 150 px. Multiplying first keeps integer division from rounding to 0.
        LayoutParams params = new LayoutParams(max * (bookId + 1) / BookTitleAdapter.titles.length, LayoutParams.FILL_PARENT);
        img.setLayoutParams(params);
    }
}
