package com.dravera.insta.shape.maker.text;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravera.insta.shape.maker.R;

/**
 * Fourth page: sets the preview text to normal, bold, italic or bold italic.
 */
public class TextStyleFragment extends Fragment {

    private TextActivity activity;
    /**
     * Indexed by Typeface style: NORMAL (0), BOLD (1), ITALIC (2), BOLD_ITALIC (3).
     */
    private int[] buttonIds = {
            R.id.btn_style_normal,
            R.id.btn_style_bold,
            R.id.btn_style_italic,
            R.id.btn_style_bold_italic
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TextActivity or this cast throws. onCreate runs before onCreateView,
        // so the click listeners below always see this field set.
        activity = (TextActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_style, container, false);
        for (int i = 0; i < buttonIds.length; i++) {
            // The array index is the Typeface style constant, so reordering buttonIds changes
            // which style each button applies.
            final int style = i;
            rootView.findViewById(buttonIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Typeface.create picks the style within the current family, so NORMAL also
                    // undoes an earlier bold or italic. Passing the style again clears or adds
                    // fake bold and skew for fonts that lack that style.
                    Typeface typeface = Typeface.create(activity.editText.getTypeface(), style);
                    activity.editText.setTypeface(typeface, style);
                }
            });
        }
        return rootView;
    }
}
