/*
 * Renders one bound-device row from a BindingDeviceResult item. bindView inflates
 * gen_list_bingdeive_item or reuses a recycled view, and keeps a ButterKnife-bound ViewHolder in
 * the view tag. The title comes from DeviceTitle by position and the name from devicesNM, and the
 * button is made visible on every bind.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.http.api.response.BindingDeviceResult;

import app.device.DeviceTitle;

import adapter.BaseViewProvider;

public class GenBingDeviceItem extends BaseViewProvider {

    static class ViewHolder {
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.button)
        public TextView button;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected View bindView(Context context, View convertView, Object item, final int index) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.gen_list_bingdeive_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        BindingDeviceResult data = (BindingDeviceResult) item;
        if (index < DeviceTitle.values().length)
            holder.title.setText(DeviceTitle.getTitle(index));

        // Only the exact string "Y" in devicesThis marks the current device and adds the bracketed
        // suffix; null or any other value shows the plain name.
        if ("Y".equals(data.devicesThis))
            holder.name.setText(data.devicesNM + "[目前設備]");
        else
            holder.name.setText(data.devicesNM);

        holder.button.setVisibility(View.VISIBLE);
        return convertView;
    }
}
