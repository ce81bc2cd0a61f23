/*
 * Lists news items fetched by ApiClient.getNewsList for the current type code and search text.
 * loadData is the single entry point: onResume, the search button, the editor action, loss of
 * focus in the search field and a type pick all call it. It shows the loading state and hands
 * loadRunnable to TaskRunner. The runnable posts a ResultUpdater through the activity's handler,
 * which fills the list and, the first time a type list arrives, builds the titles for the type
 * picker dialog. Picking a type sets typeCode and reloads; tapping an item opens
 * IntelligenceDetailActivity with the current type code and the item.
 */
package com.norvivel.baby.activity.intelligence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.activity.module.genitem.GenIntelligence;
import com.norvivel.baby.dialog.EricListDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricnewsListDataResult;
import com.norvivel.baby.http.api.response.EricnewsListMenuDataResult;
import com.norvivel.baby.http.api.response.EricnewsListResult;
import com.norvivel.baby.view.ClearableEditText;
import com.norvivel.baby.view.RecyclingImageView;
import com.facebook.login.R;

import java.util.ArrayList;

import adapter.DataAdapter;

import app.effect.ApiRequester;
import app.api.ApiClient;
import app.video.ui.SafeClickListener;

import util.AppUtils;
import util.Logger;
import util.TaskRunner;

public class IntelligenceActivity extends JActivity {
    @BindView(R.id.article)
    protected TextView article;
    @BindView(R.id.search_button)
    protected TextView search_button;
    @BindView(R.id.search)
    protected ClearableEditText search;
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.arrow)
    protected RecyclingImageView arrow;
    @BindView(R.id.list)
    protected ListView list;

    /**
     * Created along with the activity, so each ResultUpdater runs on the thread that constructed
     * it, not on the TaskRunner thread.
     */
    private final Handler handler = new Handler();
    protected DataAdapter adapter;
    private GenIntelligence intelligenceGenerator;
    /**
     * The empty string is the "all" choice; it is sent to getNewsList as is.
     */
    private String typeCode = "";
    /**
     * Stays null until the first response that carries types, and is then kept; later responses do
     * not replace it until onFinish sets it back to null.
     */
    private EricnewsListMenuDataResult[] typeList;
    /**
     * Index 0 is the fixed first title, and index i > 0 matches typeList[i - 1].
     */
    private ArrayList typeTitles = new ArrayList();
    private EricListDialog listDialog;
    private final AdapterView.OnItemClickListener typeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            article.setText("" + typeTitles.get(position));

            // entry 0 is the "all" item, the rest follow typeList
            if (position == 0) {
                typeCode = "";
            } else {
                // For example, position 2 in the dialog selects typeList[1].
                typeCode = typeList[position - 1].typecode;
            }
            loadData();
            listDialog.dismiss();
        }
    };
    /**
     * Leaving the search field reloads with whatever text it now holds.
     */
    private final View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
        if (!hasFocus) {
            loadData();
        }
    };
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        // Accepts the search action, the action id 6, or an Enter key press on key-down, so one
        // keystroke loads once instead of once per key-up and key-down.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == 6 ||
                (event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            Logger.debug("JaneDoe OnEditorActionListener ..");
            loadData();
            // Returns false either way, so the key is not consumed and its default handling still
            // runs.
            return false;
        }
        return false;
    };

    private void loadData() {
        // Without internet nothing happens: the loading state is not shown and the list keeps its
        // old content.
        if (hasInternet()) {
            showLoading();
            TaskRunner.execute(loadRunnable);
        }
    }

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // The search text is read when the runnable runs, not when loadData was called.
            EricnewsListResult eRes = ApiClient.getInstance().getNewsList(typeCode, search.getText().toString());
            // Drops an earlier updater that has not run yet, so when two loads end close together
            // only the newest result is applied.
            if (pendingLoad != null) {
                handler.removeCallbacks(pendingLoad);
            }

            pendingLoad = new ResultUpdater(eRes);
            handler.post(pendingLoad);
        }
    };

    private ResultUpdater pendingLoad;

    private class ResultUpdater implements Runnable {
        private EricnewsListResult result;

        private ResultUpdater(EricnewsListResult result) {
            this.result = result;
        }

        @Override
        public void run() {
            // A null result leaves the list and picker unchanged, but loading is still cancelled
            // below.
            if (result != null) {
                if (AppUtils.isNotEmpty(result.dataList)) {
                    adapter.setObjectArray(result.dataList);
                    list.setAdapter(adapter);
                } else {
                    adapter.setObjectArray(new EricnewsListDataResult[0]);
                    list.setAdapter(adapter);
                }

                // Only fills the picker once; with typeList already set, a new typelist in a
                // response is ignored.
                if (AppUtils.isNotEmpty(result.typelist) && typeList == null) {
                    typeList = result.typelist;
                    typeTitles.clear();
                    typeTitles.add("全部");
                    for (int i = 0; i < typeList.length; i++) {
                        typeTitles.add(typeList[i].typetitle);
                    }
                    listDialog.refreshItems(typeTitles);
                    // Resets the label to the first title, the "all" entry, which matches
                    // typeCode's empty default.
                    article.setText(typeTitles.get(0) + "");
                }
            }
            cancelLoading();
        }
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Casts without a check, so every adapter item must be an EricnewsListDataResult, as
            // the ResultUpdater supplies.
            EricnewsListDataResult item = (EricnewsListDataResult) adapter.getItem(position);

            Intent detailIntent = new Intent(IntelligenceActivity.this, IntelligenceDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ERIC_INTELLIFENCY_TYPE_TAG", typeCode);
            bundle.putParcelable("ERIC_INTELLIFENCY_TAG", item);
            detailIntent.putExtras(bundle);

            startActivity(detailIntent);
        }
    };
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();

            if (view.getId() == R.id.back) {
                finish();
            } else if (view.getId() == R.id.article || view.getId() == R.id.arrow) {
                listDialog.show();
            } else if (view.getId() == R.id.search_button) {
                loadData();
            }
        }
    };

    /**
     * Builds the adapter and list dialog before any listener can fire, since ResultUpdater and the
     * click handlers use both.
     */
    private void initView() {
        intelligenceGenerator = new GenIntelligence(this);
        adapter = new DataAdapter(this, intelligenceGenerator);

        listDialog = new EricListDialog(this, typeClickListener);

        article.setOnClickListener(clickListener);
        arrow.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        search_button.setOnClickListener(clickListener);

        list.setOnItemClickListener(itemClickListener);

        search.setOnEditorActionListener(editorActionListener);
        search.setOnFocusChangeListener(focusListener);
        // Starts with no focus, so the first focus loss comes from the user leaving the field.
        search.clearFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eric_intelligence_list);
        // Binding must come before initView, which uses every bound field.
        unbinder = ButterKnife.bind(this);

        initView();
    }

    @Override
    public void onFinish() {
        // Clearing typeList lets the next response rebuild the type titles.
        typeList = null;
        TaskRunner.cancel(loadRunnable);
        intelligenceGenerator.cancelLoads();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume with the current type code and search text.
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        ApiRequester.getInstance().send(ApiRequester.CategoryType.Intelligence);
    }
}
