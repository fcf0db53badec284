/*
 * Dialog button listener that returns to MainActivity through goToMain, which clears activities
 * above it and finishes this screen.
 */
package com.ixdato.activities;

import android.content.DialogInterface;

class ContinueListener implements DialogInterface.OnClickListener {
    final ConfirmProductActivity activity;

    ContinueListener(ConfirmProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.goToMain();
    }
}
