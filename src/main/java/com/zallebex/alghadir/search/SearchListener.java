/*
 * Callback contract through which a page search reports progress and matches and is asked whether
 * to stop.
 */
package com.zallebex.alghadir.search;

public interface SearchListener
{
    public void onPageChanged(int pageNumber);
    
    public void onMatchFound(int pageNumber, String chapterName, int chapterIndex, String snippet, int[] loc);
    
    public boolean isCancelled();
}
