/*
 * Turns the system screen on and off broadcasts into the app's own screen-event broadcasts. It
 * answers the EXPERIENCE_CONTROLL and REMIND_USING_TIME broadcasts, which IntervalService sends,
 * by showing a dialog over the current activity. Both dialogs appear only when that activity is
 * not the login, welcome or register screen. The trial-end dialog also needs a user without an
 * account and a set trial flag, and the reminder needs its stored flag switched on. Each dialog
 * field keeps the last dialog shown, so it is dismissed before a new one of that kind opens.
 */
package com.norvivel.baby.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.activity.RegisterActivity;
import com.norvivel.baby.activity.Wellcome;
import com.norvivel.baby.application.BaseApplication;

import dialog.DialogUtils;

import app.effect.DataManager;

import util.Logger;

/**
 * Relays screen on/off events and shows the trial-end and usage-time reminder dialogs.
 */
public class ScreenReceiver extends BroadcastReceiver {
	
	/**
	 * Last reminder dialog shown, kept so that the next one can dismiss it first and only one
	 * stays open.
	 */
	private Dialog remindDialog;
	private Dialog trialEndDialog;
	private boolean isMember = false;
	
	/**
	 * Null or hidden dialogs are skipped. Any exception from dismiss is only logged, so the caller
	 * still goes on to show its new dialog.
	 */
	private void dismissDialog(Dialog dialog){
		try {
			if (dialog != null && dialog.isShowing()) {
		        dialog.dismiss();
			}
		} catch (Exception ignored) {
			Logger.error(ignored.getMessage());
		}
	}
	
	/**
	 * True only when a current activity exists and its simple class name contains none of the
	 * login, welcome or register names. Because contains is used, any name that has one of them
	 * inside it is excluded too.
	 */
	private boolean isInMainScreen(){
		Activity curActivity = BaseApplication.getCurrentActivity();

		if (curActivity != null) {
            String name = curActivity.getClass().getSimpleName();
		    if (!name.contains(LoginActivity.class.getSimpleName()) && 
		    	!name.contains(Wellcome.class.getSimpleName()) && 
		    	!name.contains(RegisterActivity.class.getSimpleName())) {        
		    	return true;
		    }
		}
		
		return false;
    }
	
	private void showTrialEndDialog(){
		dismissDialog(trialEndDialog);
		if (isInMainScreen()) {
			Activity curActivity = BaseApplication.getCurrentActivity();

			// A finishing activity cannot host a new dialog window, so nothing is shown then.
			if (curActivity != null && !curActivity.isFinishing()) {
				trialEndDialog = DialogUtils.showMessage(curActivity, 
			    		"\u63d0\u9192", 
			    		"\u8a66\u73a9\u6642\u9593\u5df2\u5230\uff0c\u8d95\u5feb\u6210\u70ba\u6b63\u5f0f\u6703\u54e1\u5427!!", 
			    		new DialogInterface.OnClickListener() {
		    		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
			    		});
			}
		}
	}
	
	/**
	 * Does not check isInMainScreen itself; onReceive checks it before calling.
	 */
	private void showRemindDialog(){
		dismissDialog(remindDialog);
		Activity curActivity = BaseApplication.getCurrentActivity();

		if (curActivity != null && !curActivity.isFinishing()) {
	    	remindDialog = DialogUtils.showMessage(curActivity, R.string.control_show_remind_using_time_positive_button_text_tw_japanese, 
	    			 R.string.control_show_remind_using_time_content_text_tw_japanese);
		}
	}
	
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.log("SamLee", "ScreenReceiver onReceive ");
        if (intent == null) {
            return ;
        } else {
            Logger.log("SamLee", "ScreenReceiver intent.getAction " + 
                    intent.getAction());

            if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
                // System screen events are rebroadcast through the application context as the
                // app's own actions, so app code can listen for those instead.
                BaseApplication.getAppContext().sendBroadcast(new Intent("com.norvivel.baby.SCREEN_EVENT_ON"));
                Logger.log("SamLee", "ScreenReceiver Screen ON ");
                
            }else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                BaseApplication.getAppContext().sendBroadcast(new Intent("com.norvivel.baby.SCREEN_EVENT_OFF"));
                Logger.log("SamLee", "ScreenReceiver Screen OFF ");
            } else if ("com.norvivel.baby.EXPERIENCE_CONTROLL".equalsIgnoreCase(intent.getAction())) {
            	// Read again on every trial broadcast, so a user who has since gained an account
            	// no longer sees the trial-end dialog.
            	isMember = DataManager.getInstance().hasAccount();
	            // A missing flag counts as true, so a user without an account sees the trial-end
	            // dialog unless the flag was stored as false.
	            final boolean isFromExperiencePlay = BaseApplication.getInstance().getBoolean("IS_FROM_EXPERIENCE_PLAY_TAG", true);
	            if (!isMember && isFromExperiencePlay) {    
                    showTrialEndDialog();
	            }
            } else if ("com.norvivel.baby.REMIND_USING_TIME".equalsIgnoreCase(intent.getAction())) {
            	if (isInMainScreen()) {
            		// A missing flag counts as false, so the reminder shows only once it has been
            		// switched on.
            		final boolean isRemindUsingTimeTag = BaseApplication.getInstance().getBoolean("REMIND_TIME_TAG", false);
	                if (isRemindUsingTimeTag) {
                        showRemindDialog();
	                }
            	}
            }
        }
    }
}
