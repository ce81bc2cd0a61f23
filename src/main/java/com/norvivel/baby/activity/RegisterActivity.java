/*
 * Runs a registration form in which the account number and a wheel-picked birthday must come
 * first. Picking a birthday with an account number present sends a background account check, and
 * the password, email and telephone inputs stay dimmed and locked until both fields are filled.
 * Confirm checks every field in a fixed order, then sends a background register request. Worker
 * results return to the UI thread through mainHandler, and pendingTasks records which request is
 * in flight, keyed by RequestType ordinal. RegisterRequestTask and RegisterResultTask read this
 * activity's package-private fields directly, so renaming or hiding them affects those classes.
 */
package com.norvivel.baby.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.dialog.ErrorMessageDialog;
import com.norvivel.baby.dialog.HasAccountDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.CheckAccountResult;
import com.norvivel.baby.http.api.response.RegisterResult;
import com.norvivel.baby.view.ClearableEditText;
import com.norvivel.baby.view.RecyclingImageView;

import app.model.AccountInfo;

import dialog.DialogUtils;

import java.util.Calendar;

import app.api.ApiClient;

import app.effect.LoginController;

import util.AppUtils;
import util.DateUtils;
import util.Logger;
import util.PasswordValidator;
import util.TaskRunner;

import app.video.ui.ViewUtils;

import wheel.component.datedialog.WheelPopUpFullDateDialog;
import wheel.component.view.WheelControlListener;

public class RegisterActivity extends JActivity {
	@BindView(R.id.back)
	protected RecyclingImageView back;
	@BindView(R.id.account_number)
	protected ClearableEditText account_number;
	@BindView(R.id.account_number_checker)
	protected CheckBox account_number_checker;
	@BindView(R.id.birthday_container)
	protected LinearLayout birthday_container;
	@BindView(R.id.birthday_year)
	protected TextView birthday_year;
	@BindView(R.id.birthday_month)
	protected TextView birthday_month;
	@BindView(R.id.birthday_date)
	protected TextView birthday_date;
	@BindView(R.id.birthday_checker)
	protected CheckBox birthday_checker;
	@BindView(R.id.password)
	protected ClearableEditText password;
	@BindView(R.id.password_checker)
	protected CheckBox password_checker;
	@BindView(R.id.password_container)
	protected LinearLayout password_container;
	@BindView(R.id.password_again)
	protected ClearableEditText password_again;
	@BindView(R.id.password_again_checker)
	protected CheckBox password_again_checker;
	@BindView(R.id.password_again_container)
	protected LinearLayout password_again_container;
	@BindView(R.id.email)
	protected ClearableEditText email;
	@BindView(R.id.telephone)
	protected ClearableEditText telephone;
	@BindView(R.id.confirm)
	protected Button confirm;

	/**
	 * Each dialog is created once in initViews and dismissed in onFinish, so both methods must be
	 * kept in step when a dialog is added.
	 */
	private HasAccountDialog hasAccountDialog;
	private ErrorMessageDialog errorDialog;
	private WheelPopUpFullDateDialog birthdayDialog;

	/**
	 * Holds the account field's text as recorded on its last focus change; the account field's
	 * focus listener compares it with the current text when focus leaves.
	 */
	private String lastAccountNumber;
	/**
	 * Holds the date from the previous wheel selection, so re-picking the same date does not send
	 * a second account check.
	 */
	private Calendar lastBirthday;

	Handler mainHandler = new Handler();

	/**
	 * Starts as the current time until a date is picked, and both background tasks send it as
	 * yyyyMMdd.
	 */
	Calendar birthday = Calendar.getInstance();
	/**
	 * Filled with the account number and birthday when the check reports an existing account, and
	 * with every field after a successful register.
	 */
	AccountInfo registerInfo = new AccountInfo();

	/**
	 * The ordinals 0 and 1 are the keys of pendingTasks; getStatus maps an ordinal back and throws
	 * ArrayIndexOutOfBoundsException for any other value.
	 */
	enum RequestType{
		CheckAccount,
		Register;
		public static RequestType getStatus(int value){
			return values()[value];
		}
	}
	/**
	 * Maps a RequestType ordinal to the Runnable currently running; a size of zero is the idle
	 * test in the account field's focus listener.
	 */
	SparseArray pendingTasks = new SparseArray();

	/**
	 * Only the password containers, email and telephone are dimmed to half alpha and locked; the
	 * account number and birthday always stay editable.
	 */
	private void setInputsEnabled(boolean enabled) {
		if (enabled){
			password_container.setAlpha(1.0f);
			password_again_container.setAlpha(1.0f);
			email.setAlpha(1.0f);
			telephone.setAlpha(1.0f);
		}else {
			password_container.setAlpha(0.5f);
			password_again_container.setAlpha(0.5f);
			email.setAlpha(0.5f);
			telephone.setAlpha(0.5f);
		}

		password.setInputEnabled(enabled);
		password_again.setInputEnabled(enabled);
		email.setInputEnabled(enabled);
		telephone.setInputEnabled(enabled);
	}

	/**
	 * A single instance is reused for every register request, and each run overwrites the result
	 * it stores.
	 */
	final Runnable registerTask = new RegisterRequestTask(this);

	final void removePendingTask(int key){

		if (pendingTasks.get(key) != null){
			pendingTasks.remove(key);
		}
	}

	/**
	 * Nothing is sent and no message is shown when offline. The put runs in the same main-thread
	 * turn as execute, so the posted completion that removes the key cannot run before the entry
	 * exists.
	 */
	private void requestCheckAccount(){
		if (hasInternet()){
			showLoading();
			TaskRunner.execute(checkAccountTask);
			pendingTasks.put(RequestType.CheckAccount.ordinal(), checkAccountTask);
		}
	}



	/**
	 * The account text and birthday are read when run() starts on the worker thread, not when the
	 * request was queued. The result is kept in a field so that the posted UI-thread callback can
	 * read it.
	 */
	final private Runnable checkAccountTask = new Runnable() {
		private CheckAccountResult checkAccountResult = null;
		@Override
		public void run() {

			// Formats as eight digits: four for the year, then two each for the month and the day.
			final String birthDay = DateUtils.format(birthday, "yyyyMMdd");
			final String accountNumber = account_number.getText().toString();
			checkAccountResult = ApiClient.getInstance().checkAccount(accountNumber, birthDay);
			if (checkAccountResult != null)
			Logger.debug("MainActivity checkaccount exist " + checkAccountResult.exist);

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					pendingTasks.remove(RequestType.CheckAccount.ordinal());
					if (checkAccountResult != null){

						// Code "03" wins over every other case: it shows a message whose button
						// closes this screen.
						if ("03".equals(checkAccountResult.errorcode)){
							DialogUtils.showMessage(RegisterActivity.this, "訂戶已註冊", "您的會員編號已註冊過，請回登入畫面輸入會員編號與密碼直接登入即可進入。", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});

						} else if (!"03".equals(checkAccountResult.errorcode) && checkAccountResult.exist){
							registerInfo.accountNumber = account_number.getText().toString();
							registerInfo.childBirthday = DateUtils.toDateString(birthday);
							hasAccountDialog.show();
						}else if (!"00".equals(checkAccountResult.errorcode)){
							DialogUtils.showMessage(RegisterActivity.this, getString(R.string.register_error_title), "資料不正確！您可能會員編號或生日輸入錯誤，或目前不是月齡版13月齡起、寶寶版～學習版的現訂戶。如有疑問，請來電小星星客服專線。");
						}

					}
					// This cleanup runs for every outcome, including a null result.
					cancelLoading();
					TaskRunner.cancel(checkAccountTask);
					RegisterActivity.this.removePendingTask(RequestType.CheckAccount.ordinal());
					mainHandler.removeCallbacks(this);
				}
			});
		}
	};


	/**
	 * Returns false for a null result or an empty code, which lets RegisterResultTask send those
	 * cases to its final else.
	 */
	final boolean hasErrorCode(RegisterResult result, String code){
		return result != null && !TextUtils.isEmpty(result.errorcode) && result.errorcode.equals(code);
	}
	/**
	 * Returns false in every case, so the editor action is never consumed by this listener.
	 */
	private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Because && binds tighter than ||, the event checks apply only to the Enter-key
			// alternative; Done and Search match even with a null event.
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| event != null
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				// The check is sent only once both the account text and the birthday year label
				// are filled.
				if (!TextUtils.isEmpty(account_number.getText().toString()) && birthday != null && !TextUtils.isEmpty(birthday_year.getText().toString())){
					requestCheckAccount();
					setInputsEnabled(true);
				}
				return false;
			}
			return false;
		}
	};

	/**
	 * The checker boxes get no handlers; their checked state is set from code in editTextListener
	 * and wheelListener.
	 */
	private void clearCheckBoxListeners(CheckBox checkBox){
		checkBox.setOnClickListener(null);
		checkBox.setOnTouchListener(null);
	}

	/**
	 * Must run after ButterKnife.bind, because every view field used here is injected by that
	 * call.
	 */
	private void initViews() {
		account_number.setListener(editTextListener);
		password.setListener(editTextListener);
		password_again.setListener(editTextListener);
		email.setListener(editTextListener);

		// The dependent inputs start locked until the account number and birthday are both
		// present.
		setInputsEnabled(false);

		clearCheckBoxListeners(account_number_checker);
		clearCheckBoxListeners(birthday_checker);
		clearCheckBoxListeners(password_checker);
		clearCheckBoxListeners(password_again_checker);

		back.setOnClickListener(clickListener);
		confirm.setOnClickListener(clickListener);

		hasAccountDialog = new HasAccountDialog(this, new HasAccountDialog.OnHasAccountListener() {
			@Override
			public void onRegister() {
			}

			@Override
			public void onLeave() {
				finish();
			}
		});

		errorDialog = new ErrorMessageDialog(this);
		errorDialog.setOnConfirmClickListener(
				(dialog,which) -> {
					dialog.dismiss();
				});

		birthdayDialog = new WheelPopUpFullDateDialog(this, wheelListener);
		// Allows dates from January 1 fifteen years before the current year up to now.
		birthdayDialog.setRestrictDate(getEarliestBirthday(), Calendar.getInstance());
		birthdayDialog.setWheelListener(birthday_container, AppUtils.getString(R.string.rowsViewdialog_message_record_keeper));
		// Whenever this callback fires, it scrolls the picker to the stored birthday and writes it
		// into the labels. Because birthday defaults to now, this can fill the labels before any
		// date is chosen. Exceptions are printed and swallowed.
		birthdayDialog.setDialogListener((viewId, picker) -> {
			RegisterActivity activity = RegisterActivity.this;
			ViewUtils.hideKeyboard(activity.findViewById(viewId));
			try {
				picker.scrollToCertainDate(birthday);
				showBirthday(birthday);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});

		account_number.setOnEditorActionListener(editorActionListener);
		// On losing focus, inputs unlock only if account text exists, nothing is pending, and
		// lastAccountNumber is null or is non-empty and different from the current text. An empty
		// lastAccountNumber therefore never unlocks anything here.
		account_number.setOnFocusChangeListener((v,hasFocus) -> {

			if (!hasFocus){
				if (!TextUtils.isEmpty(account_number.getText().toString()) && birthday != null && pendingTasks.size() == 0){
					if (lastAccountNumber == null || !TextUtils.isEmpty(lastAccountNumber) && !account_number.getText().toString().equals(lastAccountNumber)){
						setInputsEnabled(true);
					}
				}
			}else {
				// request cancel all
				removePendingTask(RequestType.CheckAccount.ordinal());
				// Only the tracking entries are cleared; TaskRunner.cancel is not called, so a
				// running check still posts its callback.
				pendingTasks.clear();
			}
		});
	}


	/**
	 * On any focus change of the four fields, every checker and the input lock are recomputed from
	 * the current texts. For example, "abc123" typed twice checks both password boxes only if
	 * PasswordValidator.isValid accepts it, since six characters is the minimum.
	 */
	private final ClearableEditText.EditTextListener editTextListener = new ClearableEditText.EditTextListener() {
		@Override
		public void onTouch(ClearableEditText editText, MotionEvent event) {
		}

		@Override
		public void onFocusChanged(ClearableEditText editText, boolean hasFocus) {
			if (editText.getId() == R.id.account_number){
				// This runs on both gaining and losing focus, so it records the text as it stands
				// at that moment.
				lastAccountNumber = account_number.getText().toString();
				if (!TextUtils.isEmpty(account_number.getText().toString())){
					account_number_checker.setChecked(true);
				}else {
					account_number_checker.setChecked(false);
				}
			}

			if (!TextUtils.isEmpty(birthday_year.getText().toString())&&!TextUtils.isEmpty(birthday_month.getText().toString())&&!TextUtils.isEmpty(birthday_date.getText().toString())){
				birthday_checker.setChecked(true);
			}else {
				birthday_checker.setChecked(false);
			}
			if (!TextUtils.isEmpty(password.getText().toString()) && password.getText().toString().length() >= 6 && PasswordValidator.isValid(password.getText().toString())){
				password_checker.setChecked(true);
			}else {
				password_checker.setChecked(false);
			}
			if (!TextUtils.isEmpty(password.getText().toString()) && !TextUtils.isEmpty(password_again.getText().toString()) && password.getText().toString().length() >= 6 && password.getText().toString().equals(password_again.getText().toString()) && PasswordValidator.isValid(password_again.getText().toString())){
				password_again_checker.setChecked(true);
			}else {
				password_again_checker.setChecked(false);
			}
			// This test and the next one are complementary, so the lock always follows the account
			// text and the year label.
			if (TextUtils.isEmpty(account_number.getText().toString()) || TextUtils.isEmpty(birthday_year.getText().toString())){
				setInputsEnabled(false);
			}

			if (!TextUtils.isEmpty(account_number.getText().toString()) && !TextUtils.isEmpty(birthday_year.getText().toString())){
				setInputsEnabled(true);
			}
		}

	};


	/**
	 * Hides the keyboard for both the view and the activity before acting. Confirm stops at the
	 * first failed check and shows one error dialog for it.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewUtils.hideKeyboard(v);
			ViewUtils.hideKeyboard(RegisterActivity.this);

			switch (v.getId()){
				// 回登入
				case R.id.backIcon:
					finish();
					break;
				// 註冊
				case R.id.confirm:

					if (TextUtils.isEmpty(account_number.getText().toString())){
						showErrorResource(R.string.register_error_title, R.string.register_error_field_not_filled);
						return;
					}
					if (TextUtils.isEmpty(birthday_year.getText().toString()) || TextUtils.isEmpty(birthday_month.getText().toString()) || TextUtils.isEmpty(birthday_date.getText().toString())){
						showErrorResource(R.string.register_error_title, R.string.register_error_birthday_not_filled);
						return;
					}
					if (TextUtils.isEmpty(password.getText().toString())){
						showErrorResource(R.string.register_error_title, R.string.register_error_password_not_filled);
						return;
					}
					if (TextUtils.isEmpty(password_again.getText().toString())){
						showErrorResource(R.string.register_error_title, R.string.register_error_password_again_not_filled);
						return;
					}

					// LoginController.isInvalidPassword is applied to both fields before the
					// equality test, so a bad format is reported first.
					if (LoginController.isInvalidPassword(password.getText().toString())||LoginController.isInvalidPassword(password_again.getText().toString())){
						showErrorResource(R.string.register_error_title, R.string.register_password_digit_error);
						return;
					}


					if (!TextUtils.isEmpty(password.getText().toString()) && !TextUtils.isEmpty(password_again.getText().toString()) && !password.getText().toString().equals(password_again.getText().toString())){
						showErrorResource(R.string.register_error_title, R.string.register_error_password_error);
						return;
					}
					// Email is optional; it is checked against Patterns.EMAIL_ADDRESS only when
					// not empty.
					if (!TextUtils.isEmpty(email.getText().toString())){
						boolean pass = Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
						if (!pass){
							showErrorResource(R.string.register_error_title, R.string.register_error_email_not_valid);
							return;
						}
					}
					if (TextUtils.isEmpty(telephone.getText().toString())){
						showErrorResource(R.string.register_error_title, R.string.register_error_tel_not_filled);
						return;
					}
					// This counts characters, not digits, so a nine-character entry fails here and
					// so would any eleven-character one.
					if (telephone.getText().toString().length() != 10){
						showErrorResource(R.string.register_error_title, R.string.register_error_tel_digit_error);
						return;
					}



					requestRegister();
					break;
			}
		}
	};

	/**
	 * Follows the same offline and tracking rules as requestCheckAccount, but queues the shared
	 * registerTask.
	 */
	private void requestRegister(){
		if (hasInternet()){
			showLoading();
			TaskRunner.execute(registerTask);
			pendingTasks.put(RequestType.Register.ordinal(), registerTask);
		}
	}


	/**
	 * Calendar.MONTH is zero-based, hence the +1. Values are not zero-padded, so March 5 shows as
	 * "3" and "5".
	 */
	private void showBirthday(Calendar dateTime) {
		String year = String.valueOf(dateTime.get(Calendar.YEAR));
		String month = String.valueOf(dateTime.get(Calendar.MONTH) + 1);
		String day = String.valueOf(dateTime.get(Calendar.DAY_OF_MONTH));

		Logger.debug("setTimeOnLabel year " + year);
		Logger.debug("setTimeOnLabel month " + month);
		Logger.debug("setTimeOnLabel day " + day);

		birthday_year.setText(year);
		birthday_month.setText(month);
		birthday_date.setText(day);
	}

	private void showErrorResource(int title, int message) {
		showErrorDialog(getString(title), getString(message));
	}

	/**
	 * The one errorDialog is dismissed and then reused with new texts, so only one error shows at
	 * a time.
	 */
	final void showErrorDialog(String title, String message) {
		errorDialog.dismissDialog();
		errorDialog.setTexts(title, message);
		errorDialog.show();
	}

	/**
	 * clear() zeroes the time fields, so if the current year is Y this returns midnight on January
	 * 1 of year Y-15.
	 */
	public Calendar getEarliestBirthday() {
		Calendar current = Calendar.getInstance();
		Calendar earliest = Calendar.getInstance();

		earliest.clear();
		earliest.set(current.get(Calendar.YEAR) - 15, 0, 1);
		return earliest;
	}


	private final WheelControlListener wheelListener = new WheelControlListener() {

		// Clearing the account field's focus first makes its focus listeners record
		// lastAccountNumber. A new check is sent only when account text exists and the date
		// differs from lastBirthday, but lastBirthday is updated on every pick.
		public void onDateSelected(int viewId, Calendar data) {

			if (viewId == R.id.birthday_container) {
				RegisterActivity.this.account_number.clearFocus();
				birthday = data;
				showBirthday(data);
				birthday_checker.setChecked(true);

				if (!TextUtils.isEmpty(account_number.getText().toString())){
					if (lastBirthday == null || !lastBirthday.equals(birthday)){
						setInputsEnabled(true);
						requestCheckAccount();
					}
				}
				lastBirthday = data;
			}
		}

		@Override
		public void handleClick(int viewId, Object data) {
			onDateSelected(viewId, (Calendar) data);
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// unbinder is inherited from JActivity, and binding must come before initViews.
		unbinder = ButterKnife.bind(this);
		initViews();
	}

	@Override
	public void onFinish() {
		if (errorDialog != null) {
			errorDialog.dismissDialog();
		}
		if (hasAccountDialog != null) {
			hasAccountDialog.dismiss();
		}
		if (birthdayDialog != null) {
			birthdayDialog.dismiss();
		}
		TaskRunner.cancel(checkAccountTask);
		mainHandler.removeCallbacksAndMessages(null);
	}
}
