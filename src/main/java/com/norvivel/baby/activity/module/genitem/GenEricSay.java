/*
 * Renders a single-choice list with one radio button per DownloadRecord title, each tagged with
 * its position. The selection is kept in lastCheckedIndex and checkedButton; while nothing is
 * chosen, the next bind of row 0 selects it. A click moves the check from checkedButton to the
 * clicked button and passes the position to the optional item listener. No adapter refresh is
 * requested, so rows that are not redrawn keep the state set at their last bind.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;

import app.model.DownloadRecord;

import adapter.BaseViewProvider;

public class GenEricSay extends BaseViewProvider {

    private RadioButton         checkedButton;
    private int                 lastCheckedIndex = -1;
    private AdapterView.OnItemClickListener itemClickListener;

    static class ViewHolder {
        @BindView(R.id.title)
        public RadioButton title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The position comes from the Integer tag set in bindView. A new position checks the clicked
     * button and unchecks the previous checkedButton. Clicking the chosen button again re-checks
     * checkedButton, so the selection stays.
     */
    private void updateChecked(RadioButton button) {
        int curcheckedIndex = Integer.parseInt(button.getTag().toString());
        if (lastCheckedIndex != curcheckedIndex) {
            button.setChecked(true);
            applyChecked(false);
        } else {
            applyChecked(true);
        }
        lastCheckedIndex = curcheckedIndex;
    }

    private void applyChecked(boolean checked) {
        CompoundButton button = checkedButton;
        if (button != null)
            button.setChecked(checked);
    }

    @Override
    protected View bindView(Context context, View convertView, Object item, final int index1) {
        final ViewHolder    holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflate new convertView
            convertView = LayoutInflater.from(context).inflate(R.layout.gen_radio_sayme_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);  // bind ViewHolder with View
        }

        DownloadRecord data = (DownloadRecord) item;
        // flag is computed before the row-0 case can change lastCheckedIndex. In that case flag is
        // false, which is why the branch sets checked explicitly.
        boolean        flag = (lastCheckedIndex == index1) ? true : false;
        // Concatenating with "" shows a null title as the text "null".
        holder.title.setText("" + data.title);
        holder.title.setTag(index1);
        if (lastCheckedIndex == -1 && index1 == 0) {
            holder.title.setChecked(true);
            checkedButton = holder.title;
            lastCheckedIndex = 0;
        } else
            holder.title.setChecked(flag);
        // Each bind installs a new listener that captures this row's index1.
        holder.title.setOnClickListener((View view) -> {
            updateChecked((RadioButton) view);
            checkedButton = (RadioButton) view;
            if (getItemClickListener() != null)
                getItemClickListener().onItemClick(null, (ViewGroup) view.getParent(), index1, view.getId());

            Log.d("JaneDoe", "StickyListHeadersActivity OnClickListener " + "lastCheckedIndex " + lastCheckedIndex);
        });
        Log.d("JaneDoe", "GenEricSay data.title  " + data.title);

        return convertView;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
