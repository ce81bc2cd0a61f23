/*
 * Builds game menu rows, each showing a category thumbnail and one of two diamond badges. Reused
 * views keep their ViewHolder in their tag, so inflation and ButterKnife binding happen only for
 * new rows. The thumbnail goes through the inherited loadImage, with a preview drawable as the
 * placeholder.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.view.RecyclingImageView;

import adapter.ImageAdapter;

import util.PasswordValidator;

public class GenGameMenu extends ImageAdapter {
    public GenGameMenu(Context context) {
        super(context);
    }

    @Override
    protected View bindView(Context context, View view, Object data, int index) {
        ViewHolder holder;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.eric_game_menu_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // data must be a non-null EricGameCateResult, because its fields are read without a check.
        EricGameCateResult category = (EricGameCateResult) data;

        String url = category.thumburl;
        loadImage(holder.photo, url, R.drawable.eric_connection_game_menu_item_preview);

        String price = category.coin;
        // The badge depends on whether PasswordValidator.isValid accepts the coin string. Both
        // branches set an image, so a reused row never keeps another item's badge.
        if (PasswordValidator.isValid(price)) {
            holder.diamond.setImageResource(R.drawable.eric_game_menu_diamond_before);
        } else {
            holder.diamond.setImageResource(R.drawable.eric_game_menu_diamond_after);
        }

        return view;
    }

    static class ViewHolder {

        @BindView(R.id.photo)
        public RecyclingImageView photo;

        @BindView(R.id.diamond)
        public RecyclingImageView diamond;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
