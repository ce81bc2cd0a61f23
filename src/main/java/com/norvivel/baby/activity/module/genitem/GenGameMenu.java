package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.view.RecyclingImageView;

import adapter.ImageAdapter;

import util.PasswordValidator;

/**
 * Adapter for game category rows. Each row shows a thumbnail and one of two icons, chosen by the
 * coin value.
 */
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
            view = LayoutInflater.from(context).inflate(2131492954, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // There is no null check here, so a null item throws at category.thumburl.
        EricGameCateResult category = (EricGameCateResult) data;

        String url = category.thumburl;
        loadImage(holder.photo, url, 2131230994);

        String price = category.coin;
        // Both branches set the icon. A recycled row never keeps the icon of the row it last
        // showed.
        if (PasswordValidator.isValid(price)) {
            holder.diamond.setImageResource(2131231042);
        } else {
            holder.diamond.setImageResource(2131231041);
        }

        return view;
    }

    static class ViewHolder {

        @BindView(2131296692)
        public RecyclingImageView photo;

        @BindView(2131296476)
        public RecyclingImageView diamond;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
