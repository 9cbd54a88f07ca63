/*
 * Lists the font files named in the FontFamily string array, drawing the same preview string in
 * each font so the rows can be compared. Typed create and bind helpers back the RecyclerView
 * callbacks, and row positions match the array order that FontListFragment reads on a tap.
 */
package com.dravera.insta.shape.maker.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravera.insta.shape.maker.R;

public class FontAdapter extends RecyclerView.Adapter {

    private Context context;
    private String[] fonts;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFont((FontViewHolder) holder, position);
    }

    public FontAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(context);
        // Read once here; getItemCount and bindFont both index this array, so the list has exactly
        // one row per entry.
        fonts = c.getResources().getStringArray(R.array.FontFamily);
    }

    public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_font_list, parent, false);
        return new FontViewHolder(view);
    }

    public void bindFont(FontViewHolder holder, int position) {
        // Entries are asset paths; a name with no matching asset fails here when its row binds. A
        // new Typeface is built on every bind, including rebinds while scrolling.
        Typeface font = Typeface.createFromAsset(context.getAssets(), fonts[position]);
        holder.previewText.setTypeface(font);
        holder.previewText.setText(context.getResources().getString(R.string.font_preview_text));
        holder.previewText.setTextColor(Color.WHITE);
        // Colour and size are fixed, so rows differ only in typeface.
        holder.previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class FontViewHolder extends RecyclerView.ViewHolder {

        final TextView previewText;

        FontViewHolder(View itemView) {
            super(itemView);
            previewText = itemView.findViewById(R.id.fontTextView);
        }
    }


}
