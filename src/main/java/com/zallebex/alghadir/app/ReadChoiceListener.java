package com.zallebex.alghadir.app;

import android.content.DialogInterface;

import com.zallebex.alghadir.data.ReaderSettings;

/**
 * Discards a pending choice by reloading the stored mode.
 */
final class ReadChoiceListener implements DialogInterface.OnClickListener {

    private ContentPage contentPage;

    ReadChoiceListener(ContentPage contentPage) {
        this.contentPage = contentPage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reads the stored mode back into fontSize, without applying it.
        contentPage.fontSize = ReaderSettings.getInstance(contentPage).getMode();
    }
}
