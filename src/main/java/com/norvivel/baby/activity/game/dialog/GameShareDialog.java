/*
 * Wraps an Android Dialog that holds an inflated share layout with four tappable buttons. Each tap
 * is reported to a ShareListener as a ShareType together with the Dialog. The constructor inflates
 * and binds the layout before setupDialog attaches it, so the bound view fields are filled before
 * any listener or window setup touches them. updateCount switches the header between a count
 * display and a pass-by panel, and showDialog reapplies the window settings before showing. The
 * only state is the one Dialog and the bound views.
 */
package com.norvivel.baby.activity.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;

import util.PasswordValidator;

import app.video.ui.SafeClickListener;

/**
 * 分享顯示對話框
 */
public class GameShareDialog implements View.OnKeyListener
{
    /**
     * Identifies which button was tapped, with one value for each of the four views clickListener
     * handles.
     */
    public enum ShareType
    {
        FACEBOOK, LINE, PRAISE, CONFIRM
    }

    /**
     * Supplied by the host, it receives the tapped ShareType and the Dialog, so the host can
     * dismiss or inspect it.
     */
    public interface ShareListener
    {
        void onShareAction(ShareType type, Dialog dialog);
    }

    private Activity activity;

    private View contentView;

    @BindView(R.id.facebook_share)
    protected ImageView facebook_share;

    @BindView(R.id.line_share)
    protected ImageView line_share;

    @BindView(R.id.praise)
    protected ImageView praise;

    @BindView(R.id.diamond_count_container)
    protected LinearLayout diamond_count_container;

    @BindView(R.id.confirm)
    protected Button confirm;

    @BindView(R.id.icon)
    protected ImageView icon;

    @BindView(R.id.count)
    protected TextView count;

    @BindView(R.id.continue_select)
    protected LinearLayout passby_container;

    private ShareListener shareListener;

    private Dialog dialog;

    /**
     * Reused by every setupDialog call, which first copies the window's current attributes into it
     * and then overrides size and gravity.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Shared by all four buttons. It dismisses the dialog first, then maps the view id to a
     * ShareType and forwards it to shareListener; ids outside the four cases are ignored after the
     * dismiss.
     */
    private final SafeClickListener clickListener = new SafeClickListener(activity)
    {
        @Override
        protected void onSafeClick(View v)
        {
            dismissDialog();

            switch (v.getId())
            {
                //Line
                case R.id.line_share:
                    shareListener.onShareAction(ShareType.LINE, dialog);
                    break;

                case R.id.facebook_share:
                    shareListener.onShareAction(ShareType.FACEBOOK, dialog);
                    break;

                case R.id.praise:
                    shareListener.onShareAction(ShareType.PRAISE, dialog);
                    break;

                case R.id.confirm:
                    shareListener.onShareAction(ShareType.CONFIRM, dialog);
                    dismissDialog();
                    break;
            }
        }
    };

    /**
     * Creates the Dialog only on first use, so later calls from updateCount and showDialog restyle
     * the same instance: transparent window background, cancelable by an outside touch or back,
     * full width, content height and centered.
     */
    private void setupDialog()
    {
        if (dialog == null)
        {
            dialog = new Dialog(activity, R.style.DialogAnimation);
        }

        final Drawable color = new ColorDrawable(Color.TRANSPARENT);

        dialog.getWindow().setBackgroundDrawable(color);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = this.layoutParams;
        // copyFrom keeps the window's other attributes, so only width, height and gravity change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // contentView must already be inflated by initViews; the constructor runs initViews before
        // this method for that reason.
        dialog.setContentView(contentView);
    }

    private void initViews()
    {
        contentView = LayoutInflater.from(activity).inflate(R.layout.eric_game_share_dialog, null);
        ButterKnife.bind(this, contentView);

        line_share.setOnClickListener(clickListener);
        facebook_share.setOnClickListener(clickListener);
        praise.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }

    /**
     * The order matters: initViews fills contentView and the bound fields, then setupDialog
     * installs them in the Dialog.
     */
    public GameShareDialog(Activity activity, ShareListener shareListener)
    {
        this.activity = activity;
        this.shareListener = shareListener;

        initViews();
        setupDialog();
    }

    /**
     * Calling this on an already dismissed dialog just calls dismiss again; the same Dialog
     * instance is returned either way.
     */
    public Dialog dismissDialog()
    {
        // close dialog
        if (dialog != null)
        {
            dialog.dismiss();
        }

        return dialog;
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    /**
     * When PasswordValidator.isValid accepts the string, the header shows the count icon and
     * diamond_count_container with the text. Otherwise it shows the confirm icon and
     * passby_container, and the text view keeps whatever it showed before. DrawingGameActivity
     * passes "0" when it has no accepted coin value. setupDialog then reattaches contentView.
     */
    public void updateCount(String count)
    {
        if (PasswordValidator.isValid(count))
        {
            icon.setImageResource(R.drawable.eric_game_share_dialog_secound_title);
            diamond_count_container.setVisibility(View.VISIBLE);
            passby_container.setVisibility(View.GONE);
            this.count.setText(count);
        }
        else
        {
            icon.setImageResource(R.drawable.confirm_icon_bg);
            diamond_count_container.setVisibility(View.GONE);
            passby_container.setVisibility(View.VISIBLE);
        }

        setupDialog();
    }

    /**
     * Shows the dialog while the activity is still running.
     */
    public Dialog showDialog()
    {
        // Nothing is shown when the activity is missing or finishing, or when the dialog is
        // already visible, so repeated calls do not restyle a visible dialog.
        if (activity != null && !activity.isFinishing())
        {
            if (dialog != null && !dialog.isShowing())
            {
                setupDialog();
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * Disabling swaps in the after image and removes the click listener, so taps on praise no
     * longer reach shareListener; enabling restores both.
     */
    public void setPraiseEnabled(boolean enabled)
    {
        if (enabled)
        {
            praise.setImageResource(R.drawable.eric_game_praise_button_before);
            praise.setOnClickListener(clickListener);
        }
        else
        {
            praise.setImageResource(R.drawable.eric_game_praise_button_after);
            praise.setOnClickListener(null);
        }
    }

    /**
     * Any key event dismisses the dialog. Returning false leaves the event unconsumed, so other
     * handlers still receive it.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        dismissDialog();
        return false;
    }
}
