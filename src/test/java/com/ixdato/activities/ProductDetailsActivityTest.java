/*
 * Drives ProductDetailsActivity under Robolectric by passing a product as a JSON string in the
 * "product" intent extra. Each test then reads the resulting views to check how the name, the
 * new-item marker and the description card are rendered, and that the home menu item finishes the
 * screen.
 */
package com.ixdato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.koops.maruti.enduser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so the views are already filled
     * from the extra when get() returns it.
     */
    ProductDetailsActivity open(String productJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent.putExtra("product", productJson))
                .setup().get();
    }

    @Test
    public void newProductShowsCodeMarkerAndDescription() {
        // With isNew 1 and code "A12", the name is expected as "[A12] Vase". The HTML description
        // is expected as plain text with its tags dropped, next to a "DESCRIPTION:" label.
        ProductDetailsActivity activity = open("{\"id\":1,\"code\":\"A12\",\"name\":\"Vase\",\"isNew\":1,"
                + "\"description\":\"<p>A <b>glass</b> vase.</p>\"}");
        assertEquals("[A12] Vase", ((TextView) activity.findViewById(R.id.productDetailsNameTextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.productDetailsIsNewImageView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.productDescriptionCardView).getVisibility());
        String description = ((TextView) activity.findViewById(R.id.productDetailsDescriptionTextViewValue)).getText().toString();
        assertTrue(description, description.contains("DESCRIPTION:") && description.contains("A glass vase."));
    }

    @Test
    public void plainProductShowsBareNameAndHomeFinishes() {
        // An empty code, isNew 0 and no description: the name is expected bare, the marker
        // INVISIBLE (still taking layout space) and the description card GONE.
        ProductDetailsActivity activity = open("{\"id\":3,\"code\":\"\",\"name\":\"Chair\",\"isNew\":0}");
        assertEquals("Chair", ((TextView) activity.findViewById(R.id.productDetailsNameTextView)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.productDetailsIsNewImageView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.productDescriptionCardView).getVisibility());
        // Calls the handler directly with a RoboMenuItem carrying android.R.id.home, so no toolbar
        // tap is needed. The result is observed through isFinishing.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
