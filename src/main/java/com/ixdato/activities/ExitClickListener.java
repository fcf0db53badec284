/*
 * Dialog button listener that adds the EXIT extra to the given MainActivity intent and starts it;
 * MainActivity's onCreate finishes when it sees that extra.
 */
package com.ixdato.activities;

import android.content.DialogInterface;
import android.content.Intent;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ConfirmProductActivity activity;
    final Intent intent;

    ExitClickListener(ConfirmProductActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        intent.putExtra("EXIT", true);
        activity.startActivity(intent);
    }
}
