package com.zallebex.alghadir.app;

import android.content.DialogInterface;

import com.zallebex.alghadir.data.ReaderSettings;

/**
 * Same steps as SaveClickListener: store the pending choice, then apply it.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private ContentPage contentPage;

    ConfirmClickListener(ContentPage contentPage) {
        this.contentPage = contentPage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The mode is stored first, then the font is applied from it.
        ReaderSettings.getInstance(contentPage).setMode(contentPage, contentPage.fontSize);
        contentPage.applyFont();
    }
}
