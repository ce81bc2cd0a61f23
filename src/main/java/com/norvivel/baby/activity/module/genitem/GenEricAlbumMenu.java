/*
 * Renders a menu row that names a ShareSource folder. bindView computes the display name with
 * ShareSource.getFloderDisplayName, then reuses or inflates gen_list_menu_item, keeps its
 * ViewHolder in the view tag and sets the text.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;

import adapter.BaseViewProvider;

import share.ShareSource;

public class GenEricAlbumMenu extends BaseViewProvider {

    static class ViewHolder {
        @BindView(R.id.item)
        public TextView item;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected View bindView(Context context, View convertView, Object item, int index) {
        // The display name is worked out before the view is obtained; the cast throws
        // ClassCastException for any item that is not a ShareSource.
        ShareSource data    = (ShareSource) item;
        String      display = ShareSource.getFloderDisplayName(data);

        ViewHolder holder;
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflate new convertView
            convertView = LayoutInflater.from(context).inflate(R.layout.gen_list_menu_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);  // bind ViewHolder with View
        }
        holder.item.setText(display);
        return convertView;
    }
}
