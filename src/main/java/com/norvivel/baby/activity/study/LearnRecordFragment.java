/*
 * Shows a list of learning records. Each row holds one sub-menu record with its name, gold total
 * and parents-like count, plus four nested lists for its DVD, CD, focus and child-news entries.
 * The outer ListView is driven by a DataAdapter wrapping SubMenuAdapter. Each time a row is bound,
 * SubMenuAdapter builds four more DataAdapters over the shared Dvd, Cd, Focus and ChildNews
 * providers and attaches them to that row's nested ListViews. The owning screen pushes data in
 * through updateRecord, which only works once onCreateView has run.
 */
package com.norvivel.baby.activity.study;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import adapter.BaseViewProvider;
import adapter.DataAdapter;
import app.api.DownloadManager;
import app.video.ui.BitmapLoader;
import app.video.ui.ViewUtils;
import util.AppUtils;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.http.api.response.EriclearnRecordcddataResult;
import com.norvivel.baby.http.api.response.EriclearnRecordchildnewsdataResult;
import com.norvivel.baby.http.api.response.EriclearnRecorddvddataResult;
import com.norvivel.baby.http.api.response.EriclearnRecordfocusdataResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuRecordSubResult;
import com.norvivel.baby.view.RecyclingImageView;

/**
 * Eric Learn Record
 */

public class LearnRecordFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; it stays null until then, and updateRecord
     * checks for that.
     */
    @BindView(R.id.list)
    protected ListView list;
    @BindView(R.id.backgroung)
    protected RecyclingImageView back_ground;

    /**
     * Created in onCreateView and reused by every updateRecord call, so new data replaces the
     * array in the same adapter instead of building a new one.
     */
    private DataAdapter listAdapter;

    /**
     * One instance of each provider serves every row; the per-row DataAdapters only wrap them, so
     * the providers keep no per-row state and everything comes from the object passed to bindView.
     */
    private final SubMenuAdapter subMenuAdapter = new SubMenuAdapter();
    private final DvdAdapter dvdAdapter = new DvdAdapter();
    private final CdAdapter cdAdapter = new CdAdapter();
    private final FocusAdapter focusAdapter = new FocusAdapter();
    private final ChildNewsAdapter childNewsAdapter = new ChildNewsAdapter();

    /**
     * Builds one outer row from an EriclearnSubMenuRecordSubResult: header texts, four section
     * labels and four nested lists filled from the record's arrays.
     */
    private class SubMenuAdapter extends BaseViewProvider {
        @Override
        protected View bindView(Context context, View convertView, Object object, int position) {

            SubMenuViewHolder holder;

            // A non-null convertView is a row made earlier, so its holder is read back from the
            // tag instead of repeating the findViewById lookups.
            if (convertView != null) {
                holder = (SubMenuViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_daily_menu, null);

                holder = new SubMenuViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.text_title);
                holder.goldView = (TextView) convertView.findViewById(R.id.pickedup_count);
                holder.cdLabel = (TextView) convertView.findViewById(R.id.cd_label);
                holder.dvdLabel = (TextView) convertView.findViewById(R.id.dvd_label);
                holder.focusLabel = (TextView) convertView.findViewById(R.id.focus_label);
                holder.childNewsLabel = (TextView) convertView.findViewById(R.id.childnews_label);
                holder.dvdList = (ListView) convertView.findViewById(R.id.dvd_list);
                holder.cdList = (ListView) convertView.findViewById(R.id.cd_list);
                holder.focusList = (ListView) convertView.findViewById(R.id.focus_list);
                holder.childNewsList = (ListView) convertView.findViewById(R.id.childnews_list);
                holder.parentsLikeView = (TextView) convertView.findViewById(R.id.parents_like_count);
                holder.iconView = (ImageView) convertView.findViewById(R.id.parents_like_icon);
                // The holder goes into the tag so the recycling branch above can recover it;
                // without this, getTag would return null and the next bind would fail.
                convertView.setTag(holder);
            }

            // The cast requires every element of the outer array to be an
            // EriclearnSubMenuRecordSubResult; any other type throws ClassCastException here.
            EriclearnSubMenuRecordSubResult array = (EriclearnSubMenuRecordSubResult) object;

            holder.nameView.setText(array.name);
            holder.goldView.setText(array.goldtotal);
            holder.parentsLikeView.setText(array.parentslike);

            // Both visibility branches are set because a recycled row may still carry GONE from an
            // earlier record. A label shows only when AppUtils.isNotEmpty accepts its array.
            if (!AppUtils.isNotEmpty(array.recorddvddata)) {
                holder.dvdLabel.setVisibility(View.GONE);
            } else {
                holder.dvdLabel.setVisibility(View.VISIBLE);
            }
            if (!AppUtils.isNotEmpty(array.recordcddata)) {
                holder.cdLabel.setVisibility(View.GONE);
            } else {
                holder.cdLabel.setVisibility(View.VISIBLE);
            }
            if (!AppUtils.isNotEmpty(array.recordfocusdata)) {
                holder.focusLabel.setVisibility(View.GONE);
            } else {
                holder.focusLabel.setVisibility(View.VISIBLE);
            }

            if (!AppUtils.isNotEmpty(array.recordchildnewsdata)) {
                holder.childNewsLabel.setVisibility(View.GONE);
            } else {
                holder.childNewsLabel.setVisibility(View.VISIBLE);
            }

            // New adapters are built on every bind because a recycled row may now show a different
            // record, and the nested lists must show that record's arrays instead of the previous
            // one's.
            DataAdapter listAdapter = new DataAdapter(getActivity(), dvdAdapter);
            DataAdapter listAdapter1 = new DataAdapter(getActivity(), cdAdapter);
            DataAdapter listAdapter2 = new DataAdapter(getActivity(), focusAdapter);
            DataAdapter listAdapter3 = new DataAdapter(getActivity(), childNewsAdapter);
            listAdapter.setObjectArray(array.recorddvddata);
            listAdapter1.setObjectArray(array.recordcddata);
            listAdapter2.setObjectArray(array.recordfocusdata);
            listAdapter3.setObjectArray(array.recordchildnewsdata);

            holder.dvdList.setAdapter(listAdapter);
            holder.cdList.setAdapter(listAdapter1);
            holder.focusList.setAdapter(listAdapter2);
            holder.childNewsList.setAdapter(listAdapter3);

            // Passing null removes any touch listener the nested list may carry, so it gets
            // ListView's default touch handling.
            holder.dvdList.setOnTouchListener(null);
            holder.cdList.setOnTouchListener(null);
            holder.focusList.setOnTouchListener(null);
            holder.childNewsList.setOnTouchListener(null);

            // Each nested list is sized only after its new adapter is attached, so the call works
            // with the rows just assigned.
            ViewUtils.fitListViewHeight(holder.dvdList);
            ViewUtils.fitListViewHeight(holder.cdList);
            ViewUtils.fitListViewHeight(holder.focusList);
            ViewUtils.fitListViewHeight(holder.childNewsList);

            return convertView;
        }

        /**
         * Caches the row's child views; every field is filled once, when the row is inflated.
         */
        private class SubMenuViewHolder {
            public TextView nameView;
            public TextView goldView;
            public ListView dvdList;
            public ListView cdList;
            public ListView focusList;
            public ListView childNewsList;
            public TextView parentsLikeView;
            public TextView dvdLabel;
            public TextView cdLabel;
            public TextView childNewsLabel;
            public TextView focusLabel;
            public ImageView iconView;
        }
    }

    /**
     * Builds one DVD line from an EriclearnRecorddvddataResult, showing learndvdnm as the title
     * and learndvdgold in the gold_count view.
     */
    private class DvdAdapter extends BaseViewProvider {
        @Override
        protected View bindView(Context context, View convertView, Object object, int position) {

            DvdViewHolder holder;

            if (convertView != null) {
                holder = (DvdViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_learn_record_dvd_cell, null);

                holder = new DvdViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.text_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.gold_count);
                convertView.setTag(holder);
            }

            EriclearnRecorddvddataResult array = (EriclearnRecorddvddataResult) object;

            holder.title.setText(array.learndvdnm);
            holder.subtitle.setText(array.learndvdgold);

            return convertView;
        }

        private class DvdViewHolder {
            public TextView title;
            public TextView subtitle;
        }
    }

    /**
     * Builds one CD line from an EriclearnRecordcddataResult, with learncdnm as the title and
     * learncdgold as the count.
     */
    private class CdAdapter extends BaseViewProvider {
        @Override
        protected View bindView(Context context, View convertView, Object object, int position) {

            CdViewHolder holder;

            if (convertView != null) {
                holder = (CdViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_learn_record_cd_cell, null);

                holder = new CdViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.text_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.gold_count);
                convertView.setTag(holder);
            }

            EriclearnRecordcddataResult array = (EriclearnRecordcddataResult) object;

            holder.title.setText(array.learncdnm);
            holder.subtitle.setText(array.learncdgold);

            return convertView;
        }

        private class CdViewHolder {
            public TextView title;
            public TextView subtitle;
        }
    }

    /**
     * Builds one focus line from an EriclearnRecordfocusdataResult, reading its learncdnm and
     * learncdgold fields into the cell's two texts.
     */
    private class FocusAdapter extends BaseViewProvider {
        @Override
        protected View bindView(Context context, View convertView, Object object, int position) {

            FocusViewHolder holder;

            if (convertView != null) {
                holder = (FocusViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_learn_record_focus_cell, null);

                holder = new FocusViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.text_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.gold_count);
                convertView.setTag(holder);
            }

            EriclearnRecordfocusdataResult array = (EriclearnRecordfocusdataResult) object;

            holder.title.setText(array.learncdnm);
            holder.subtitle.setText(array.learncdgold);

            return convertView;
        }

        private class FocusViewHolder {
            public TextView title;
            public TextView subtitle;
        }
    }

    /**
     * Builds one child-news line from an EriclearnRecordchildnewsdataResult and reuses the focus
     * cell layout, which provides the text_title and gold_count ids read below.
     */
    private class ChildNewsAdapter extends BaseViewProvider {
        @Override
        protected View bindView(Context context, View convertView, Object object, int position) {

            ChildNewsViewHolder holder;

            if (convertView != null) {
                holder = (ChildNewsViewHolder) convertView.getTag();
            } else {
                // The layout is the same one FocusAdapter inflates, so both nested lists get the
                // same cell design.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_learn_record_focus_cell, null);

                holder = new ChildNewsViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.text_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.gold_count);
                convertView.setTag(holder);
            }

            EriclearnRecordchildnewsdataResult array = (EriclearnRecordchildnewsdataResult) object;

            holder.title.setText(array.learncdnm);
            holder.subtitle.setText(array.learncdgold);

            return convertView;
        }

        private class ChildNewsViewHolder {
            public TextView title;
            public TextView subtitle;
        }
    }

    private final DownloadManager dataCache = new DownloadManager();
    private final BitmapLoader imageLoader = new BitmapLoader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_learn_record, container, false);
        // Binding must come before the adapter is set, because it assigns list.
        ButterKnife.bind(this, v);
        listAdapter = new DataAdapter(getActivity(), subMenuAdapter);
        // An empty array gives the list a valid adapter with zero rows until updateRecord supplies
        // data.
        listAdapter.setObjectArray(new EriclearnSubMenuRecordSubResult[]{});
        list.setAdapter(listAdapter);

        return v;
    }

    /**
     * Replaces the shown records with jsons. Before onCreateView has run, list and listAdapter are
     * null and the call returns without keeping the data, so a later call is needed to show it.
     */
    public void updateRecord(EriclearnSubMenuRecordSubResult[] jsons) {
        if (list == null || listAdapter == null) {
            return;
        }

        listAdapter.setObjectArray(jsons);
        // Setting the same adapter again makes the ListView rebuild its rows from the new array
        // and return to the top.
        list.setAdapter(listAdapter);
    }
}
