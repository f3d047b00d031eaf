package com.zallebex.alghadir.app;

import android.content.DialogInterface;

import com.zallebex.alghadir.data.ReaderSettings;

/**
 * Saves the pending choice, then applies it.
 */
final class SaveClickListener implements DialogInterface.OnClickListener {

    private ContentPage contentPage;

    SaveClickListener(ContentPage contentPage) {
        this.contentPage = contentPage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The mode is saved before applyFont runs, so the stored mode matches what is shown.
        ReaderSettings.getInstance(contentPage).setMode(contentPage, contentPage.fontSize);
        contentPage.applyFont();
    }
}
