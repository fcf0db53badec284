/*
 * Shows one product's details from a Gson-encoded Product passed as the "product" string extra:
 * image, new badge, name with optional code prefix, and an HTML description card. Nothing is
 * filled in when the intent has no extras, and the up button just finishes.
 */
package com.ixdato.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixdato.model.Product;
import com.koops.maruti.enduser.R;

public class ProductDetailsActivity extends ActionBarActivity {

    Context context;
    protected ImageView productImage, isNewImage;
    protected TextView nameView, descriptionView;

    Product product = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        context = getApplicationContext();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_activity_product_details));

        isNewImage = (ImageView) findViewById(R.id.productDetailsIsNewImageView);
        productImage = (ImageView) findViewById(R.id.productDetailsImage);
        nameView = (TextView) findViewById(R.id.productDetailsNameTextView);
        descriptionView = (TextView) findViewById(R.id.productDetailsDescriptionTextViewValue);

        if (getIntent().getExtras() != null) {
            product = new Gson().fromJson(
                    getIntent().getStringExtra("product"), Product.class);

            // The name gets a bracketed code prefix only when the code is non-null and non-empty;
            // for example code "A12" and name "Bolt" show "[A12] Bolt".
            String productName = "";
            if (product.getCode() != null)
                if (!product.getCode().equals(""))
                    productName = "[" + product.getCode() + "] ";

            // Placeholder and error both use no_image, so a slow or failed load shows the same
            // image.
            Picasso.with(context)
                    .load(product.getUrl())
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .into(
                            productImage);
            // A getIsNew() of 1 shows the badge; any other value keeps it INVISIBLE, so its space
            // in the layout is kept.
            isNewImage.setVisibility(product.getIsNew() == 1 ? View.VISIBLE : View.INVISIBLE);
            nameView.setText(productName + product.getName());
            String description;
            // A null description hides the whole card with GONE; otherwise the text is rendered as
            // HTML under a DESCRIPTION heading, so tags inside it are interpreted.
            if (product.getDescription() != null) {
                description = product.getDescription();
                findViewById(R.id.productDescriptionCardView).setVisibility(View.VISIBLE);
                descriptionView
                        .setText(Html
                                .fromHtml("<html><body><h4>DESCRIPTION:</h4>"
                                        + description));
            } else
                findViewById(R.id.productDescriptionCardView).setVisibility(View.GONE);
        }
    }

    /**
     * Returns true without inflating anything, so this screen adds no menu items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
