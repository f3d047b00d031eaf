/*
 * Stand-in for the page-flip library's page-change listener, which no registry serves; see
 * FlipViewController. Written from this project's callers only.
 */
package com.veldalin.flip;

public interface ViewFlipListener
{
    /**
     * Called after each page change that a user makes.
     */
    void onViewFlipped();
}
