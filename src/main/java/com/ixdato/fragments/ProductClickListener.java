/*
 * Turns a tap on a product row into ProductDetailsActivity, passing the product along as JSON.
 * Both product fragments share it.
 */
package com.ixdato.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ixdato.activities.ProductDetailsActivity;

/**
 * Opens ProductDetailsActivity for the tapped product, sent as its Gson JSON in the "product" extra.
 */
class ProductClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent details = new Intent(parent.getContext(), ProductDetailsActivity.class);
        // getItemAtPosition returns the adapter's Product, so the extra holds every field of the
        // row that was tapped.
        details.putExtra("product", new Gson().toJson(parent.getItemAtPosition(position)));
        parent.getContext().startActivity(details);
    }
}
