/*
 * Shows a modal dialog that collects an account number and a birthday, checks the pair with a
 * server call, and passes both to the caller's OnConfirmListener. The constructor inflates and
 * binds the layout, wires the field listeners and the wheel date picker, then builds the Dialog
 * window around that view; showDialog and dismissDialog only toggle it afterwards. Picking a date
 * or pressing the keyboard action runs checkAccount, which hands a Runnable to TaskRunner, and
 * that Runnable posts its outcome back through the caller's Handler. birthdayCalendar is the
 * shared state: the picker writes it, and both the server check and the confirm button format it
 * as yyyyMMdd.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.http.api.response.CheckAccountResult;
import com.norvivel.baby.view.ClearableEditText;

import java.util.Calendar;

import app.api.ApiClient;

import util.Logger;
import util.AppUtils;
import util.TaskRunner;
import util.DateUtils;

import dialog.DialogUtils;

import app.video.ui.AlertUtils;
import app.video.ui.SafeClickListener;
import app.video.ui.ViewUtils;

import wheel.component.datedialog.OnShowWheelDialogListener;
import wheel.component.datedialog.WheelPopUpFullDateDialog;
import wheel.component.view.WheelControlListener;
import wheel.component.view.WheelFullDatePicker;

public class MergeMemberDialog implements View.OnKeyListener {
    /**
     * Created once by setupWindow and reused for every show and dismiss.
     */
    private Dialog dialog;
    private Activity activity;
    /**
     * Filled by setupWindow from the dialog window's own attributes before width, height and
     * gravity are overridden.
     */
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private View view;
    @BindView(R.id.confirm)
    protected Button confirm;
    @BindView(R.id.account_number_checker)
    protected CheckBox account_number_checker;
    @BindView(R.id.birthday_checker)
    protected CheckBox birthday_checker;
    @BindView(R.id.account_number)
    protected ClearableEditText account_number;
    @BindView(R.id.birthday_container)
    protected LinearLayout birthday_container;
    @BindView(R.id.birthday_year)
    protected TextView birthday_year;
    @BindView(R.id.birthday_month)
    protected TextView birthday_month;
    @BindView(R.id.birthday_date)
    protected TextView birthday_date;
    @BindView(R.id.close)
    protected ImageView close;

    private SparseArray pendingTags = new SparseArray();
    private WheelPopUpFullDateDialog datePickerDialog;
    /**
     * Starts as the current date and time; the wheel listener replaces it with the picked date,
     * and the picker opens scrolled to whatever it holds.
     */
    private Calendar birthdayCalendar = Calendar.getInstance();
    private String accountNumberText;
    /**
     * May be null; the confirm button then still validates, but it reports nothing and leaves the
     * dialog open.
     */
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm(String account, String birthday);
    }

    /**
     * Field initializers, including every listener object, run before this body, so initViews can
     * attach them. initViews must come before setupWindow because the window's content view is the
     * layout that initViews inflates.
     */
    public MergeMemberDialog(Activity activity, OnConfirmListener listener, Handler handler) {
        this.activity = activity;
        this.listener = listener;
        this.handler = handler;
        initViews();
        setupWindow();
    }

    private final WheelControlListener wheelListener = new WheelControlListener() {
        @Override
        public void handleClick(int viewId, Object object) {
            onBirthdaySelected(viewId, (Calendar) object);
        }

        // Ignores picks from any container except the birthday one. After storing and displaying
        // the date it checks the birthday box, and it runs the server check only when an account
        // number has already been typed.
        public void onBirthdaySelected(int containerId, Calendar _Calendar) {
            if (containerId == R.id.birthday_container) {
                account_number.clearFocus();
                birthdayCalendar = _Calendar;
                showBirthday(_Calendar);
                birthday_checker.setChecked(true);

                if (!TextUtils.isEmpty(account_number.getText().toString())
                        && !TextUtils.isEmpty(birthday_year.getText().toString())) {
                    checkAccount();
                }
            }
        }
    };

    /**
     * Supplied by the caller; checkAccountTask posts its view updates here, so the handler must
     * run on the thread that owns the views.
     */
    private Handler handler;

    /**
     * Does nothing when the network is unavailable, so no progress dialog appears. Otherwise the
     * progress dialog is shown and stored first, and the task's posted callback dismisses it
     * later.
     */
    private void checkAccount() {
        if (AppUtils.isNetworkAvailable()) {
            progressDialog = AlertUtils.showProgressDialog(activity, "", false);
            TaskRunner.execute(checkAccountTask);
        }
    }

    /**
     * One instance is shared by every check, so each run overwrites the same result field. The
     * inner Runnable reads that field after the call returns.
     */
    private final Runnable checkAccountTask = new Runnable() {
        CheckAccountResult result = null;

        @Override
        public void run() {
            String birthday_sub = DateUtils.format(birthdayCalendar, "yyyyMMdd");
            String accountText = account_number.getText().toString();

            result = ApiClient.getInstance().checkAccount(accountText, birthday_sub);
            if (result != null) {
                Logger.debug("MainActivity checkaccount exist " + result.exist);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Warn and reset the inputs when the account/birthday pair is not accepted
                    if (result != null && !"03".equals(result.errorcode)
                            && ("03".equals(result.errorcode) || !result.exist)
                            && !"00".equals(result.errorcode)) {
                        // Reaching this warning needs a non-null result whose exist flag is false
                        // and whose errorcode is neither "03" nor "00". For example, errorcode
                        // "01" with exist false shows the warning and clears the inputs, while
                        // "03", "00" or a null result skips straight to dismissing the progress
                        // dialog.
                        DialogUtils.showMessage(activity, activity.getString(R.string.title_hint), "資料不正確！您可能會員編號或生日輸入錯誤，或目前不是月齡版13月齡起、寶寶版～學習版的現訂戶。如有疑問，請來電巧連智客服專線。");
                        clearInputs();
                    }
                    // Runs whether or not the warning appeared, so the progress dialog opened by
                    // checkAccount closes once the call has returned.
                    progressDialog.dismiss();
                    TaskRunner.cancel(checkAccountTask);
                    handler.removeCallbacks(this);
                }
            });
        }
    };
    /**
     * Set by checkAccount just before the task starts; only the task's posted callback dismisses
     * it.
     */
    private ProgressDialog progressDialog;

    /**
     * On each focus change both check boxes are recomputed from the visible text. The account box
     * follows whether the account field is empty, and the birthday box is checked only when the
     * year, month and day labels are all filled.
     */
    private final ClearableEditText.EditTextListener accountTextListener = new ClearableEditText.EditTextListener() {
        @Override
        public void onTouch(ClearableEditText v, MotionEvent event) {
        }

        @Override
        public void onFocusChanged(ClearableEditText v, boolean hasFocus) {
            if (v.getId() == R.id.account_number) {
                accountNumberText = account_number.getText().toString();

                if (!TextUtils.isEmpty(account_number.getText().toString())) {
                    account_number_checker.setChecked(true);
                } else {
                    account_number_checker.setChecked(false);
                }
            }
            if (TextUtils.isEmpty(birthday_year.getText().toString())
                    || TextUtils.isEmpty(birthday_month.getText().toString())
                    || TextUtils.isEmpty(birthday_date.getText().toString())) {
                birthday_checker.setChecked(false);
            } else {
                birthday_checker.setChecked(true);
            }
        }
    };

    /**
     * Treats search, done or an Enter key-down as a request to check, and runs the check only when
     * the account is non-empty and a birthday year is displayed. Both paths return false, so the
     * event is not consumed and the keyboard's default handling still happens.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (!TextUtils.isEmpty(account_number.getText().toString())
                        && birthdayCalendar != null
                        && !TextUtils.isEmpty(birthday_year.getText().toString())) {
                    checkAccount();
                }

                return false;
            }
            return false;
        }
    };

    /**
     * Leaves birthdayCalendar and the account check box untouched, so the picker still opens
     * scrolled to the rejected date.
     */
    private void clearInputs() {
        account_number.setText("");
        birthday_year.setText("");
        birthday_month.setText("");
        birthday_date.setText("");
        birthday_checker.setChecked(false);
    }

    /**
     * Removes any click or touch listener from the box; the boxes are set from code by the focus
     * and date listeners.
     */
    private void clearCheckBoxListeners(CheckBox checkBox) {
        checkBox.setOnClickListener(null);
        checkBox.setOnTouchListener(null);
    }

    private void setupWindow() {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.ImageDialog);
        }
        // Starts from the window's current attributes so that only three settings change: full
        // width, height that fits the content, and centred placement.
        windowParams.copyFrom(dialog.getWindow().getAttributes());
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;

        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(windowParams);

        dialog.setContentView(view);
    }

    private void initViews() {
        // Inflated with no parent; setupWindow later makes it the dialog's content.
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_merge_member, null);
        // Fills every @BindView field through MergeMemberDialog_ViewBinding; the listener calls
        // below would hit null fields without it.
        ButterKnife.bind(this, view);

        confirm.setOnClickListener(confirmClickListener);
        account_number.setListener(accountTextListener);
        account_number.setOnEditorActionListener(editorActionListener);

        clearCheckBoxListeners(account_number_checker);
        clearCheckBoxListeners(birthday_checker);

        // The picker reports picks to wheelListener and receives the range from getMinBirthday up
        // to the current moment.
        datePickerDialog = new WheelPopUpFullDateDialog(activity, wheelListener);
        datePickerDialog.setRestrictDate(getMinBirthday(), Calendar.getInstance());
        datePickerDialog.setWheelListener(
                birthday_container,
                AppUtils.getString(R.string.wheel_dialog_default_title)
        );
        datePickerDialog.setDialogListener(new OnShowWheelDialogListener() {
            @Override
            public void onShowWheel(int anchorId, WheelFullDatePicker wheel) {
                // Hides the keyboard for the anchor view, scrolls the wheel to the stored birthday
                // and writes that date into the labels, so opening the picker fills them even
                // before any pick. A failure here is only printed.
                ViewUtils.hideKeyboard(view.findViewById(anchorId));
                try {
                    wheel.scrollToCertainDate(birthdayCalendar);
                    showBirthday(birthdayCalendar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    private SafeClickListener confirmClickListener = new SafeClickListener(activity) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();

            if (view.getId() == R.id.confirm) {
                // All four inputs must be non-empty; any empty one shows the incomplete-input
                // message and keeps the dialog open.
                if (TextUtils.isEmpty(account_number.getText().toString())
                        || TextUtils.isEmpty(birthday_year.getText().toString())
                        || TextUtils.isEmpty(birthday_month.getText().toString())
                        || TextUtils.isEmpty(birthday_date.getText().toString())) {

                    DialogUtils.showMessage(activity, R.string.title_hint, R.string.value_separate_badge_not_complete);
                } else {
                    if (listener != null) {
                        String account_number_text = account_number.getText().toString();
                        // Formats birthdayCalendar rather than the labels, so the value sent is
                        // the last date that was picked or that the picker scrolled to.
                        String birthday_sub = DateUtils.format(birthdayCalendar, "yyyyMMdd");

                        listener.onConfirm(account_number_text, birthday_sub);
                        dismissDialog();
                    }
                }
            }
        }
    };

    /**
     * Calendar months are zero-based, hence the +1. Values are not zero-padded, so March 7 shows
     * "3" and "7".
     */
    private void showBirthday(Calendar date) {
        String year = String.valueOf(date.get(Calendar.YEAR));
        String month = String.valueOf(date.get(Calendar.MONTH) + 1);
        String day = String.valueOf(date.get(Calendar.DAY_OF_MONTH));

        Logger.debug("setTimeOnLabel year " + year);
        Logger.debug("setTimeOnLabel month " + month);
        Logger.debug("setTimeOnLabel day " + day);

        birthday_year.setText(year);
        birthday_month.setText(month);
        birthday_date.setText(day);
    }

    /**
     * Returns midnight on January 1 of the year fifteen years before the current one: clear()
     * drops the time fields, and month 0 is January. With a current year Y, the result is Y-15,
     * January 1, 00:00.
     */
    public Calendar getMinBirthday() {
        Calendar temp = Calendar.getInstance();
        Calendar mMinBirthday = Calendar.getInstance();
        mMinBirthday.clear();
        mMinBirthday.set(temp.get(Calendar.YEAR) - 15, 0, 1);

        return mMinBirthday;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        dismissDialog();
        return false;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Does not show over a finishing activity, and does not show a second time while already
     * visible.
     */
    public void showDialog() {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
