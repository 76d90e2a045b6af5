/*
 * Only inflates fragment_welcome; false is passed because the fragment manager attaches the
 * returned view to the container itself.
 */
package com.pelneno;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The first slide: what the app does.
 */
public class WelcomeIntroFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }
}
