/*
 * Builds the rows of a store purchase list, showing each item's price as text and its thumbnail
 * through the inherited loadImage, with a placeholder drawable until the image arrives. A row view
 * passed back for reuse already carries its ViewHolder as its tag, so only a new view is inflated,
 * bound through ButterKnife and tagged.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.http.api.response.EricRoomitemsResult;
import com.norvivel.baby.view.RecyclingImageView;

import adapter.ImageAdapter;

public class GenEricStorePurchaseItem extends ImageAdapter {
    public GenEricStorePurchaseItem(Context context) {
        super(context);
    }

    @Override
    protected View bindView(Context context, View view, Object data, int index) {
        ViewHolder holder;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.eric_store_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        EricRoomitemsResult category = (EricRoomitemsResult) data;
        // With null data the row is left as it was, so a reused view keeps the last item's price
        // and image.
        if (category != null) {
            holder.price.setText("" + category.price);

            loadImage(holder.photo, category.thumbnailUrl, R.drawable.preload_data);
        }
        return view;
    }

    static class ViewHolder {

        @BindView(R.id.price)
        public TextView price;

        @BindView(R.id.photo)
        public RecyclingImageView photo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
