/*
 * Shows a grid of fixed colour swatches and applies the tapped one to the text field of the
 * hosting TextActivity. One array of colour strings is indexed by adapter position in both the
 * swatch adapter and the click callback, so swatch i always sets colour i. An item decoration
 * spaces the cells using the same column count as the grid layout.
 */
package com.dravera.insta.shape.maker.text;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravera.insta.shape.maker.R;
import com.dravera.insta.shape.maker.RecyclerClickListener;

public class ColorFragment extends Fragment {

    /**
     * Host activity, cast in onCreate; hosting this fragment in any other activity throws a
     * ClassCastException there.
     */
    private TextActivity activity;
    /**
     * Each entry must be a string Color.parseColor accepts; array order is grid order, filled row
     * by row.
     */
    private String[] colors = {
            "#ffffff", "#bbbbbb", "#4e4e4e", "#212121", "#000000",
            "#ffd7cd", "#f9ab9d", "#ec5c60", "#cb3243", "#cd181f",
            "#ff0000", "#fff2ca", "#fde472", "#f3af59", "#fc7f3d",
            "#ed3f0f", "#fff1f1", "#ffe1e4", "#ffa4b9", "#ff679f",
            "#fb2c78", "#e7d5e7", "#d3a6d8", "#ba66af", "#a53b8e",
            "#65218c", "#99d2f9", "#81adea", "#2961a9", "#0e2e89",
            "#a5e7f6", "#7ce3ff", "#00b0d0", "#058bc0", "#08447e",
            "#deeee9", "#b3d0c5", "#4daf9d", "#21887c", "#0f664e",
            "#d3e5a6", "#aace87", "#a3af38", "#6d822b", "#366131",
            "#e4d9c0", "#d6c392", "#a3815a", "#72462f", "#3e3129"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView, which always runs after onCreate, hands it to the
        // adapter and the click callback.
        activity = (TextActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_text_color, container, false);

        RecyclerView colorRecycler = rootView.findViewById(R.id.textColorRecyclerView);
        // The decoration and the layout share one column count, so the gaps line up.
        int columns = getResources().getInteger(R.integer.color_grid_columns);
        colorRecycler.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.color_grid_spacing), columns));
        colorRecycler.setLayoutManager(new GridLayoutManager(getContext(), columns));
        colorRecycler.setAdapter(new ColorSwatchAdapter(activity, colors));
        colorRecycler.addOnItemTouchListener(new RecyclerClickListener(getContext(), new RecyclerClickListener.ClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The position from the touch helper indexes the same array the adapter was built
                // from.
                activity.editText.setTextColor(Color.parseColor(colors[position]));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        return rootView;
    }

    /**
     * Splits the spacing between neighbouring cells so each horizontal gap equals spacing, while
     * the first and last columns touch the grid edges.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing, spanCount;

        GridSpacingDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With a 1000 px wide grid, 5 columns and spacing 10, itemWidth is (1000 - 40) / 5 =
            // 192, and innerSpace below is 200 - 192 = 8.
            int itemWidth = (int) ((parent.getWidth() - ((float) spacing * (spanCount - 1))) / spanCount);
            int innerSpace = parent.getWidth() / spanCount - itemWidth;

            int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

            // Only the first row has no top margin; later rows are pushed down by spacing, and
            // bottom stays 0 so vertical gaps are not doubled.
            if (itemPosition < spanCount) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }

            // In the 5-column example, column 0 gets right 8 and column 4 gets left 8; column 1
            // gets left 2 and right 5, column 3 gets left 5 and right 2, and column 2 gets 5 on
            // each side, so every neighbouring pair sums to 10.
            if (itemPosition % spanCount == 0) {
                outRect.left = 0;
                outRect.right = innerSpace;
            } else if ((itemPosition + 1) % spanCount == 0) {
                outRect.right = 0;
                outRect.left = innerSpace;
            } else {
                // The second column is told by its position, so the result does not depend on
                // items being measured in position order.
                if (itemPosition % spanCount == 1) {
                    outRect.left = spacing - innerSpace;
                    if ((itemPosition + 2) % spanCount == 0) {
                        outRect.right = spacing - innerSpace;
                    } else {
                        outRect.right = spacing / 2;
                    }
                } else if ((itemPosition + 2) % spanCount == 0) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing - innerSpace;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
            outRect.bottom = 0;
        }
    }
}
