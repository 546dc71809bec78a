/*
 * Shows the refer-a-friend screen: each view creation obtains the fragment-scoped ShareViewModel,
 * which the provider keeps across configuration changes, and returns the inflated layout for the
 * framework to attach.
 */
package com.obratec.apps.android.vomozflex.ui.refer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.obratec.apps.android.vomozflex.R;

public class ReferFriendFragment extends Fragment {

    private ShareViewModel shareViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
        return inflater.inflate(R.layout.fragment_refer_friend, container, false);
    }
}
