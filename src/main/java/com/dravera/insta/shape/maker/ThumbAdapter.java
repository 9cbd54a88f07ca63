/*
 * Supplies the effect list with views built in code rather than inflated. Each holder wraps a bare
 * ImageView sized to thumb_size, and binding only swaps in the drawable at that position.
 */
package com.dravera.insta.shape.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The effect list's adapter: one square image per drawable id, in array order.
 */
public class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int[] images;

    public ThumbAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.thumb_size);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // Padding is a sixteenth of the size on each side: a 64 px thumb gets 4 px, leaving a 56
        // px image area.
        view.setPadding(size / 16, size / 16, size / 16, size / 16);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty anonymous subclass is needed because ViewHolder is abstract; it keeps no
        // fields, so binding casts itemView back to ImageView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(images[position]);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }
}
