/*
 * Sends ConfirmProductActivity's inquiryJson to the server off the main thread and updates the
 * screen with the outcome. onPreExecute shows a non-cancelable progress dialog, doInBackground
 * delegates to sendInquiry, and onPostExecute delegates to handleResult, which dismisses the
 * dialog. On success it hides the keyboard, marks the inquiry placed, wipes the saved form and
 * swaps in the order-placed layout; otherwise it shows a toast.
 */
package com.ixdato.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.koops.maruti.enduser.R;
import com.ixdato.network.ServerClient;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceInquiryTask extends AsyncTask<Void, Void, Boolean> {

    final ConfirmProductActivity activity;
    ProgressDialog progressDialog;

    PlaceInquiryTask(ConfirmProductActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when the response's "result" field equals "success", ignoring case; a
     * missing field throws JSONException, which is printed, and the result stays false.
     */
    protected Boolean sendInquiry(Void... params) {
        JSONObject jsonObject = ServerClient.postJson(activity.inquiryJson.toString());
        Boolean result = false;
        Log.i("Catalog App",
                "Final Order JSONArray : " + activity.inquiryJson.toString());
        try {
            // Checking for SUCCESS TAG
            String orderStatus = jsonObject.getString("result");
            // Result Code
            result = orderStatus.equalsIgnoreCase("success");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;

    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (result) {
            activity.invalidateOptionsMenu();
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.nameEditText.getWindowToken(), 0);
            // Once set, onPause stops saving the form, the place-inquiry item hides, and back
            // shows the exit dialog.
            activity.inquiryPlaced = result;
            activity.clearSavedForm();
            activity.setContentView(R.layout.activity_order_placed);
        } else {
            // Some error occured
            Toast.makeText(activity.context, "Something going wrong",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendInquiry(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Wait for a while");
        progressDialog.setMessage("Placing Inquiry...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
