/*
 * Tests MainActivity with Robolectric: the drawer rows and titles, menu visibility with the drawer
 * open or shut, the rate intent and its no-store case, the double back press and the EXIT extra.
 * Each test first sets up the activity and idles the main looper so Home's product load has
 * landed. Drawer positions are 0 Home, 1 Products, 2 About Us and 3 Rate App.
 */
package com.ixdato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdato.TestServer;
import com.ixdato.fragments.AboutFragment;
import com.ixdato.fragments.HomeFragment;
import com.ixdato.fragments.ProductFragment;
import com.koops.maruti.enduser.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The server is needed because Home loads products as soon as the activity starts.
     */
    @Rule
    public TestServer server = new TestServer();
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling delivers results posted during setup, such as the product list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Object shownFragment() {
        // The fragment currently placed in the container, or null when none was added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void tapDrawerRow(int position) {
        ListView drawerList = (ListView) activity.findViewById(R.id.drawerListSlideMenu);
        // Passes the row view, its position and an id equal to the position, as a real tap would.
        drawerList.performItemClick(drawerList.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsDrawerRowsWithIconsAndHome() {
        ListView drawerList = (ListView) activity.findViewById(R.id.drawerListSlideMenu);
        String[] titles = {"Home", "Products", "About Us", "Rate App"};
        // Counts only laid-out rows; all four fit on screen.
        assertEquals(4, drawerList.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) drawerList.getChildAt(i).findViewById(R.id.title)).getText().toString());
            // Each row's icon resource resolves to a drawable.
            assertTrue(((ImageView) drawerList.getChildAt(i).findViewById(R.id.icon)).getDrawable() != null);
        }
        assertTrue(shownFragment() instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerRowsSwapFragmentAndTitleAndCloseTheDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation.
        drawer.openDrawer(activity.findViewById(R.id.drawer_view), false);
        // Lets the drawer's open callbacks run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapDrawerRow(1);
        assertTrue(shownFragment() instanceof ProductFragment);
        assertEquals("Products", activity.getSupportActionBar().getTitle());
        // Robolectric draws no frames: let the drawer's closing slide run as a frame would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advances the drawer's settle step that a frame would normally drive, and the idle that
        // follows runs the resulting callbacks.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.drawer_view)));

        tapDrawerRow(2);
        assertTrue(shownFragment() instanceof AboutFragment);
        assertEquals("About Us", activity.getSupportActionBar().getTitle());
        // AboutFragment's root view is a TextView holding the about text.
        assertTrue(((TextView) ((AboutFragment) shownFragment()).getView()).getText().toString().startsWith("Catalog App shows"));

        tapDrawerRow(3);
        // The Rate App row launches an external store page instead of swapping fragments.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.koops.maruti.enduser"), rate.getData());
        assertTrue(shownFragment() instanceof AboutFragment);
        assertEquals("About Us", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void rateWithoutStoreAppShowsToastInsteadOfCrashing() {
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // activity must catch it and show a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        tapDrawerRow(3);
        assertEquals("No app store found to rate this app", ShadowToast.getTextOfLatestToast());
        // A failed rate attempt leaves the current screen as it was.
        assertTrue(shownFragment() instanceof HomeFragment);
    }

    @Test
    public void openDrawerShowsAppTitleAndHidesHomeMenu() {
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // With the drawer shut, Home's own menu items are visible.
        assertTrue(menu.findItem(R.id.menu_next).isVisible());

        drawer.openDrawer(activity.findViewById(R.id.drawer_view), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The menu is read again after the drawer settles.
        menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        // While the drawer is open, the app title replaces the section title and Home's items are
        // hidden.
        assertEquals("Catalog App", activity.getSupportActionBar().getTitle());
        assertFalse(menu.findItem(R.id.menu_next).isVisible());
        assertFalse(menu.findItem(R.id.menu_all_order_search).isVisible());

        drawer.closeDrawer(activity.findViewById(R.id.drawer_view), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        // Closing restores the section title and Home's menu.
        assertTrue(menu.findItem(R.id.menu_product_show_as_view).isVisible());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first press only warns and does not finish.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2000 ms the first press has expired, so the next one warns again instead of
        // exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Reset so the next assertion sees a fresh toast, not the old one.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press within the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitExtraFinishes() {
        Intent exit = new Intent(Intent.ACTION_MAIN).putExtra("EXIT", true);
        // Built with EXIT set, the activity finishes during setup and never adds a fragment.
        MainActivity exiting = Robolectric.buildActivity(MainActivity.class, exit).setup().get();
        assertTrue(exiting.isFinishing());
        assertNull(exiting.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
