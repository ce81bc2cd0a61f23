/*
 * Shows a centred, full-width dialog after a photo is saved, with a preview image and LINE,
 * Facebook and confirm buttons. The constructor inflates and binds the layout first and only then
 * builds the Dialog, because configureDialog hands rootView to setContentView. Every button click
 * dismisses the dialog and then reports an Action, together with the Dialog instance, to the
 * OnActionListener given at construction.
 */
package com.norvivel.baby.activity.camera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

import app.video.ui.SafeClickListener;

/**
 * 描述： 保存图片提示对话框
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class SaveCameraPhotoDialog implements View.OnKeyListener
{
    private Activity activity;
    private OnActionListener listener;

    @BindView(R.id.photo)
    protected RecyclingImageView photo;

    @BindView(R.id.line_share)
    protected ImageView line_share;
    @BindView(R.id.facebook_share)
    protected ImageView facebook_share;

    @BindView(R.id.confirm)
    protected Button confirm;

    private View rootView;

    private Dialog dialog;
    // Reused on every configureDialog pass: it copies the window's current attributes and then
    // overrides size and gravity.
    private WindowManager.LayoutParams layoutParams;

    public SaveCameraPhotoDialog(Activity activity, OnActionListener listener)
    {
        layoutParams = new WindowManager.LayoutParams();
        this.activity = activity;
        this.listener = listener;

        // Must run before configureDialog so that rootView is already set when it becomes the
        // dialog content.
        initViews();
        configureDialog();
    }

    private void configureDialog()
    {
        // The Dialog is created once; later calls only re-apply the window settings and the
        // content view.
        if (dialog == null)
        {
            dialog = new Dialog(activity, R.style.DialogAnimation);
        }

        // A fully transparent window background lets the layout's own background show in place of
        // the default dialog frame.
        dialog.getWindow()
              .setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        layoutParams.copyFrom(dialog.getWindow()
                                    .getAttributes());
        // Full width, with the height wrapped to the content and the dialog centred on screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow()
              .setAttributes(layoutParams);
        dialog.setContentView(rootView);
    }

    private void initViews()
    {
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.camera_save_photo_dialog, null);
        ButterKnife.bind(this, rootView);
        line_share.setOnClickListener(clickListener);
        facebook_share.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }

    public Dialog dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        return dialog;
    }

    // Exposes the preview view so the caller can load the saved photo into it.
    public ImageView getPhoto()
    {
        return photo;
    }

    public Dialog showDialog()
    {
        // Nothing is shown once the activity is finishing, and a dialog already on screen is not
        // shown twice. In both cases the Dialog is still returned.
        if (activity != null && !activity.isFinishing())
        {
            if (dialog != null && !dialog.isShowing())
            {
                // Re-applies the window attributes before each show.
                configureDialog();
                dialog.show();
            }
        }
        return dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        dismissDialog();
        // Returning false leaves the key event unconsumed, so other handlers still receive it
        // after the dialog closes.
        return false;
    }

    /**
     * 点击监听事件
     */
    private final SafeClickListener clickListener = new SafeClickListener(activity)
    {
        @Override
        protected void onSafeClick(View v)
        {
            // The dialog is dismissed before the listener runs, so the callback receives a Dialog
            // that is already closed. The confirm branch dismisses it once more after its
            // callback.
            dismissDialog();

            // Views other than the three buttons produce no callback.
            int id = v.getId();
            if (id == R.id.line_share)
            {
                listener.onAction(Action.LINE, dialog);
            }
            else if (id == R.id.facebook_share)
            {
                listener.onAction(Action.FACEBOOK, dialog);
            }
            else if (id == R.id.confirm)
            {
                listener.onAction(Action.CONFIRM, dialog);
                dismissDialog();
            }
        }
    };

    /**
     * 操作对象的动作
     */
    public static enum Action
    {
        /**
         * facebook操作
         */
        FACEBOOK,

        /**
         * LINE操作
         */
        LINE,

        /**
         * 确认
         */
        CONFIRM
    }

    /**
     * 操作监听接口
     */
    public interface OnActionListener
    {

        /**
         * 回调事件
         *
         * @param action 动作
         * @param dialog 对话框
         */
        void onAction(Action action, Dialog dialog);
    }
}
