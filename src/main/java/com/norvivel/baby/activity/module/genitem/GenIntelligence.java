/*
 * Builds list rows that show an item's title in the detail text and its image through the
 * inherited loadImage, with a placeholder while it loads. A fresh row is inflated and bound
 * through a ButterKnife ViewHolder stored in the view's tag, and a reused row takes that holder
 * back from the tag.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.norvivel.baby.http.api.response.EricnewsListDataResult;
import com.norvivel.baby.view.RecyclingImageView;

import adapter.ImageAdapter;

public class GenIntelligence extends ImageAdapter {
    public GenIntelligence(Context context) {
        super(context);
    }

    @Override
    protected View bindView(Context context, View view, Object data, int index) {
        ViewHolder holder;
        EricnewsListDataResult category = (EricnewsListDataResult) data;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.eric_intelligence_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // A null item skips filling, so a reused row keeps the previous title and image.
        if(category != null) {
            holder.detail.setText(category.title);

            loadImage(holder.icon, category.imageurl, R.drawable.preload_data);
        }
        return view;
    }

    static class ViewHolder {

        @BindView(R.id.detail)
        public TextView detail;

        @BindView(R.id.icon)
        public RecyclingImageView icon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
