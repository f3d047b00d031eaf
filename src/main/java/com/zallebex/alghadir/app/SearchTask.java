package com.zallebex.alghadir.app;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zallebex.alghadir.search.PageSearcher;

/**
 * Runs PageSearcher off the UI thread. onCancelled and onPostExecute restore the same UI state and
 * must be kept in step.
 */
final class SearchTask extends AsyncTask {

    private SearchContentResultPage searchContentResultPage;

    SearchTask(SearchContentResultPage searchContentResultPage) {
        this.searchContentResultPage = searchContentResultPage;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // searcher is created on the background thread, so the field is null until the task runs.
        searchContentResultPage.searcher = new PageSearcher(searchContentResultPage, searchContentResultPage.filter);
        // The page is passed as the listener, so matches and progress come back through its
        // callbacks.
        searchContentResultPage.searcher.search();
        return null;
    }

    @Override
    protected final void onCancelled() {
        ((ImageView) searchContentResultPage.findViewById(R.id.back_btn)).setImageResource(R.drawable.btn_back);
        searchContentResultPage.findViewById(R.id.lock_index).setVisibility(View.GONE);
        View progressBar = searchContentResultPage.findViewById(R.id.wait_progress);
        progressBar.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(searchContentResultPage, R.anim.push_search_top_out);
        anim.setInterpolator(AnimationUtils.loadInterpolator(searchContentResultPage, android.R.anim.decelerate_interpolator));
        progressBar.startAnimation(anim);
        searchContentResultPage.searchStopped = true;
        // The text box was disabled by startSearch.
        searchContentResultPage.findViewById(R.id.search_textbox).setEnabled(true);
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object res) {
        ((ImageView) searchContentResultPage.findViewById(R.id.back_btn)).setImageResource(R.drawable.btn_back);
        searchContentResultPage.findViewById(R.id.lock_index).setVisibility(View.GONE);
        View progressBar = searchContentResultPage.findViewById(R.id.wait_progress);
        progressBar.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(searchContentResultPage, R.anim.push_search_top_out);
        anim.setInterpolator(AnimationUtils.loadInterpolator(searchContentResultPage, android.R.anim.decelerate_interpolator));
        progressBar.startAnimation(anim);
        searchContentResultPage.searchStopped = true;
        searchContentResultPage.findViewById(R.id.search_textbox).setEnabled(true);
    }

}
