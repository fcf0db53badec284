package com.ixdato.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdato.adapters.NavDrawerAdapter;
import com.ixdato.fragments.AboutFragment;
import com.ixdato.fragments.HomeFragment;
import com.ixdato.fragments.ProductFragment;
import com.ixdato.model.NavDrawerItem;
import com.koops.maruti.enduser.R;

import java.util.ArrayList;

/**
 * Hosts the navigation drawer and swaps the fragment in R.id.container by drawer position.
 */
public class MainActivity extends ActionBarActivity implements
        ActionBar.OnNavigationListener {

    // title shown in the action bar
    CharSequence currentTitle;
    // used to store app title, shown while the drawer is open
    CharSequence appTitle;

    // slide menu items
    private String[] navTitles;
    private TypedArray navIcons;

    private DrawerLayout drawerLayout;

    private LinearLayout drawerView;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    // boolean used to track currently selected menu item
    boolean showingOrderMenu = false;
    // boolean used in tracking of second press of back button
    boolean backPressed = false;

    private ArrayList<NavDrawerItem> navItems;
    private NavDrawerAdapter navAdapter;
    private Context context;

    @Override
    public void setTitle(CharSequence title) {
        // Set title of menu item
        currentTitle = title;
        getSupportActionBar().setTitle(currentTitle);
    }

    /**
     * Position numbers must line up with nav_drawer_items, because the title is read from that
     * array by the same index. showingOrderMenu is true only for position 0 and drives
     * onPrepareOptionsMenu.
     */
    final void selectItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                showingOrderMenu = true;
                fragment = new HomeFragment();
                break;
            case 1:
                showingOrderMenu = false;
                fragment = new ProductFragment();
                break;
            case 2:
                showingOrderMenu = false;
                fragment = new AboutFragment();
                break;
            case 3:
                showingOrderMenu = false;
                // No fragment is set here, so the else branch below closes the drawer and keeps
                // the previous title and checked item.
                Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                try {
                    startActivity(rateApp);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app store found to rate this app",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

        if (fragment != null) {
            android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transaction = fragmentManager
                    .beginTransaction();

            transaction.replace(R.id.container, fragment);
            // commit the transaction
            transaction.commit();

            // update selected item and title
            drawerList.setItemChecked(position, true);
            drawerList.setSelection(position);

            setTitle(navTitles[position]);
            drawerLayout.closeDrawer(drawerView);

        } else {
            // log that an error has occurred
            drawerLayout.closeDrawer(drawerView);
            Log.e("Catalog App", "Error in creating fragment");
        }
    }

    @Override
    public void onBackPressed() {

        // Exits only on a second press within 2000 ms. The first press shows a toast, and
        // BackPressResetter clears the flag once the delay ends.
        if (backPressed)
            super.onBackPressed();
        else {
            backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new BackPressResetter(this), 2000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sync state any time any configuration changed
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call the super method
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = getApplicationContext();

        // Exit application
        if (getIntent().getBooleanExtra("EXIT", false))
            finish();

        // appTitle keeps the activity title to show while the drawer is open.
        currentTitle = appTitle = getTitle();

        // Load String nav title from xml as array
        navTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // nav drawer icons from xml
        navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        // Instantiate the drawer layout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Instantiate the drawer list view
        drawerList = (ListView) findViewById(R.id.drawerListSlideMenu);

        // Instantiate the linear layout in xml
        drawerView = (LinearLayout) findViewById(R.id.drawer_view);

        navItems = new ArrayList<NavDrawerItem>();

        // Add items to navigation list
        int length = navTitles.length;
        // Icons are matched to titles by index, so the icon array needs at least as many entries.
        // A slot with no resource yields -1.
        for (int i = 0; i < length; i++)
            navItems.add(new NavDrawerItem(navTitles[i], navIcons.getResourceId(i, -1)));

        // Recycle the typed array
        navIcons.recycle();

        // Setting the nav drawer list item click listener
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        // Setting the nav drawer list adapter
        navAdapter = new NavDrawerAdapter(getApplicationContext(), navItems);
        drawerList.setAdapter(navAdapter);

        // enabling action bar item selection support
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // making home button enable
        getSupportActionBar().setHomeButtonEnabled(true);

        // App Icon in nav-drawer can be used to open or close drawer
        drawerToggle = new NavDrawerToggle(this, this, drawerLayout,
                R.string.app_name, R.string.app_name);
        // The toggle gets drawer events so it can swap the title and rebuild the menu.
        drawerLayout.setDrawerListener(drawerToggle);

        // on first time display view for first nav item
        if (savedInstanceState == null && !getIntent().getBooleanExtra("EXIT", false))
            selectItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Returns false, so these selections are reported as not handled.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home icon to open or close the drawer. Other items go to the
        // default handling.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncing after restore makes the drawer indicator match the drawer's actual state.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state for ActionBarDrawerToggle
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // If nav drawer is opened, hide the menu items
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerView);

        // Check if current item is order item so there is another menu item
        if (showingOrderMenu) {
            // if the drawer is not showing, show it
            menu.findItem(R.id.menu_all_order_search).setVisible(!drawerOpen);
            menu.findItem(R.id.menu_product_show_as_view).setVisible(
                    !drawerOpen);
            menu.findItem(R.id.menu_next).setVisible(!drawerOpen);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
