/*
 * Handles the success dialog's button: it dismisses the dialog, stores false under
 * IS_FROM_EXPERIENCE_PLAY_TAG, starts LoginActivity through startClearTopIntent, calls
 * ActivityStack.removeActivity for LoginActivity, and then finishes the registration screen.
 */
package com.norvivel.baby.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.norvivel.baby.framework.ActivityStack;

class RegisterSuccessListener implements DialogInterface.OnClickListener {
    final RegisterResultTask resultTask;

    RegisterSuccessListener(RegisterResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        resultTask.requestTask.activity.putBooleanToPreference("IS_FROM_EXPERIENCE_PLAY_TAG", false);
        resultTask.requestTask.activity.startClearTopIntent(new Intent(resultTask.requestTask.activity, LoginActivity.class));
        ActivityStack.removeActivity(LoginActivity.class);
        resultTask.requestTask.activity.finish();
    }
}
