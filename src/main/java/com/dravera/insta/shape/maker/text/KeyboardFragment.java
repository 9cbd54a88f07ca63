/*
 * Supplies the keyboard tab's page by inflating a fixed layout; it holds no state and handles no
 * input.
 */
package com.dravera.insta.shape.maker.text;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravera.insta.shape.maker.R;

public class KeyboardFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keyboard,container,false);
    }
}
