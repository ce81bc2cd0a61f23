/*
 * Builds settings menu rows that show the title SettingMenuItem.getTitle gives for each item. A
 * new row is inflated and bound through a ButterKnife ViewHolder kept in the view's tag, and a
 * reused row gets its holder back from that tag.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import enums.SettingMenuItem;

import adapter.BaseViewProvider;

public class GenSettingMenu extends BaseViewProvider {

    @Override
    protected View bindView(Context context, View view, Object data, int index) {
        ViewHolder holder;
        // data must be a SettingMenuItem, or the cast throws.
        SettingMenuItem frameItem = (SettingMenuItem)data;
        if(view != null){
            holder = (ViewHolder) view.getTag();
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.eric_menu_setting_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.title.setText(SettingMenuItem.getTitle(frameItem));

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.title)
        public TextView title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
