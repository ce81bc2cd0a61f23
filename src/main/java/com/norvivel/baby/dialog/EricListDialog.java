/*
 * Shows a list in a full-width, centered dialog from eric_list_dialog, with a close button. Rows
 * come from a DataAdapter driven by a BaseViewProvider, which is GenEricListDialogItem unless one
 * is passed, and row taps go to the caller's item listener. The list receives its adapter only in
 * setItems or refreshItems, so one of them must run before show for rows to appear. The Dialog's
 * cancelable settings are never changed here.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.genitem.GenEricListDialogItem;

import java.util.ArrayList;

import adapter.BaseViewProvider;
import adapter.DataAdapter;
import app.video.ui.SafeClickListener;

public class EricListDialog implements View.OnKeyListener
{
    private Dialog dialog;
    private Activity activity;
    private BaseViewProvider items;
    private DataAdapter adapter;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private View rootView;
    /**
     * Supplied by the caller and attached to the list in bindViews; row taps are handled only
     * there.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    @BindView(R.id.close_button)
    protected ImageView close_button;

    @BindView(R.id.list)
    protected ListView list;

    public EricListDialog(Activity activity, AdapterView.OnItemClickListener itemClickListener)
    {
        this(activity, new GenEricListDialogItem(),itemClickListener);
    }

    /**
     * Fields are assigned before bindViews because bindViews reads items and itemClickListener.
     */
    public EricListDialog(Activity activity, BaseViewProvider items, AdapterView.OnItemClickListener itemClickListener)
    {
        this.activity = activity;
        this.items = items;
        this.itemClickListener = itemClickListener;
        bindViews();
        configureDialog();
    }

    private void configureDialog()
    {
        if (dialog == null) {
            dialog = new Dialog(this.activity, R.style.DialogAnimation);
        }
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(rootView);
    }

    /**
     * Builds the adapter before inflating, but the list receives it only in setItems or
     * refreshItems.
     */
    private void bindViews()
    {
        adapter = new DataAdapter(this.activity,items);

        rootView = LayoutInflater.from(this.activity).inflate(R.layout.eric_list_dialog, null);
        ButterKnife.bind(this, rootView);

        list.setOnItemClickListener(this.itemClickListener);
        // The field initializer below runs before the constructor body, so closeClickListener is
        // already non-null here.
        close_button.setOnClickListener(closeClickListener);
    }

    // Created before the constructor body runs, so it receives the activity field while still unset.
    private final SafeClickListener closeClickListener = new SafeClickListener(activity)
    {
        @Override
        protected void onSafeClick(View view)
        {
            markClicked();

            if (view.getId() == R.id.close_button)
            {
                dismiss();
            }
            dismiss();
        }
    };

    public void dismiss()
    {
        if (null != dialog)
        {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is created in the constructor, so it is non-null here.
     */
    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    /**
     * Replaces the adapter data, reattaches the adapter to the list and reapplies the window
     * configuration.
     */
    public void setItems(ArrayList objs)
    {
        adapter.setArrayList(objs);
        list.setAdapter(adapter);
        configureDialog();
    }

    /**
     * Performs the same steps as setItems.
     */
    public void refreshItems(ArrayList objs)
    {
        adapter.setArrayList(objs);
        list.setAdapter(adapter);
        configureDialog();
    }

    /**
     * Does not call configureDialog; the content was set during construction and by setItems or
     * refreshItems.
     */
    public void show()
    {
        if (null == activity || activity.isFinishing())
        {
            return;
        }

        if (null == dialog || dialog.isShowing()) return;

        dialog.show();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        dismiss();
        // Returning false leaves the key event unconsumed.
        return false;
    }
}
