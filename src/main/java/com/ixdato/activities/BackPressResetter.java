/*
 * Runnable that clears MainActivity's back-press flag, so the next back press needs confirming
 * again.
 */
package com.ixdato.activities;

class BackPressResetter implements Runnable {
    final MainActivity activity;

    BackPressResetter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressed = false;
    }
}
