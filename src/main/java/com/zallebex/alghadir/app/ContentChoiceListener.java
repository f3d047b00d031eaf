package com.zallebex.alghadir.app;

import android.content.DialogInterface;

/**
 * Records the dialog choice without saving it.
 */
final class ContentChoiceListener implements DialogInterface.OnClickListener {

    private ContentPage contentPage;

    ContentChoiceListener(ContentPage contentPage) {
        this.contentPage = contentPage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only a save or confirm listener stores and applies this value.
        contentPage.fontSize = which;
    }
}
