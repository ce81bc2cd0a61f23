/*
 * Renders one bound-device row in the error layout. bindView reuses or inflates a view and keeps a
 * GenBingDeviceItem.ViewHolder in the view's tag. It then sets the title from DeviceTitle by
 * position and the device name, adding a suffix for the current device, and makes the button
 * visible.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norvivel.baby.R;
import com.norvivel.baby.http.api.response.BindingDeviceResult;

import app.device.DeviceTitle;

import adapter.BaseViewProvider;

public class GenBingDeviceErrorItem extends BaseViewProvider {
    @Override
    protected View bindView(Context context, View convertView, Object item, final int index) {

        GenBingDeviceItem.ViewHolder holder;
        if (convertView != null) {
            holder = (GenBingDeviceItem.ViewHolder) convertView.getTag();
        } else {
            // Inflate new convertView
            convertView = LayoutInflater.from(context).inflate(R.layout.gen_list_bingdeive_error_item, null);
            holder = new GenBingDeviceItem.ViewHolder(convertView);
            convertView.setTag(holder);  // bind ViewHolder with View
        }

        BindingDeviceResult data = (BindingDeviceResult) item;
        // Only the first DeviceTitle.values().length rows get a title; later rows keep whatever
        // title text the recycled view already held.
        if (index < DeviceTitle.values().length)
            holder.title.setText(DeviceTitle.getTitle(index));

        if ("Y".equals(data.devicesThis))
            holder.name.setText(data.devicesNM + "[目前設備]");
        else
            holder.name.setText(data.devicesNM);

        holder.button.setVisibility(View.VISIBLE);

        return convertView;
    }

    // Binding target only; the rows themselves use GenBingDeviceItem's holder.
    abstract static class ViewHolder {}
}
