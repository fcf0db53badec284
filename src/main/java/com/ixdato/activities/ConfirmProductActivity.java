/*
 * Shows the products stored as a JSON array in the "saveItem" preferences and collects contact
 * details for an inquiry about them. onCreate restores the form fields and product list from those
 * preferences, then addProductViews adds one row per parsed product. Choosing place_inquiry
 * validates name and email, builds inquiryJson and hands it to PlaceInquiryTask, which sets
 * inquiryPlaced on success. The inquiryPlaced flag decides whether onPause saves the form, whether
 * the place-inquiry menu item shows, and whether back and up go to MainActivity or simply finish.
 */
package com.ixdato.activities;

import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixdato.helpers.AccountHelper;
import com.ixdato.model.Product;
import com.ixdato.utils.ConnectionChecker;
import com.koops.maruti.enduser.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ConfirmProductActivity extends ActionBarActivity {

    /**
     * Application context used for Picasso, preferences and toasts; PlaceInquiryTask also reads it
     * to show its failure toast.
     */
    Context context;
    SharedPreferences preferences;
    /**
     * Editor on the same "saveItem" file that preferences reads; saveForm and clearSavedForm both
     * commit through it.
     */
    SharedPreferences.Editor editor;
    ActionBar actionBar;
    /**
     * Left package-private because PlaceInquiryTask uses its window token to hide the soft
     * keyboard after success.
     */
    EditText nameEditText;
    private EditText emailEditText;
    private EditText contactEditText;
    private EditText addressEditText;
    private EditText cityEditText;
    private EditText stateEditText;
    private EditText noteEditText;

    /**
     * Stays null until place_inquiry passes validation; PlaceInquiryTask serializes it on the
     * background thread.
     */
    JSONObject inquiryJson = null;
    private ImageView productImageView;
    private TextView productNameView;
    /**
     * Parsed from the saved "savedJsonArray" string and sent unchanged as "inquiry_product"; null
     * when nothing was saved.
     */
    private JSONArray productsJson = null;

    /**
     * Filled in onCreate with one Product per array element, in array order, so index i here
     * matches element i of productsJson.
     */
    List<Product> products = new ArrayList<>();

    /**
     * Length of productsJson, or 0 when no array was saved, which makes addProductViews add no
     * rows.
     */
    int productCount = 0;
    /**
     * Set to true only by PlaceInquiryTask after the server reports success.
     */
    boolean inquiryPlaced;

    /**
     * Reads products by the same index it loops over, so it must run after onCreate has filled the
     * list.
     */
    public void addProductViews() {
        LinearLayout confirmProductListLayout = (LinearLayout) findViewById(R.id.customProductView);
        String url;
        if (productCount > 0 && productsJson != null) {
            for (int i = 0; i < productCount; i++) {
                View productView = getLayoutInflater().inflate(R.layout.confirm_product_row, null);
                // These fields are overwritten for each row, so after the loop they refer to the
                // last row's views.
                productImageView = (ImageView) productView.findViewById(R.id.productViewImageView);
                productNameView = (TextView) productView.findViewById(R.id.productNameTextView);

                // Get product from list
                Product product = products.get(i);

                // An empty URL is turned into null so Picasso skips the request and shows the
                // no_image placeholder.
                url = product.getUrl().equals("") ? null : product.getUrl();

                // Thumbnails are scaled to 50 by 50, and no_image serves as both placeholder and
                // error image.
                Picasso.with(context).load(url).resize(50, 50).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(productImageView);
                productNameView.setText(product.getName());

                // Add View to base layout
                confirmProductListLayout.addView(productView);
            }
        }
    }

    /**
     * Gson maps the object's JSON text onto Product fields and the result is appended to the given
     * list.
     */
    public void addProductFromJson(JSONObject json, List<Product> list) {
        Gson gson = new Gson();

        // adding product to product list
        Product product = gson.fromJson(json.toString(), Product.class);

        list.add(product);
    }

    /**
     * CLEAR_TOP removes any activities above an existing MainActivity, and finish also closes this
     * screen.
     */
    public void goToMain() {
        Intent goHome = new Intent(this, MainActivity.class);
        goHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goHome);
        finish();
    }

    /**
     * Once the inquiry is placed, back shows a dialog whose Continue goes to MainActivity and
     * whose Exit starts MainActivity with an EXIT extra; before that, back just closes this
     * screen.
     */
    void handleBack() {
        if (inquiryPlaced) {
            final Intent goHome = new Intent(this, MainActivity.class);
            goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Inquiry Placed");
            adb.setMessage("What you want to do?");
            adb.setPositiveButton(R.string.continue_exploring, new ContinueListener(this));
            adb.setNegativeButton("Exit", new ExitClickListener(this, goHome));
            adb.show();
        } else {
            finish();
        }
    }

    /**
     * Stores all seven fields plus the "saved" flag; onCreate reads them back only when that flag
     * is true, and commit writes synchronously.
     */
    public void saveForm() {
        editor.putBoolean("saved", true);
        editor.putString("name", nameEditText.getText().toString());
        editor.putString("email", emailEditText.getText().toString());
        editor.putString("contact", contactEditText.getText().toString());
        editor.putString("address", addressEditText.getText().toString());
        editor.putString("city", cityEditText.getText().toString());
        editor.putString("state", stateEditText.getText().toString());
        editor.putString("note", noteEditText.getText().toString());
        editor.commit();
    }

    /**
     * clear removes every key in "saveItem", including "saved" and "savedJsonArray", so a later
     * onCreate starts with an empty form and no products.
     */
    public void clearSavedForm() {
        editor.clear();
        editor.commit();
        Log.i("Catalog App", "Preference Cleared");
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Same effect as the Continue option of the back dialog.
     */
    public void onClickKeepShopping(View view) {
        goToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_product_activity);
        context = getApplicationContext();
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_activity_inquiry_display_all_details));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // SharedPreference
        preferences = context.getSharedPreferences("saveItem", Context.MODE_APPEND);
        // Uses the same file name as preferences, so values committed here are the ones onCreate
        // reads.
        editor = context.getSharedPreferences("saveItem", Context.MODE_APPEND).edit();

        // References to edit texts
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        contactEditText = (EditText) findViewById(R.id.contactNoEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        cityEditText = (EditText) findViewById(R.id.cityEditText);
        stateEditText = (EditText) findViewById(R.id.stateEditText);
        noteEditText = (EditText) findViewById(R.id.noteEditText);

        // Lets the address and note fields scroll their text inside the field.
        addressEditText.setMovementMethod(new ScrollingMovementMethod());
        noteEditText.setMovementMethod(new ScrollingMovementMethod());

        String emailId;
        AccountManager accountManager = AccountManager.get(context);
        // Prefills email from the device account, or an empty string when no account is found.
        emailId = AccountHelper.getAccount(accountManager) == null ? "" : AccountHelper.getAccount(accountManager).name;
        emailEditText.setText(emailId);

        // A saved form overrides every field, including the account email set just above.
        if (preferences.getBoolean("saved", false)) {
            nameEditText.setText(preferences.getString("name", ""));
            emailEditText.setText(preferences.getString("email", ""));
            contactEditText.setText(preferences.getString("contact", ""));
            addressEditText.setText(preferences.getString("address", ""));
            cityEditText.setText(preferences.getString("city", ""));
            stateEditText.setText(preferences.getString("state", ""));
            noteEditText.setText(preferences.getString("note", ""));
        }

        // Create JSONArray from saved JSONString
        try {
            // With no saved array, products stays empty and productCount stays 0.
            if (preferences.getString("savedJsonArray", null) != null) {
                productsJson = new JSONArray(preferences.getString("savedJsonArray",
                        null));

                // Get Array length and assign to count
                productCount = productsJson.length();

                // Add products from JSONArray to the list
                if (productCount > 0 && productsJson != null) {
                    // A malformed element throws JSONException, caught below, and products keeps
                    // the entries parsed before it.
                    for (int i = 0; i < productCount; i++) {
                        JSONObject productJson = productsJson.getJSONObject(i);
                        addProductFromJson(productJson, products);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after parsing so the rows match the filled products list.
        addProductViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_confirm_order, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up goes to MainActivity once the inquiry is placed, without the dialog that back
                // shows.
                if (inquiryPlaced)
                    goToMain();
                else
                    finish();
                break;
            case R.id.place_inquiry:
                String name, email, contact, address, city, state, note;

                // Clears errors from an earlier attempt so only the field failing now is marked.
                nameEditText.setError(null);
                emailEditText.setError(null);

                name = nameEditText.getText().toString();
                email = emailEditText.getText().toString();
                contact = contactEditText.getText().toString();
                address = addressEditText.getText().toString();
                city = cityEditText.getText().toString();
                state = stateEditText.getText().toString();
                note = noteEditText.getText().toString();

                // Name is checked before email and break leaves the switch without sending; with
                // both empty, only the name field gets an error and focus.
                if (TextUtils.isEmpty(name)) {
                    nameEditText.setError(getString(R.string.error_required_field));
                    nameEditText.requestFocus();
                    break;
                }

                if (TextUtils.isEmpty(email)) {
                    emailEditText.setError(getString(R.string.error_required_field));
                    emailEditText.requestFocus();
                    break;
                }

                // A fresh object is built on every attempt from the current field values.
                inquiryJson = new JSONObject();
                try {
                    inquiryJson.put("name", name);
                    inquiryJson.put("email", email);
                    inquiryJson.put("contact", contact);
                    inquiryJson.put("address", address);
                    inquiryJson.put("city", city);
                    inquiryJson.put("state", state);
                    inquiryJson.put("note", note);
                    // With org.json, putting a null productsJson removes the key, so
                    // "inquiry_product" is absent when no array was saved.
                    inquiryJson.put("inquiry_product", productsJson);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Without a connection only a toast is shown; inquiryJson is built but not sent.
                if (ConnectionChecker.isConnected(context))
                    new PlaceInquiryTask(this)
                            .execute();
                else
                    Toast.makeText(context, "Check Internet Connection !",
                            Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saving on every pause keeps unfinished input across leaving the screen; after success the
     * form was already cleared and is not saved again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!inquiryPlaced)
            saveForm();
    }

    /**
     * onPrepareOptionsMenu runs again after invalidateOptionsMenu, so the item disappears once
     * inquiryPlaced is set.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Show place inquiry menu option only if inquiry not placed
        menu.findItem(R.id.place_inquiry).setVisible(!inquiryPlaced);

        return super.onPrepareOptionsMenu(menu);
    }
}
