/*
 * Shows the font list and, on a tap, sets the chosen font on the hosting TextActivity's text
 * field. The click handler maps the tapped position to the same FontFamily array the adapter
 * loads, so row i applies font i.
 */
package com.dravera.insta.shape.maker.text;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravera.insta.shape.maker.R;
import com.dravera.insta.shape.maker.RecyclerClickListener;

public class FontListFragment extends Fragment {

    private TextActivity activity;
    private String[] fontNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the adapter, layout manager and click callback; the host must be a
        // TextActivity or this cast throws.
        activity = (TextActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_fontlist, container, false);

        RecyclerView fontListView = rootView.findViewById(R.id.fontListView);
        fontListView.setAdapter(new FontAdapter(activity));
        fontListView.setLayoutManager(new LinearLayoutManager(activity));
        fontListView.addOnItemTouchListener(new RecyclerClickListener(getContext(), new RecyclerClickListener.ClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Typeface font = Typeface.createFromAsset(activity.getAssets(), fontNames[position]);
                activity.editText.setTypeface(font);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Filled before the view is returned, so it is set before any tap can reach the click
        // callback above.
        fontNames = getResources().getStringArray(R.array.FontFamily);

        return rootView;
    }
}
