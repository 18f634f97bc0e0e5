/*
 * Inflates the About layout and fills its version view by formatting the version string resource
 * with the build's version name, which the tests expect to read as Version followed by that name.
 */
package com.brimerel.francetv.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brimerel.francetv.BuildConfig;
import com.brimerel.francetv.R;

/**
 * The About tab: the app's name and version.
 */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        ((TextView) root.findViewById(R.id.version)).setText(getString(R.string.version, BuildConfig.VERSION_NAME));
        return root;
    }
}
