/*
 * Spinner adapter that shows each Category's name in a list_child_textview row, both for the
 * closed view and for the drop-down list.
 */
package com.ixdato.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdato.model.Category;
import com.koops.maruti.enduser.R;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {
    /**
     * Read by position to get each row's name.
     */
    private final List<Category> categories;
    private final Context context;

    public CategoryAdapter(Context context, List<Category> categories) {
        super(context, R.layout.list_child_textview, categories);
        this.context = context;
        this.categories = categories;
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.list_child_textview, parent,
                false);
        final TextView textView = (TextView) rowView
                .findViewById(R.id.listItemTextView);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        textView.setText("" + categories.get(position).getName());
        return rowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.list_child_textview, parent,
                false);

        TextView textView = (TextView) rowView.findViewById(R.id.listItemTextView);

        textView.setText("" + categories.get(position).getName());


        return rowView;
    }
}
