/*
 * Drives the sign-in screen. onCreate binds the views, builds the login controller and three
 * dialogs, gives five buttons one shared click listener, then restores the last saved account from
 * the "user" preferences. The listener sends each button to input checks and a controller login, a
 * dialog, the register screen or an external page, and preference flags decide whether the terms
 * and guest dialogs appear again. A password reset runs as a ForgetPasswordTask on TaskRunner and
 * reports back through the activity's Handler, where only the task still held in
 * forgetPasswordTask may touch the screen; onDestroy cancels and clears it.
 */
package com.norvivel.baby.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.dialog.ForgetPassWordDialog;
import com.norvivel.baby.dialog.WebDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.GetPwResult;
import com.norvivel.baby.view.ClearableEditText;

import app.api.ApiClient;
import app.effect.LoginController;
import app.video.ui.ViewUtils;
import dialog.DialogUtils;
import util.AppUtils;
import util.Logger;
import util.TaskRunner;

public class LoginActivity extends JActivity {
    /**
     * Assigned in initView, so the preference helpers below must not be called before onCreate has
     * reached initView.
     */
    private SharedPreferences preferences;

    @BindView(R.id.sub_edittext_acc)
    protected ClearableEditText account_number;
    @BindView(R.id.sub_edittext_pw)
    protected ClearableEditText password;
    @BindView(R.id.login_button)
    protected Button login;
    @BindView(R.id.register_button)
    protected Button register;
    @BindView(R.id.forget_data)
    protected Button forget_data;
    @BindView(R.id.subscription)
    protected Button subscription;
    @BindView(R.id.experience)
    protected Button experience;


    /**
     * Created with the activity; ForgetPasswordTask posts its result here so the dialogs are shown
     * from this handler's thread rather than from the task's.
     */
    private final Handler handler = new Handler();

    private LoginController loginPresenter;

    private WebDialog principleDialog;
    private WebDialog experienceDialog;
    private ForgetPassWordDialog forgetPassWordDialog;

    /**
     * The one reset request allowed to report back. Each new request replaces it, and onDestroy
     * clears it.
     */
    private ForgetPasswordTask forgetPasswordTask;

    /**
     * Must run after ButterKnife.bind, since it sets listeners on the bound buttons.
     */
    private void initListeners() {
        loginPresenter = new LoginController(this,handler);

        principleDialog = new WebDialog(this,
                new WebDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        // Storing false means the terms dialog shows again on the next register
                        // tap.
                        putBooleanToPreference("SHOW_PRINCIPLE_TAG", false);
                    }

                    @Override
                    public void onConfirm() {
                        putBooleanToPreference("SHOW_PRINCIPLE_TAG", true);
                        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    }
                },
                "http://app.company.example/service.aspx"
        );

        experienceDialog = new WebDialog(this,
                new WebDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling keeps the flag true so the guest dialog shows again;
                        // confirming stores false so later taps log in directly.
                        putBooleanToPreference("SHOW_EXPERIENCE_TAG" , true);
                    }

                    @Override
                    public void onConfirm() {
                        putBooleanToPreference("SHOW_EXPERIENCE_TAG",false);
                        putBooleanToPreference("IS_FROM_EXPERIENCE_PLAY_TAG",true);
                        // Same guest login that the experience branch of the click listener makes
                        // once this dialog is no longer shown.
                        loginPresenter.login("guest", "guest!!!", true);
                    }
                },
                "http://app.company.example/ServiceGuest.aspx"
        );

        forgetPassWordDialog = new ForgetPassWordDialog(this, new ForgetPassWordDialog.OnForgetPasswordListener() {
            @Override
            public void onConfirm(String account) {
                if(hasInternet()){
                    requestPasswordReset(account);
                }
            }

            @Override
            public void onClose() {

            }
        });

        login.setOnClickListener(clickListener);
        forget_data.setOnClickListener(clickListener);
        register.setOnClickListener(clickListener);
        subscription.setOnClickListener(clickListener);
        experience.setOnClickListener(clickListener);
    }

    /**
     * Shows loading first; only the posted result of the current task calls cancelLoading.
     */
    private void requestPasswordReset(String account) {
        showLoading();
        // Drop any request still pending before starting a new one
        if (forgetPasswordTask != null) {
            TaskRunner.cancel(forgetPasswordTask);
        }
        forgetPasswordTask = new ForgetPasswordTask(account);
        TaskRunner.execute(forgetPasswordTask);
    }

    private void initView() {
        // Opens the store before it is read; getString defaults to "", so tmp is never null and an
        // empty saved account leaves the field unchanged.
        preferences = getSharedPreferences("user", MODE_PRIVATE);

        String tmp = getStringFromUserPreference("Login_Account");
        if (!tmp.isEmpty()) {
            this.account_number.setText(tmp);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs for every button before dispatch, so each tap hides the keyboard and blocks an
            // immediate repeat.
            ViewUtils.hideKeyboard(LoginActivity.this);
            ViewUtils.preventDoubleClick(v);
            switch (v.getId()) {
                case R.id.login_button:
                    if (hasInternet()) {
                        String account = account_number.getText().toString();
                        String password = LoginActivity.this.password.getText().toString();

                        // Checks run in order: both fields must be non-empty, then the password
                        // needs at least 6 characters; "abc12" (5) gets the incomplete-password
                        // message. The account is saved only when both checks pass.
                        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                            DialogUtils.showMessage(LoginActivity.this, R.string.dialog_result_title, R.string.dialog_result_login_error_message);
                        } else if (password.length() < 6) {
                            DialogUtils.showMessage(LoginActivity.this, R.string.dialog_result_title, R.string.dialog_result_password_incomplete);
                        } else {
                            putStringToUserPreference("Login_Account", account);
                            // Clears the guest flag that the experience path sets to true.
                            putBooleanToPreference("IS_FROM_EXPERIENCE_PLAY_TAG",false);
                            loginPresenter.login(account, password, false);
                        }
                    }
                    break;
                case R.id.forget_data:
                    forgetPassWordDialog.show();
                    break;
                case R.id.register_button:
                    // The terms page is shown until the user has accepted it once
                    if (!getBooleanFromPreference("SHOW_PRINCIPLE_TAG", false)) {
                        principleDialog.show();
                    } else {
                        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    }
                    break;
                case R.id.subscription:
                    AppUtils.openUrl(LoginActivity.this, "http://www.company.example/mobile/order/");
                    break;
                case R.id.experience:
                    // Defaults to true, so the guest dialog appears the first time until it is
                    // confirmed.
                    if (getBooleanFromPreference("SHOW_EXPERIENCE_TAG", true)) {
                        experienceDialog.show();
                    } else {
                        putBooleanToPreference("IS_FROM_EXPERIENCE_PLAY_TAG",true);
                        loginPresenter.login("guest", "guest!!!", true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);
        initListeners();
        initView();
    }

    /**
     * Detaches only the login button; the other buttons keep the shared listener.
     */
    public void clearLoginClickListener() {
        login.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        // Nulling the field makes any result posted later fail the ownership check and return
        // without touching the destroyed screen.
        if (forgetPasswordTask != null) {
            TaskRunner.cancel(forgetPasswordTask);
            forgetPasswordTask = null;
        }
        super.onDestroy();
    }

    public void putStringToUserPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringFromUserPreference(String key) {
        return preferences.getString(key, "");
    }

    /**
     * run() makes the network call on TaskRunner's thread, then hands the result to handler, where
     * it is ignored unless this task is still the activity's current one.
     */
    private class ForgetPasswordTask implements Runnable {
        private String account;
        private GetPwResult result;

        private ForgetPasswordTask(String account) {
            this.account = account;
        }

        @Override
        public void run() {
            // A null result is treated as a failure by the posted code.
            result = ApiClient.getInstance().getPassword(account);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A task that was replaced or dropped at destroy no longer owns the screen
                    if (forgetPasswordTask != ForgetPasswordTask.this) {
                        return;
                    }
                    cancelLoading();
                    Logger.log(TAG + " ForgetPassWordTask result.errorcode " + (result != null ? result.errorcode : null));
                    // errorcode "00" means the request was accepted
                    if (result != null && "00".equals(result.errorcode)) {
                        DialogUtils.showMessage(LoginActivity.this, getString(R.string.dialog_result_title), getString(R.string.dialog_forget_success_message));
                    } else {
                        // Any other code, or no result, shows this fixed message.
                        DialogUtils.showMessage(LoginActivity.this, getString(R.string.dialog_result_title),
                                "\u6703\u54e1\u7de8\u865f\u8cc7\u6599\u4e0d\u7b26\uff0c\u8acb\u78ba\u8a8d\u5f8c\u91cd\u65b0\u8f38\u5165\u3002");
                    }

                    // After reporting, the task cancels itself on TaskRunner and removes this
                    // runnable from handler. forgetPasswordTask keeps pointing at it until a new
                    // request or onDestroy.
                    TaskRunner.cancel(ForgetPasswordTask.this);
                    handler.removeCallbacks(this);
                }
            });
        }
    }
}
