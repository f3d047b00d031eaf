package com.zallebex.alghadir.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvidex.framework.text.PersianText;
import com.zallebex.alghadir.data.ReaderSettings;
import com.zallebex.alghadir.ui.BookTitleAdapter;
import com.zallebex.alghadir.ui.SearchResult;
import com.zallebex.alghadir.ui.SearchResultAdapter;
import com.zallebex.alghadir.search.PageSearcher;
import com.zallebex.alghadir.search.SearchListener;

/**
 * Searches pages on a SearchTask. Progress and match callbacks arrive on the search thread and are
 * posted to the UI thread.
 */
public class SearchContentResultPage extends Activity implements OnClickListener, OnItemClickListener, SearchListener {

    SearchTask searchTask;
    /**
     * isCancelled returns this flag, so setting it to true asks the running search to stop.
     */
    boolean searchStopped;
    String filter;
    SearchResultAdapter adapter;
    PageSearcher searcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_page);
        findViewById(R.id.search_btn_id).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        // The "filterStr" extra is required. This first filter skips the length checks that the
        // search button applies.
        filter = getIntent().getExtras().getString("filterStr");
        ((EditText) findViewById(R.id.search_textbox)).setText(filter);
        startSearch(filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // While a search runs, the first press stops it. When the flag is already true, a
                // press closes the page.
                if (!searchStopped) {
                    searchStopped = true;
                    searchTask.cancel(true);
                } else
                    finish();
                break;
            case R.id.search_btn_id:
                // Presses are ignored while a task runs, so only one search feeds the results at a
                // time.
                if (searchTask.getStatus() != AsyncTask.Status.RUNNING) {
                    String searchFilter = ((EditText) findViewById(R.id.search_textbox)).getText().toString();
                    // Empty and one-character filters get separate messages. Two characters is the
                    // minimum.
                    if (searchFilter.length() == 0) {
                        Toast.makeText(this, "\u0639\u0628\u0627\u0631\u062a \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u064a\u064a\u062f.", Toast.LENGTH_LONG).show();
                    } else if (searchFilter.length() < 2) {
                        Toast.makeText(this, "\u062e\u0637\u0627! \u0639\u0628\u0627\u0631\u062a \u0645\u0648\u0631\u062f \u062c\u0633\u062a\u062c\u0648 \u0628\u0633\u064a\u0627\u0631 \u06a9\u0648\u062a\u0627\u0647 \u0627\u0633\u062a.", Toast.LENGTH_LONG).show();
                    } else {
                        startSearch(searchFilter);
                    }
                }
                break;
        }
    }

    private void startSearch(String searchFilter) {
        // The text box stays disabled until SearchTask re-enables it in onCancelled or
        // onPostExecute.
        findViewById(R.id.search_textbox).setEnabled(false);
        ((ImageView) findViewById(R.id.back_btn)).setImageResource(R.drawable.btn_stop);
        // The normalized text is used for the search and the adapter, while the text box keeps the
        // raw input.
        searchFilter = PersianText.normalize(searchFilter);
        // Must be reset before the task starts, because the searcher reads it through isCancelled.
        searchStopped = false;
        findViewById(R.id.lock_index).setVisibility(View.VISIBLE);
        View progressBar = findViewById(R.id.wait_progress);
        progressBar.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_search_top_in);
        anim.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.overshoot_interpolator));
        progressBar.startAnimation(anim);
        filter = searchFilter;
        // A new task is created each time, since an AsyncTask can execute only once.
        searchTask = new SearchTask(this);
        searchTask.execute("");
        // The adapter is set after execute, but results arrive through runOnUiThread. Those posts
        // queue behind this method, so none reach an old adapter.
        adapter = new SearchResultAdapter(this, searchFilter, false);
        ListView mListView = (ListView) findViewById(R.id.content_listview);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // IndexPage starts first and ContentPage opens on top, so Back from the content lands on
        // the index.
        SearchResult res = (SearchResult) adapter.getItem(position);
        Intent intent = new Intent(this, IndexPage.class);
        intent.putExtra("fromSearch", true);
        intent.putExtra("bookId", res.bookId);
        intent.putExtra("bookTitle", BookTitleAdapter.getTitle(FirstPage.rowOfBook(res.bookId)));
        intent.putExtra("selectedId", res.chapterId);
        startActivity(intent);

        Intent intentC = new Intent(this, ContentPage.class);
        intentC.putExtra("contentId", res.chapterId);
        intentC.putExtra("title", res.reference);
        intentC.putExtra("fromSearch", true);
        intentC.putExtra("res", res.matchRanges);
        startActivity(intentC);


        // Saves the opened result as the reading position, with the home row of its book.
        // lastVerse and lastChapter both take chapterId; lastVolume, fontSize and scrollPosition
        // are reset to 0.
        ReaderSettings set = ReaderSettings.getInstance(this);
        set.lastPage = FirstPage.rowOfBook(res.bookId);
        set.lastVolume = 0;
        set.lastVerse = res.chapterId;
        set.lastChapter = res.chapterId;
        set.fontSize = 0;
        set.scrollPosition = 0;
        set.lastQuery = res.reference;
        set.save(this);
    }

    @Override
    public final void onPageChanged(int index) {
        // Called on the search thread, so the view change is posted.
        runOnUiThread(new ProgressUpdater(this, index));
    }

    @Override
    public final void onMatchFound(int bookId, String reference, int chapterId, String line, int[] intervals) {
        runOnUiThread(new SearchResultUpdater(this, bookId, reference, chapterId, line, intervals));
    }

    @Override
    public final boolean isCancelled() {
        return searchStopped;
    }

    @Override
    protected void onDestroy() {
        // A search still running when the page is destroyed is stopped, as the stop button does.
        searchStopped = true;
        searchTask.cancel(true);
        super.onDestroy();
    }

}
