package com.zallebex.alghadir.app;

import android.widget.Toast;

/**
 * Adds one match on the UI thread. An add that is refused ends the search.
 */
final class SearchResultUpdater implements Runnable {

    private SearchContentResultPage searchContentResultPage;
    private final int bookId;
    private final String chapterName;
    private final int chapterId;
    private final String resultText;
    private final int[] matchPositions;

    SearchResultUpdater(SearchContentResultPage searchContentResultPage, int bookId, String chapterName, int chapterId, String resultText, int[] matchPositions) {
        this.searchContentResultPage = searchContentResultPage;
        this.bookId = bookId;
        this.chapterName = chapterName;
        this.chapterId = chapterId;
        this.resultText = resultText;
        this.matchPositions = matchPositions;
    }

    @Override
    public final void run() {
        // A false return means the adapter took no more results, which the toast reports as too
        // many matches. The -1 is passed through unchanged.
        if (searchContentResultPage.adapter.addResult(bookId, chapterName, chapterId, resultText, matchPositions, -1))
            searchContentResultPage.adapter.notifyDataSetChanged();
        else {
            // Only the first refusal shows the toast. Updaters already queued see the flag set and
            // skip it.
            if (!searchContentResultPage.isCancelled()) {
                searchContentResultPage.searchStopped = true;
                Toast.makeText(searchContentResultPage, "\u062a\u0639\u062f\u0627\u062f \u0645\u0648\u0627\u0631\u062f \u067e\u064a\u062f\u0627 \u0634\u062f\u0647 \u0628\u064a\u0634 \u0627\u0632 \u062d\u062f \u0645\u062c\u0627\u0632 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0639\u0628\u0627\u0631\u062a \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0631\u0627 \u0645\u062d\u062f\u0648\u062f\u062a\u0631 \u06a9\u0646\u064a\u062f.", Toast.LENGTH_LONG).show();
            }
            // Cancels every time, because further cancel calls on a task that is already cancelled
            // have no effect.
            searchContentResultPage.searchTask.cancel(true);
        }
    }
}
