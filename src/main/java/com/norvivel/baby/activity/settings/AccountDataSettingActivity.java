/*
 * Shows and edits the signed-in member's account data: password, mobile number, e-mail and merged
 * child accounts. onCreate binds the views, takes a MemberDataResult from the launching intent's
 * extras and builds the rows and dialogs from it. Each dialog's submit passes a TypedRequest to
 * updateMember, or a member number to mergeAccount; TaskRunner runs the task, which posts its
 * result to mainHandler to update the views and show a message. On each resume a CursorLoader on
 * NorvivelProvider.ACCOUNT_URI refreshes loginId and the shown password from the first account
 * row. showLoading runs before every request or load, and cancelLoading runs after each result.
 */
package com.norvivel.baby.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.db.NorvivelProvider;
import com.norvivel.baby.dialog.MergeMemberDialog;
import com.norvivel.baby.dialog.ReviseEmailDialog;
import com.norvivel.baby.dialog.RevisePhoneNumberDialog;
import com.norvivel.baby.dialog.RevisePwDialog;
import com.norvivel.baby.framework.ActivityStack;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricUpdateMemberDataResult;
import com.norvivel.baby.http.api.response.MemberDataResult;
import com.norvivel.baby.http.api.response.MergeAccountResult;
import com.norvivel.baby.view.RecyclingImageView;

import app.api.ApiClient;
import app.effect.DataManager;
import app.model.AccountInfo;
import app.video.ui.SafeClickListener;

import enums.RequestType;

import dialog.DialogUtils;

import requests.TypedRequest;

import util.AppUtils;
import util.CursorUtils;
import util.Logger;
import util.TaskRunner;

/**
 * 会员资料页
 *
 */
public class AccountDataSettingActivity extends JActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    @BindView(R.id.back)
    protected RecyclingImageView back;

    @BindView(R.id.account_number)
    protected TextView account_number;

    @BindView(R.id.password)
    protected TextView password;

    @BindView(R.id.password_button)
    protected TextView password_button;

    @BindView(R.id.cell_phone)
    protected TextView cell_phone;

    @BindView(R.id.cell_phone_button)
    protected TextView cell_phone_button;

    @BindView(R.id.email)
    protected TextView email;

    @BindView(R.id.email_button)
    protected TextView email_button;

    @BindView(R.id.merge_button)
    protected TextView merge_button;

    @BindView(R.id.account_merge_container)
    protected LinearLayout account_merge_container;

    @BindView(R.id.bottom_divider)
    protected RecyclingImageView bottom_divider;

    /**
     * Created in initView, which also registers clickListener, so each dialog exists by the time a
     * button can show it.
     */
    private RevisePwDialog passwordDialog;

    private RevisePhoneNumberDialog phoneDialog;

    private ReviseEmailDialog emailDialog;

    private MergeMemberDialog mergeDialog;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity; tasks
     * post their result handling here so view updates run on that thread rather than inside the
     * task.
     */
    final Handler mainHandler = new Handler();

	/**
	 * Taken from the launching intent's extras in loadBindingDevice and read by initView for the
	 * first field texts and the child rows.
	 */
	private MemberDataResult memberData;

    private String currentDeviceNo = "";

    /**
     * The latest update task; updateMember cancels it through TaskRunner before starting a new
     * one, so a new submit replaces the pending one.
     */
    UpdateMemberTask updateTask;

	private MergeAccountTask mergeTask;

	/**
	 * An empty argument bundle passed to initLoader; onCreateLoader does not read it.
	 */
	private final Bundle loaderArgs = new Bundle();

	/**
	 * Set in initView and reused by MergeAccountTask to inflate a row for each new merge.
	 */
	public LayoutInflater inflater;

    /**
     * Filled from the first account row in handleLoadedCursor; while it stays empty, a successful
     * password change shows a plain message and does not go back to login.
     */
    String loginId = "";

    String loginPassword = "";

	/**
	 * initView sets this to false when at least one child row exists; while it is true, a newly
	 * merged row shows its label and makes the bottom divider visible.
	 */
	public boolean showDivider = true;

	/**
	 * Routes clicks by view id: back closes the page and each button shows its dialog; any other
	 * id falls through with no action.
	 */
	private final SafeClickListener clickListener = new SafeClickListener(this) {
		@Override
		protected void onSafeClick(View v) {
			markClicked();

			switch (v.getId()) {
				case R.id.back:
					finish();
					break;

				case R.id.password_button:
					passwordDialog.show();
					break;

				case R.id.cell_phone_button:
					phoneDialog.show();
					break;

				case R.id.email_button:
					emailDialog.show();
					break;

				case R.id.merge_button:
					mergeDialog.showDialog();
					break;
            }
        }
    };

    /**
     * Returns an empty string for null or empty input.
     */
    final String emptyIfNull(String str) {
        return !TextUtils.isEmpty(str) ? str : "";
    }

    /**
     * 获取设备
     */
    private void loadBindingDevice() {
        // memberData is read only when logged in, from the parcelable extra BINDING_DEVICE_DATA;
        // initView reads it right after this, so the launching intent is expected to carry that
        // extra.
        if (AppUtils.isLoggedIn(this)) {
            currentDeviceNo = AppUtils.getStringExtra(this, "CurrentdevicesNo");
            Bundle bundle = getIntent().getExtras();
			memberData = bundle.getParcelable("BINDING_DEVICE_DATA");
        }
    }

    /**
     * Shows loading, cancels any earlier merge task and starts a new MergeAccountTask for the
     * given member number; the result arrives later through mainHandler.
     */
    private void mergeAccount(String number) {
		showLoading();

        if (mergeTask != null) {
            TaskRunner.cancel(mergeTask);
        }

		TaskRunner.execute(mergeTask = new MergeAccountTask(number));
    }

	/**
	 * Errorcode "00" counts as success and appends a child row for the merged account, "04" gets
	 * its own message, and a null result or any other code is reported as failure.
	 */
	private class MergeAccountTask implements Runnable {
    	private String accountId;
    	private MergeAccountResult mergeResult;

    	private MergeAccountTask(String accountId) {
    		this.accountId = accountId;
		}

		@Override
		public void run() {
			// The result is kept in a field so that the Runnable posted below can read it.
			mergeResult = ApiClient.getInstance().setParentAccount(accountId);

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mergeResult != null && "00".equals(mergeResult.errorcode)) {
						DialogUtils.showMessage(AccountDataSettingActivity.this, getString(R.string.remind), "合併帳號成功!");
						// The row is inflated without a parent and then added to
						// account_merge_container, so each new row is appended after the existing
						// ones.
						View child_account_item = inflater.inflate(R.layout.child_account_item, null, true);

						if (showDivider) {
							TextView divider = child_account_item.findViewById(R.id.account_new_label);
							divider.setVisibility(View.VISIBLE);
							bottom_divider.setVisibility(View.VISIBLE);
						}

						TextView account = child_account_item.findViewById(R.id.account_number);
						account.setText(accountId);

						account_merge_container.addView(child_account_item);

					} else if (mergeResult != null && "04".equals(mergeResult.errorcode)) {
						DialogUtils.showMessage(AccountDataSettingActivity.this, getString(R.string.remind), "此帳號已被合併!");
					} else {
						DialogUtils.showMessage(AccountDataSettingActivity.this, getString(R.string.remind), "合併帳號失敗!");
					}

					// Loading is cleared in every branch, after the message has been shown.
					cancelLoading();

					// Once the result is handled, the Runnable removes itself from the handler and
					// cancels the current mergeTask through TaskRunner.
					mainHandler.removeCallbacks(this);
                    TaskRunner.cancel(mergeTask);
                }
            });
        }
    }

    /**
     * Follows the same pattern as mergeAccount: loading is shown, the previous update task is
     * cancelled, and a new UpdateMemberTask starts with the request and its type.
     */
    private void updateMember(TypedRequest typedRequest, RequestType requestType) {
		showLoading();

		if (updateTask != null) {
			TaskRunner.cancel(updateTask);
		}

		TaskRunner.execute(updateTask = new UpdateMemberTask(typedRequest, requestType));
    }

	/**
	 * Sends updateRequest through updateMemberData, then on mainHandler refreshes the matching
	 * field and reports success or failure; updateType picks the field and the messages.
	 */
	class UpdateMemberTask implements Runnable {
    	TypedRequest updateRequest;
    	RequestType updateType;

    	EricUpdateMemberDataResult updateResult;

		private UpdateMemberTask(TypedRequest typedRequest, RequestType requestType) {
			updateRequest = typedRequest;
			updateType = requestType;
		}

		@Override
		public void run() {
			updateResult = ApiClient.getInstance().updateMemberData(updateRequest);

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					String successMsg;
					String failMsg;
					// Success means a non-null result with errorcode "00"; the same test is
					// repeated below to choose between the success and failure messages.
					boolean updated = updateResult != null && "00".equals(updateResult.errorcode);

					switch (updateType) {
						case EMAIL:
							if (updated) email.setText(emptyIfNull((String) updateRequest.parameters.get("email")));
							successMsg = "修改E-Mail成功!";
							failMsg = "修改E-Mail失敗，請確認是否連上網路";
							break;

						case CELL_PHONE:
							if (updated) cell_phone.setText(emptyIfNull((String) updateRequest.parameters.get("mobile")));
							successMsg = "修改手機號碼成功!";
							failMsg = "修改手機號碼失敗，請確認是否連上網路";
							break;

						case PASS_WORD:
							if (updated) password.setText(emptyIfNull((String) updateRequest.parameters.get("pw")));
							successMsg = "密碼已設定成功，您的帳號將會立即被登出，請用新密碼重新登入!";
							failMsg = "修改密碼失敗，請確認是否連上網路";
							break;

						case BINDING_DEVICE:
							successMsg = "修改解除台裝置成功!";
							failMsg = "修改解除台裝置失敗，請確認是否連上網路";
							break;

						default:
							successMsg = "修改成功!";
							failMsg = "修改失敗!";
							break;
					}

					if (updateResult != null && "00".equals(updateResult.errorcode)) {
						// A successful password change with a known loginId saves the new password
						// through DataManager. Only after the user dismisses the message does it
						// open LoginActivity with a clear-top intent and finish this page; with an
						// empty loginId only the plain success message appears.
						if (updateType == RequestType.PASS_WORD && !TextUtils.isEmpty(loginId)) {
							DataManager.getInstance().updatePassword(loginId, (String) updateRequest.parameters.get("pw"));

							DialogUtils.showMessage(AccountDataSettingActivity.this, getString(R.string.remind), successMsg, (dialog, which) -> {
								dialog.dismiss();

								startClearTopIntent(new Intent(AccountDataSettingActivity.this, LoginActivity.class));
								ActivityStack.finishActivity(AccountDataSettingActivity.class);
								finish();
							});
						} else {
							DialogUtils.showMessage(AccountDataSettingActivity.this, getString(R.string.remind), successMsg);
						}
					} else {
						DialogUtils.showMessage(AccountDataSettingActivity.this, getString(R.string.remind), failMsg);
					}

					cancelLoading();

					// As in MergeAccountTask, the posted Runnable removes itself and cancels
					// updateTask once it has run.
					mainHandler.removeCallbacks(this);
					TaskRunner.cancel(updateTask);
				}
			});
        }
    }

    /**
     * Asks the user to confirm merging the shown member number with the entered one; only the
     * positive button calls mergeAccount, and the negative one does nothing.
     */
    private void confirmMerge(String number) {
    	DialogUtils.showConfirm(AccountDataSettingActivity.this, "資料正確", "確定要將此會員編號 " + account_number.getText() + " 與 " + number + " 合併。當2組帳號進行合併後，未來使用哪組會員編號登入都可以，但都需要用主帳號（合併者）的密碼。請注意！帳號合併後，2組帳號共用4個載具。", (dialog, which) -> mergeAccount(number), (dialog, which) -> {
			});
        }

    //MARK - 准备资料
    private void initView() {
        // Each dialog's submit builds a TypedRequest with the app token, the ordinal of its
        // RequestType as a string in type, and one parameter (pw, mobile or email).
        // UpdateMemberTask later reads that same key back.
        passwordDialog = new RevisePwDialog(this, new RevisePwDialog.PasswordListener() {
            @Override
            public void onSubmit(String pw, String newPw) {
                TypedRequest typedRequest = new TypedRequest();
                typedRequest.token = BaseApplication.getInstance().getToken();

                RequestType requestType = RequestType.PASS_WORD;
                typedRequest.type = String.valueOf(requestType.ordinal());

                typedRequest.parameters.put("pw", newPw);
                updateMember(typedRequest, requestType);
            }

            @Override
            public void onCancel() {
                passwordDialog.dismiss();
            }
        });

        phoneDialog = new RevisePhoneNumberDialog(this, new RevisePhoneNumberDialog.PhoneListener() {
            @Override
            public void onSubmit(String number) {
                TypedRequest typedRequest = new TypedRequest();
                typedRequest.token = BaseApplication.getInstance().getToken();

                RequestType requestType = RequestType.CELL_PHONE;
                typedRequest.type = String.valueOf(requestType.ordinal());

                typedRequest.parameters.put("mobile", number);
                updateMember(typedRequest, requestType);
            }

            @Override
            public void onCancel() {
                phoneDialog.dismiss();
            }
        });

        emailDialog = new ReviseEmailDialog(this, new ReviseEmailDialog.EmailListener() {
            @Override
            public void onSubmit(String emailStr) {
                Logger.log("AccountDataSettingActivity onConfrim ");
                TypedRequest typedRequest = new TypedRequest();
                typedRequest.token = BaseApplication.getInstance().getToken();

                RequestType requestType = RequestType.EMAIL;
                typedRequest.type = String.valueOf(requestType.ordinal());

                typedRequest.parameters.put("email", emailStr);
                updateMember(typedRequest, requestType);
            }

            @Override
            public void onCancel() {
                emailDialog.dismiss();
            }
        });

        // The merge dialog reports a number and a name; only the number is used, and it goes to
        // confirmMerge rather than straight to mergeAccount.
        mergeDialog = new MergeMemberDialog(this, (number, name) ->
                confirmMerge(number), mainHandler);

		// This must be set before any merge can finish, because MergeAccountTask inflates its rows
		// with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Adds one row per child account, in order; only the first row (i == 0) shows the label
        // and turns on the bottom divider, so three children give three rows with the label on the
        // first only.
        for (int i = 0; i < memberData.child.length; i++) {
			final View child_account_item = inflater.inflate(R.layout.child_account_item, null, true);

			if (i == 0) {
				TextView divider = child_account_item.findViewById(R.id.account_new_label);
				divider.setVisibility(View.VISIBLE);
				bottom_divider.setVisibility(View.VISIBLE);
				showDivider = false;
			}

			TextView account = child_account_item.findViewById(R.id.account_number);
			account.setText(memberData.child[i].id);

			account_merge_container.addView(child_account_item);
		}

		// The fields start from memberData; handleLoadedCursor later replaces the password text
		// and the dialog's current password once the account row loads.
		account_number.setText(emptyIfNull(memberData.no));
        password.setText(emptyIfNull(memberData.pw));
        cell_phone.setText(emptyIfNull(memberData.mobile));
        email.setText(emptyIfNull(memberData.email));
        passwordDialog.setCurrentPassword(memberData.pw);

        password_button.setOnClickListener(clickListener);
        password_button.setOnClickListener(clickListener);
        cell_phone_button.setOnClickListener(clickListener);
        email_button.setOnClickListener(clickListener);
        merge_button.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
    }

	/**
	 * Shows loading and starts loader id 1; LoaderManager.initLoader reuses an existing loader
	 * with that id instead of creating a new one, and the data arrives in onLoadFinished.
	 */
	public void initLoader() {
		showLoading();

		getSupportLoaderManager().initLoader(1, loaderArgs, this);
	}

	/**
	 * Forwards to handleLoadedCursor; onLoadFinished reaches the handler through here.
	 */
	public void deliverCursor(Loader<Cursor> loader, Cursor data) {
		handleLoadedCursor(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		handleLoadedCursor(loader, null);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id != 1) return null;

		CursorLoader cursorLoader = new CursorLoader(this, NorvivelProvider.ACCOUNT_URI, null, null, null, null);
		// Limit how often content changes trigger a reload
		cursorLoader.setUpdateThrottle(1000L);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		deliverCursor(loader, data);
	}

	/**
	 * Reads only the first row, and only when the cursor is valid, comes from loader 1 and can
	 * move to that row; it then sets loginId, loginPassword, the password text and the dialog's
	 * current password. cancelLoading runs in every case, so an empty result still ends the
	 * loading that initLoader started.
	 */
	private void handleLoadedCursor(Loader<Cursor> loader, Cursor cursor) {
		Logger.log(" " + TAG + " cursorLoader.getId " + loader.getId() + " DBUtil.notEmptyCursor " + CursorUtils.isValid(cursor));
		if (CursorUtils.isValid(cursor) && loader.getId() == 1 && cursor.moveToFirst()) {
			AccountInfo accountInfo = AccountInfo.fromCursor(cursor);

			loginId = accountInfo.accountNumber;
			loginPassword = accountInfo.password;

			password.setText(accountInfo.password);
			passwordDialog.setCurrentPassword(accountInfo.password);
		}

		cancelLoading();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_data_setting);

        unbinder = ButterKnife.bind(this);
        loadBindingDevice();
        initView();
    }

	@Override
	protected void onResume() {
		super.onResume();

        initLoader();
    }
}
