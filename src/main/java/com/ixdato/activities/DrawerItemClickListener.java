/*
 * Forwards a tap on a navigation drawer row to MainActivity.selectItem with the row position,
 * which picks the fragment or action.
 */
package com.ixdato.activities;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.selectItem(position);
    }
}
