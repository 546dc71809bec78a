/*
 * Builds the profile screen by inflating its layout without attaching it to the container and
 * looking up its web view, then returns the root for the fragment framework to attach.
 */
package com.obratec.apps.android.vomozflex.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.obratec.apps.android.vomozflex.R;

public class MyProfileFragment extends Fragment {

    private SendViewModel sendViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
       View root = inflater.inflate(R.layout.fragment_myprofile, container, false);
        WebView myWebView = root.findViewById(R.id.web_view);

        return root;
    }
}
