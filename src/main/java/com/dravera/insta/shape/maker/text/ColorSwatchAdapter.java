/*
 * Binds each colour string to the background of a swatch image, one cell per array entry. The
 * RecyclerView callbacks forward to typed helpers, which rely on every holder being a
 * ColorViewHolder.
 */
package com.dravera.insta.shape.maker.text;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravera.insta.shape.maker.R;

public class ColorSwatchAdapter extends RecyclerView.Adapter {

    private final String[] colors;
    private final LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createColorHolder is the only place holders are created.
        bindColor((ColorViewHolder) holder, position);
    }

    public ColorSwatchAdapter(Context context, String[] colors) {
        this.colors = colors;
        inflater = LayoutInflater.from(context);
    }

    public ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_text_color, parent, false);
        return new ColorViewHolder(view);
    }

    public void bindColor(ColorViewHolder holder, int position) {
        // parseColor throws IllegalArgumentException for a string it cannot read, so every entry
        // must be a valid colour string.
        holder.swatch.setBackgroundColor(Color.parseColor(colors[position]));
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        final ImageView swatch;

        ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.main_color_itemView);
        }
    }
}
