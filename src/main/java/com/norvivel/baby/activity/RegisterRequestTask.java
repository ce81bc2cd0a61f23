/*
 * Runs on a worker thread. It reads the account number, birthday, password, email and telephone
 * straight from the activity's views, stores the ApiClient register response, then posts a
 * RegisterResultTask to mainHandler so the response is handled on the UI thread.
 */
package com.norvivel.baby.activity;

import com.norvivel.baby.http.api.response.RegisterResult;

import app.api.ApiClient;

import util.DateUtils;

class RegisterRequestTask implements Runnable {
    final RegisterActivity activity;
    /**
     * Written on the worker thread and read by RegisterResultTask after the post; it may be null
     * when the call returns nothing.
     */
    RegisterResult result;
    RegisterRequestTask(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        final String accountNumber = activity.account_number.getText().toString();
        final String birthDay = DateUtils
                .format(activity.birthday, "yyyyMMdd");
        final String password = activity.password.getText().toString();
        final String mail = activity.email.getText().toString();
        final String phoneNo = activity.telephone.getText().toString();

        result = ApiClient.getInstance().register(accountNumber, birthDay,
                    password, mail, phoneNo);

        activity.mainHandler.post(new RegisterResultTask(this));
    }
}
