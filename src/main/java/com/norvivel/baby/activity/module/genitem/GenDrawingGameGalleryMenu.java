/*
 * Renders one gallery grid cell from a GalleryImages item. bindView reuses or inflates
 * puzzle_gen_finish_gridbox and keeps a ButterKnife-bound ViewHolder in the view tag. It writes
 * imagePath as the caption and loads thumbnailPath through ImageAdapter's loadLocalImage.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.manager.data.GalleryImages;
import com.norvivel.baby.view.RecyclingImageView;

import adapter.ImageAdapter;

public class GenDrawingGameGalleryMenu extends ImageAdapter {
    public GenDrawingGameGalleryMenu(Context mContext) {
        super(mContext);
    }

    static class ViewHolder {
        @BindView(R.id.photo)
        public RecyclingImageView photo;
        @BindView(R.id.name)
        public TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected View bindView(Context context, final View convertView, Object item, int index) {
        ViewHolder holder;
        // convertView is final, so this separate local takes the newly inflated view when none is
        // recycled; this local is the view that gets returned.
        View convertView2 = convertView;
        if (null != convertView2) {
            holder = (ViewHolder) convertView2.getTag();
        } else {
            // Inflate new convertView
            convertView2 = LayoutInflater.from(context).inflate(R.layout.puzzle_gen_finish_gridbox, null);

            holder = new ViewHolder(convertView2);
            convertView2.setTag(holder);  // bind ViewHolder with View
        }

        // The cast throws ClassCastException if the adapter holds anything other than
        // GalleryImages.
        GalleryImages data = (GalleryImages) item;

        holder.name.setText(data.imagePath);
        loadLocalImage(holder.photo, data.thumbnailPath,true);
        return convertView2;
    }
}
