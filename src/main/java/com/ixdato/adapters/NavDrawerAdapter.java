/*
 * Adapter for the navigation drawer list that binds each NavDrawerItem's icon resource and title
 * into a drawer_list_item row. Positions double as item ids.
 */
package com.ixdato.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdato.model.NavDrawerItem;
import com.koops.maruti.enduser.R;

import java.util.ArrayList;

public class NavDrawerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NavDrawerItem> navItems;

    public NavDrawerAdapter(Context context, ArrayList<NavDrawerItem> navItems) {
        this.context = context;
        this.navItems = navItems;
    }

    @Override
    public int getCount() {
        return navItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if the list is reordered.
        return position;
    }

    /**
     * Reuses convertView when given and inflates only when it is null, so each bound field must be
     * set on every call; both icon and title are.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the inflater does not apply layout params from the
            // root of drawer_list_item.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);
        }

        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.icon);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.title);

        iconImageView.setImageResource(navItems.get(position).getIcon());
        titleTextView.setText(navItems.get(position).getTitle());

        return convertView;
    }
}
