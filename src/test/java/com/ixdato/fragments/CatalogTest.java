/*
 * Exercises MainActivity's product catalog against data served through the TestServer rule. The
 * tests check the listing, checkbox picks, search filtering, grid/list switching, category
 * filtering, and the intents started by the Next item and by row taps. Helpers drain the main
 * looper before reading the GridView, so work posted by the screen is applied before any
 * assertion. Picks are read back as the JSON array string stored under "savedJsonArray" in the
 * "saveItem" preferences.
 */
package com.ixdato.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdato.TestServer;
import com.ixdato.activities.ConfirmProductActivity;
import com.ixdato.activities.MainActivity;
import com.ixdato.activities.ProductDetailsActivity;
import com.ixdato.model.Product;
import com.koops.maruti.enduser.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @Rule
    public TestServer server = new TestServer();
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during creation before a test first inspects the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    GridView products() {
        // Idling on every call makes each query see the grid after pending updates, for example
        // right after setQuery or setSelection.
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) activity.findViewById(R.id.productGridView);
    }

    /**
     * getChildAt counts laid-out child views, not adapter positions. It matches a product position
     * only while every row is on screen and the first visible row is 0.
     */
    String rowName(int position) {
        return ((TextView) products().getChildAt(position).findViewById(R.id.productRowNameTextView)).getText().toString();
    }

    CheckBox rowCheckBox(int position) {
        return (CheckBox) products().getChildAt(position).findViewById(R.id.productRowCheckBox);
    }

    Menu menu() {
        // Menu items are triggered through the toolbar found by appcompat's action_bar id rather
        // than through a real tap.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    String picks() {
        return activity.getSharedPreferences("saveItem", Context.MODE_PRIVATE).getString("savedJsonArray", null);
    }

    @Test
    public void homeListsProductsAndCheckBoxesPickThem() throws Exception {
        assertEquals(3, products().getCount());
        assertEquals("Vase", rowName(0));
        assertEquals("Chair", rowName(2));

        // Picks are expected to be appended in click order: index 0 holds Vase and index 1 holds
        // the product with id 3.
        rowCheckBox(0).performClick();
        rowCheckBox(2).performClick();
        JSONArray picked = new JSONArray(picks());
        assertEquals(2, picked.length());
        assertEquals("Vase", picked.getJSONObject(0).getString("name"));
        assertEquals(3, picked.getJSONObject(1).getInt("id"));

        // A second click unchecks Vase and removes it from the saved array, leaving only Chair.
        rowCheckBox(0).performClick();
        assertEquals(1, new JSONArray(picks()).length());
        assertEquals("Chair", new JSONArray(picks()).getJSONObject(0).getString("name"));

        // a new screen shows the picks still checked
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rebuilt activity must restore check states from the saved picks: row 0 was unpicked,
        // so only row 2 stays checked.
        assertFalse(rowCheckBox(0).isChecked());
        assertTrue(rowCheckBox(2).isChecked());
    }

    @Test
    public void searchNarrowsTheRowsByName() {
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu().findItem(R.id.menu_all_order_search));
        // "lAm" is expected to match only "Table Lamp", so the filter must ignore case and match
        // part of the name. An empty query brings back all three rows.
        search.setQuery("lAm", false);
        assertEquals(1, products().getCount());
        assertEquals("Table Lamp", rowName(0));
        search.setQuery("", false);
        assertEquals(3, products().getCount());
    }

    @Test
    public void viewSwitchShowsTheSameRowsAsGrid() {
        // The same item toggles the layout: the first call gives 2 columns, the second returns to
        // 1. A child count of 3 shows every row is still laid out in grid form.
        menu().performIdentifierAction(R.id.menu_product_show_as_view, 0);
        assertEquals(2, products().getNumColumns());
        assertEquals(3, products().getChildCount());
        menu().performIdentifierAction(R.id.menu_product_show_as_view, 0);
        assertEquals(1, products().getNumColumns());
    }

    @Test
    public void nextOpensTheInquiry() {
        menu().performIdentifierAction(R.id.menu_next, 0);
        // Robolectric records the intent without launching the activity, and
        // getNextStartedActivity hands that intent back.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmProductActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void productsListsTheChosenCategory() {
        ListView drawerList = (ListView) activity.findViewById(R.id.drawerListSlideMenu);
        // Clicking position 1 with a null view selects the second drawer entry. The following
        // products() call idles, so the switch is applied before the spinner is looked up.
        drawerList.performItemClick(null, 1, 1);
        products();
        Spinner categories = (Spinner) activity.findViewById(R.id.categorySpinner);
        assertEquals(2, categories.getCount());
        // Two categories are expected: the initial selection lists 2 products and selecting index
        // 1 leaves only Chair.
        assertEquals(2, products().getCount());

        categories.setSelection(1);
        assertEquals(1, products().getCount());
        assertEquals("Chair", rowName(0));
    }

    @Test
    public void tappingARowOpensItsDetails() {
        // The details intent is expected to carry the tapped product serialized as JSON, which is
        // decoded here with Gson.
        products().performItemClick(products().getChildAt(1), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        Product product = new Gson().fromJson(details.getStringExtra("product"), Product.class);
        assertEquals("L03", product.getCode());
        assertEquals("Table Lamp", product.getName());
    }
}
