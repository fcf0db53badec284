/*
 * Turns a loaded product array into rows of name and check box, with a case-insensitive name
 * filter over the full list. LoadListTask hands the array to onListLoaded, which keeps it in
 * allProducts and refilters. Every row reads its checked state from the JSON array in preferences.
 * Every toggle rewrites that array, so at most one entry per product id is added. The preferences,
 * opened once in the constructor, are the only state the rows and the listener share.
 */
package com.ixdato.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdato.model.Product;
import com.ixdato.network.LoadListTask;
import com.koops.maruti.enduser.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Backs the product list or grid of Home and Products. Each row shows the product name and a check
 * box that picks the product for an inquiry. Picks live in the "saveItem" preferences under
 * "savedJsonArray" as the Gson JSON of each product, where ConfirmProductActivity reads them.
 */
public class ProductAdapter extends ArrayAdapter<Product> implements
        LoadListTask.Receiver<Product>, CompoundButton.OnCheckedChangeListener {
    private final Context context;
    private final SharedPreferences preferences;
    // every loaded product; the adapter itself holds only those matching the name filter
    private List<Product> allProducts = new ArrayList<>();

    public ProductAdapter(Context context) {
        super(context, R.layout.product_row, new ArrayList<Product>());
        this.context = context;
        this.preferences = context.getSharedPreferences("saveItem", Context.MODE_PRIVATE);
    }

    @Override
    public void onListLoaded(Product[] products) {
        // Replaces any earlier load, so a new category's products in ProductFragment fully replace
        // the old ones.
        allProducts = Arrays.asList(products);
        // Every name contains the empty string, so all products show and any earlier filter text
        // is dropped.
        filterByName("");
    }

    /**
     * Keeps the rows whose name contains the text, ignoring case.
     */
    public void filterByName(String text) {
        // The shown rows are rebuilt from allProducts on each call, so a shorter query widens the
        // list again. For example, "lamp" followed by "la" still searches all three loaded
        // products.
        clear();
        for (Product product : allProducts)
            if (product.getName().toLowerCase().contains(text.toLowerCase()))
                add(product);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so a check box never
        // carries a listener from an earlier product.
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.product_row, parent, false);

        Product product = getItem(position);
        ((TextView) rowView.findViewById(R.id.productRowNameTextView)).setText(product.getName());
        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.productRowCheckBox);
        // checked when the product is among the picks, so leaving it out shortens them
        JSONArray picks = picks();
        // For picks of Vase (id 1) and Chair (id 3), product id 1 leaves one entry, and 1 < 2
        // makes it checked. Product id 2 leaves two entries and stays unchecked.
        checkBox.setChecked(without(picks, product).length() < picks.length());
        checkBox.setTag(product);
        // The listener is attached only after setChecked, so restoring the state above does not
        // write to preferences.
        checkBox.setOnCheckedChangeListener(this);
        return rowView;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        // The tag was set in getView, so each box knows its own product.
        Product product = (Product) checkBox.getTag();
        // The product is removed first, so checking it again replaces its old entry instead of
        // adding a duplicate, and unchecking simply drops it.
        JSONArray picks = without(picks(), product);
        try {
            // The whole product is stored as Gson JSON, so readers of the picks get every field,
            // not just the id.
            if (checked)
                picks.put(new JSONObject(new Gson().toJson(product)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes at once, so the next getView call reads the new picks.
        preferences.edit().putString("savedJsonArray", picks.toString()).commit();
    }

    private JSONArray picks() {
        try {
            // A missing key falls back to "[]", and unparseable text yields an empty array instead
            // of an exception.
            return new JSONArray(preferences.getString("savedJsonArray", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private JSONArray without(JSONArray picks, Product product) {
        JSONArray others = new JSONArray();
        // Entries match by "id" alone, and optInt reads a missing id as 0.
        for (int i = 0; i < picks.length(); i++)
            if (picks.optJSONObject(i).optInt("id") != product.getId())
                others.put(picks.optJSONObject(i));
        return others;
    }
}
