/*
 * Lists products by category. onCreateView starts a category load with this fragment as receiver.
 * onListLoaded fills the spinner and only then listens to it. Each selection, including the first
 * one the spinner reports, starts a product load into the shared ProductAdapter. The categories
 * list links the two steps: a spinner position is an index into it, so CategoryAdapter must keep
 * the same order.
 */
package com.ixdato.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import com.ixdato.adapters.CategoryAdapter;
import com.ixdato.adapters.ProductAdapter;
import com.ixdato.model.Category;
import com.ixdato.model.Product;
import com.ixdato.network.LoadListTask;
import com.koops.maruti.enduser.R;

import java.util.Arrays;
import java.util.List;

/**
 * A spinner of the server's categories; choosing one lists that category's products with the same
 * rows as Home.
 */
public class ProductFragment extends Fragment implements LoadListTask.Receiver<Category>,
        AdapterView.OnItemSelectedListener {

    private Spinner categorySpinner;
    private ProductAdapter adapter;
    /**
     * Set in onListLoaded and read by position in onItemSelected.
     */
    private List<Category> categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        categorySpinner = (Spinner) view.findViewById(R.id.categorySpinner);
        GridView productGridView = (GridView) view.findViewById(R.id.productGridView);
        adapter = new ProductAdapter(getActivity());
        productGridView.setAdapter(adapter);
        productGridView.setOnItemClickListener(new ProductClickListener());
        new LoadListTask<>(Category[].class, this).execute("categories");
        return view;
    }

    @Override
    public void onListLoaded(Category[] items) {
        categories = Arrays.asList(items);
        categorySpinner.setAdapter(new CategoryAdapter(categorySpinner.getContext(), categories));
        // The listener comes after the adapter and categories exist, so onItemSelected never sees
        // a null list.
        categorySpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With categories Decor (id 1) and Furniture (id 2), position 1 requests
        // "products?category=2". Every selection starts a new task into the same adapter, so if
        // loads overlap, the one that finishes last fills the rows.
        new LoadListTask<>(Product[].class, adapter)
                .execute("products?category=" + categories.get(position).getId());
    }

    /**
     * The rows already shown stay as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
