/*
 * Starts MainActivity through Robolectric's full lifecycle, waits for the Home product list to
 * fill, then prints the toolbar title, drawer titles and product names. It has no TestServer rule
 * and no assertions, so it talks to whatever ServerClient.baseUrl holds and only reports what it
 * sees.
 */
package com.ixdato;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdato.activities.MainActivity;
import com.ixdato.model.Product;
import com.koops.maruti.enduser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: runs MainActivity in Robolectric against the catalog server at
 * ServerClient's address (the stand-in by default) and prints what the first screen holds. Not
 * part of the test run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView products = (GridView) activity.findViewById(R.id.productGridView);
        // the products come in off the main thread
        for (int i = 0; i < 50 && products.getCount() == 0; i++) {
            // Each pass sleeps 100 ms, then idles the main looper so a finished load can be
            // delivered. The loop stops at the first non-empty list or after 50 passes, about five
            // seconds, and then prints no products.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ListView drawerList = (ListView) activity.findViewById(R.id.drawerListSlideMenu);
        // getChildCount counts only rows already laid out, which here are all four drawer entries.
        for (int i = 0; i < drawerList.getChildCount(); i++)
            System.out.println("Drawer: " + ((TextView) drawerList.getChildAt(i).findViewById(R.id.title)).getText());
        for (int i = 0; i < products.getCount(); i++)
            System.out.println("Product: " + ((Product) products.getItemAtPosition(i)).getName());
    }
}
