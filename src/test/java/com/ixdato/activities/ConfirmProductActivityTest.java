/*
 * Tests the inquiry screen with Robolectric against TestServer. Before each test, a Google account
 * is added and two picks (Vase, then Chair) are stored in saveItem, then the activity is opened.
 * Each screen therefore starts with two product rows and the email prefilled. Tests drive the
 * place_inquiry menu item, then check the body the server captured, toasts, field errors and what
 * remains in preferences.
 */
package com.ixdato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdato.TestServer;
import com.koops.maruti.enduser.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmProductActivityTest {
    @Rule
    public TestServer server = new TestServer();
    SharedPreferences saveItem;
    ActivityController<ConfirmProductActivity> controller;
    ConfirmProductActivity activity;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The name of this account is what the activity puts into the email field.
        shadowOf(AccountManager.get(context)).addAccount(new Account("buyer@example.com", "com.google"));
        saveItem = context.getSharedPreferences("saveItem", Context.MODE_PRIVATE);
        // The picks use the same JSON text the server sends, in the order Vase then Chair.
        saveItem.edit().putString("savedJsonArray", "[" + TestServer.VASE + "," + TestServer.CHAIR + "]").commit();
        open();
    }

    /**
     * Also used to reopen the screen after a full teardown, over the same preferences.
     */
    void open() {
        controller = Robolectric.buildActivity(ConfirmProductActivity.class).setup();
        activity = controller.get();
    }

    EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    void placeInquiry() {
        shadowOf(activity).clickMenuItem(R.id.place_inquiry);
        // The inquiry's outcome is posted back to the main looper, and idling delivers it before
        // the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inquiryWithPicksIsPlaced() throws Exception {
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.customProductView);
        // There is one row per saved pick, in stored order, so the second row is Chair.
        assertEquals(2, rows.getChildCount());
        assertEquals("Chair", ((TextView) rows.getChildAt(1).findViewById(R.id.productNameTextView)).getText().toString());
        assertEquals("buyer@example.com", field(R.id.emailEditText).getText().toString());

        field(R.id.nameEditText).setText("Asha");
        field(R.id.cityEditText).setText("Pune");
        placeInquiry();
        JSONObject inquiry = new JSONObject(server.lastInquiry);
        assertEquals("Asha", inquiry.getString("name"));
        assertEquals("buyer@example.com", inquiry.getString("email"));
        assertEquals("Pune", inquiry.getString("city"));
        assertEquals("Vase", inquiry.getJSONArray("inquiry_product").getJSONObject(0).getString("name"));
        // Both picks are sent, with the first saved pick first.
        assertEquals(2, inquiry.getJSONArray("inquiry_product").length());

        // After success, the form is removed from the layout.
        assertNull(activity.findViewById(R.id.nameEditText));
        // The whole saveItem file is emptied, not just the picks key.
        assertTrue(saveItem.getAll().isEmpty());
        Toolbar toolbar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The menu item is hidden so the same inquiry cannot be sent again.
        assertFalse(toolbar.getMenu().findItem(R.id.place_inquiry).isVisible());
        // Pausing after success must not write the form back into preferences.
        controller.pause();
        assertTrue(saveItem.getAll().isEmpty());

        // After success, back opens a dialog instead of leaving.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Continue exploring", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button leaves the app, as opposed to "Continue exploring".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit goes through MainActivity with EXIT set, which MainActivityTest shows finishes
        // at once.
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
    }

    @Test
    public void nameThenEmailAreRequired() {
        placeInquiry();
        // The name field is checked first, so an empty form reports only the name error.
        assertEquals("This field is required", field(R.id.nameEditText).getError().toString());
        field(R.id.nameEditText).setText("Asha");
        // Email is cleared because the account prefilled it.
        field(R.id.emailEditText).setText("");
        placeInquiry();
        // A filled name clears its old error, and the email error shows next.
        assertNull(field(R.id.nameEditText).getError());
        assertEquals("This field is required", field(R.id.emailEditText).getError().toString());
        // A failed check sends nothing.
        assertNull(server.lastInquiry);
    }

    @Test
    public void failureReplyKeepsTheForm() {
        // Any result other than "success" counts as failure here.
        server.inquiryReply = "{\"result\":\"failure\",\"reason\":\"no such product\"}";
        field(R.id.nameEditText).setText("Asha");
        placeInquiry();
        // The form and its text stay so the user can retry.
        assertEquals("Something going wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha", field(R.id.nameEditText).getText().toString());
        // The picks are kept after a failed reply.
        assertTrue(saveItem.contains("savedJsonArray"));
    }

    @Test
    public void noConnectionSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionChecker reports offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        field(R.id.nameEditText).setText("Asha");
        placeInquiry();
        assertEquals("Check Internet Connection !", ShadowToast.getTextOfLatestToast());
        // The offline check comes before any request is made.
        assertNull(server.lastInquiry);
    }

    @Test
    public void formIsSavedOnPauseAndRefilled() {
        field(R.id.nameEditText).setText("Asha");
        field(R.id.emailEditText).setText("asha@example.com");
        field(R.id.noteEditText).setText("Two of each");
        // The activity is fully torn down and built again. The fields return from what the
        // activity saved when it paused.
        controller.pause().stop().destroy();
        open();
        assertEquals("Asha", field(R.id.nameEditText).getText().toString());
        assertEquals("asha@example.com", field(R.id.emailEditText).getText().toString());
        assertEquals("Two of each", field(R.id.noteEditText).getText().toString());
    }
}
