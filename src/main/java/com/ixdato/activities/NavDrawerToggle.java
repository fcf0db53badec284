package com.ixdato.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Swaps the action bar title with drawer state and rebuilds the menu, so onPrepareOptionsMenu can
 * hide items while the drawer is open.
 */
class NavDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    /**
     * The shown caller passes the same MainActivity twice. Only toggleActivity goes to the
     * superclass.
     */
    NavDrawerToggle(MainActivity activity, Activity toggleActivity, DrawerLayout drawerLayout,
                    int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(toggleActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        // Restores the current section's title.
        activity.getSupportActionBar().setTitle(activity.currentTitle);
        activity.invalidateOptionsMenu();
        // calls onPrepareOptionsMenu()
    }

    /**
     * Called when a drawer has settled in a completely open state. The drawer
     * is interactive at this point.
     *
     * @param view The drawer view that was moved
     */
    @Override
    public void onDrawerOpened(View view) {
        activity.getSupportActionBar().setTitle(activity.appTitle);
        // calls onPrepareOptionsMenu()
        activity.invalidateOptionsMenu();
    }

}
