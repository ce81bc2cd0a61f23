/*
 * Shows a non-cancelable, full-width dialog listing the given BindingDeviceResult entries and lets
 * the user unbind one of them. Tapping a row records its position in selectedIndex and opens a
 * confirmation. Confirming builds a TypedRequest with the app token, the BINDING_DEVICE ordinal as
 * type and the row's devicesNo, then hands an UnbindDeviceTask to TaskRunner. The task calls
 * ApiClient.updateMemberData and posts the outcome through mainHandler, which removes the row on
 * success and shows a message either way. The confirm and cancel buttons call their listener if
 * one is set, then dismiss.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.activity.module.genitem.GenBingDeviceErrorItem;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.BindingDeviceResult;
import com.norvivel.baby.http.api.response.EricUpdateMemberDataResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.facebook.login.R;

import adapter.DataAdapter;
import dialog.DialogUtils;
import app.api.ApiClient;
import enums.RequestType;
import requests.TypedRequest;
import util.AppUtils;
import util.TaskRunner;

import java.util.ArrayList;
import java.util.Arrays;

public class BindingDeviceListDialog implements View.OnKeyListener, View.OnClickListener
{
    private Dialog dialog;
    private DialogInterface.OnClickListener confirmClickListener;
    private DialogInterface.OnClickListener cancelClickListener;
    /**
     * Reused on every configureDialog call, where it is refilled by copyFrom before its size and
     * gravity are overridden.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private Activity activity;
    private View rootView;
    @BindView(butterknife.R.id.title)
    protected TextView title;
    @BindView(R.id.alert_title)
    protected RecyclingImageView alert_title;
    @BindView(R.id.message)
    protected TextView message;

    @BindView(R.id.confirm)
    protected Button confirm;
    @BindView(R.id.cancel)
    protected Button cancel;

    @BindView(R.id.list)
    protected ListView list;
    private DataAdapter adapter;
    private UnbindDeviceTask unbindTask;
    /**
     * Caller-supplied array that setupViews copies into devices; it must be non-null because
     * Arrays.asList on a null array throws NullPointerException.
     */
    private BindingDeviceResult[] deviceResults;
    /**
     * Raw list backing the adapter; a successful unbind removes a row from it by index.
     */
    private ArrayList devices = new ArrayList();
    /**
     * Holds -1 when no row is pending; set by a row tap, then read and reset to -1 when the unbind
     * result arrives.
     */
    private int selectedIndex = -1;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so results run there
     * and the dialog must be built on a thread with a Looper.
     */
    private final Handler mainHandler = new Handler();

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id)
        {
            selectedIndex = position;
            // The row object is read from the adapter at the tapped position, so it matches the
            // row that selectedIndex points at.
            final BindingDeviceResult deviceResult = (BindingDeviceResult) parent.getAdapter().getItem(position);

            // The positive listener sends the unbind request for this device, and the negative one
            // only closes the confirmation.
            DialogUtils.showConfirm(activity, R.drawable.setting_unbind_device_dialog_title,
                    "確定解除此臺裝置",
                    "您是否確定要解除\"" + deviceResult.devicesNM + "\"與我的巧虎APP的連結？",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            TypedRequest updateMemberDataRequest = new TypedRequest();
                            updateMemberDataRequest.token = BaseApplication.getInstance().getToken();
                            // The type is sent as the enum ordinal in text form, so reordering
                            // RequestType changes the value sent.
                            updateMemberDataRequest.type = String.valueOf(RequestType.BINDING_DEVICE.ordinal());
                            updateMemberDataRequest.parameters.put("devicesNo", deviceResult.devicesNo);
                            unbindDevice(updateMemberDataRequest,deviceResult.devicesNM);
                        }
                    },
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
        }
    };

    /**
     * setupViews must run first because configureDialog installs the rootView it inflates.
     */
    public BindingDeviceListDialog(Activity activity, BindingDeviceResult[] deviceResults)
    {
        this.activity = activity;
        this.deviceResults = deviceResults;
        setupViews();
        configureDialog();
    }

    /**
     * Creates the Dialog once, then reapplies the window settings and content on each call; the
     * constructor, setTexts and show all call it.
     */
    private void configureDialog()
    {
        if (null == dialog)
        {
            dialog = new Dialog(activity, R.style.DialogAnimation);
        }

        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Neither an outside touch nor the back key closes this dialog; only the buttons or
        // dismissDialog do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Starts from the window's current attributes, then forces full width, content height and
        // center gravity.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(rootView);
    }

    private void setupViews()
    {
        rootView = LayoutInflater.from(activity).inflate(R.layout.error_binding_device_dialog, null);
        // Fills the @BindView fields through BindingDeviceListDialog_ViewBinding, which throws if
        // a required id is missing, so the listeners below can be attached safely.
        ButterKnife.bind(this, rootView);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Clears the list before the caller's devices are copied in, so it holds only those
        // entries.
        devices.clear();
        adapter = new DataAdapter(activity, new GenBingDeviceErrorItem());
        devices.addAll(Arrays.asList(deviceResults));
        adapter.setArrayList(devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);
    }

    /**
     * Any earlier task is passed to TaskRunner.cancel before the new one starts; unbindTask always
     * refers to the latest.
     */
    private void unbindDevice(TypedRequest updateMemberDataRequest,String deviceName)
    {
        if (null != this.unbindTask)
        {
            TaskRunner.cancel(unbindTask);
        }

        this.unbindTask = new UnbindDeviceTask(updateMemberDataRequest,deviceName);
        TaskRunner.execute(this.unbindTask);
    }

    /**
     * Carries one request and a device name; run fills result and hands it to the main-thread
     * runnable.
     */
    private class UnbindDeviceTask implements Runnable
    {
        private TypedRequest request;
        private EricUpdateMemberDataResult result;
        private String deviceName;

        private UnbindDeviceTask(TypedRequest updateMemberDataRequest,String deviceName)
        {
            this.request = updateMemberDataRequest;
            this.deviceName = deviceName;
        }

        @Override
        public void run()
        {
            // A null result falls through to the failure message below.
            result = ApiClient.getInstance().updateMemberData(request);
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    String ericText = "已解除\""+deviceName+"\"裝置與我的巧虎連結，系統將自動登出！如需恢復連結，請重新以\""+deviceName+"\"裝置登入我的巧虎APP！";
                    String errorText = "解除\""+deviceName+"\"裝置失敗，請檢查您的網路連線!";
                    // Only a non-null result whose errorcode is "00" counts as success.
                    if(result != null  &&  "00".equals(result.errorcode))
                    {
                        // Guards the removal against the reset value -1. For example, tapping row
                        // 1 of three and succeeding leaves two rows.
                        if (selectedIndex >= 0)
                        {
                            devices.remove(selectedIndex);
                            adapter.setArrayList(devices);
                            adapter.notifyDataSetChanged();
                        }
                        // Pressing OK on the success message also closes the whole device list
                        // dialog.
                        DialogUtils.showMessage(activity, AppUtils.getString(R.string.prompt_title), ericText,  new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dismissDialog();
                            }
                        });
                    }
                    else
                    {
                        DialogUtils.showMessage(activity, AppUtils.getString(R.string.prompt_title), errorText);
                    }
                    selectedIndex = -1;
                    mainHandler.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * Returns the dialog, which is non-null once the constructor has run.
     */
    public Dialog dismissDialog()
    {
        if (null != dialog)
        {
            dialog.dismiss();
        }
        return dialog;
    }

    public DialogInterface.OnClickListener getConfirmClickListener()
    {
        return confirmClickListener;
    }

    /**
     * Updates both texts and reapplies the configuration; it returns this so calls can be chained.
     */
    public BindingDeviceListDialog setTexts(final String title, final String message)
    {
        this.title.setText(title);
        this.message.setText(message);
        configureDialog();
        return this;
    }


    /**
     * Shows nothing when the activity is null or finishing, or when the dialog is already showing,
     * and returns the dialog in every case.
     */
    public Dialog show()
    {
        if (null == activity || activity.isFinishing())
        {
            return dialog;
        }

        if (null == dialog || dialog.isShowing()) return dialog;

        configureDialog();

        dialog.show();

        return dialog;
    }

    /**
     * Passes 1 as which for confirm and 2 for cancel, and dismisses the dialog whichever view was
     * clicked.
     */
    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.confirm)
        {
            if(null != getConfirmClickListener())
            {
                getConfirmClickListener().onClick(dialog, 1);
            }
        }
        else if(view.getId() == R.id.cancel)
        {
            if(null != cancelClickListener)
            {
                cancelClickListener.onClick(dialog, 2);
            }
        }
        dismissDialog();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Returning false leaves the key event unconsumed for other handlers.
        dismissDialog();
        return false;
    }

    public void setOnCancelClickListener(final DialogInterface.OnClickListener listener)
    {
        this.cancelClickListener = listener;
    }

    public void setOnConfirmClickListener(final DialogInterface.OnClickListener listener)
    {
        this.confirmClickListener = listener;
    }
}
