package com.zallebex.alghadir.app;

import android.content.DialogInterface;

final class ModeChoiceListener implements DialogInterface.OnClickListener {

    private ContentPage contentPage;

    ModeChoiceListener(ContentPage contentPage) {
        this.contentPage = contentPage;
    }

    /**
     * Records the choice for a later save.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the chosen item index, stored without a range check.
        contentPage.fontSize = which;
    }
}
