/*
 * Builds the Home list. A GridView uses a ProductAdapter, which a LoadListTask for "products"
 * fills once the view is created, and taps go to ProductClickListener. onCreate enables the
 * fragment's menu callbacks. Search text feeds filterByName on every change, one item switches
 * between one and two columns, and another opens ConfirmProductActivity, which reads the picks the
 * adapter saved. The adapter and grid fields are created in onCreateView, so the menu handlers
 * rely on the view already existing.
 */
package com.ixdato.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixdato.activities.ConfirmProductActivity;
import com.ixdato.adapters.ProductAdapter;
import com.ixdato.model.Product;
import com.ixdato.network.LoadListTask;
import com.koops.maruti.enduser.R;

/**
 * Lists every product from the server. Its menu items in menu_main, shown by MainActivity, filter
 * the rows by name, switch between a list and a grid, and go on to the inquiry.
 */
public class HomeFragment extends Fragment implements SearchView.OnQueryTextListener {

    private ProductAdapter adapter;
    private GridView productGridView;
    private boolean showAsGrid = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        productGridView = (GridView) view.findViewById(R.id.productGridView);
        adapter = new ProductAdapter(getActivity());
        productGridView.setAdapter(adapter);
        productGridView.setOnItemClickListener(new ProductClickListener());
        // The adapter is the receiver, so the loaded array goes straight to onListLoaded. Each new
        // view starts a fresh load.
        new LoadListTask<>(Product[].class, adapter).execute("products");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nothing is inflated here; the search item must already be in the menu the activity
        // built.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                menu.findItem(R.id.menu_all_order_search));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_product_show_as_view:
                // Starts as a list. The first press gives 2 columns, the next gives 1. The flag is
                // not saved, so a recreated view returns to one column.
                showAsGrid = !showAsGrid;
                productGridView.setNumColumns(showAsGrid ? 2 : 1);
                return true;
            case R.id.menu_next:
                startActivity(new Intent(getActivity(), ConfirmProductActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Clearing the query passes "", which shows every product again.
        adapter.filterByName(text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Returning false leaves submit to the SearchView's default handling, since the rows were
        // already filtered as the text changed.
        return false;
    }
}
