/*
 * Inflates fragment_about as its whole view and holds no state. MainActivity shows it for the
 * About Us drawer row.
 */
package com.ixdato.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.koops.maruti.enduser.R;

/**
 * Shows a short text about the app.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
