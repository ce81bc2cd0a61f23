/*
 * Shows the settings menu, loads member data each time the screen resumes, and opens sub-screens
 * with that data. Registered users see every SettingMenuItem and a logout button, while others see
 * three items and a button with different text. LoadMemberDataTask fetches the member data and
 * records the device flagged "Y" as the current device. It then posts cancelLoading through the
 * handler. Menu taps forward memberData as extras to the account, device, about and push screens,
 * and do nothing while it is null. Back and logout clicks go to SettingClickListener.
 */
package com.norvivel.baby.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.activity.MainActivity;
import com.norvivel.baby.activity.module.genitem.GenSettingMenu;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.ActivityStack;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.BindingDeviceResult;
import com.norvivel.baby.http.api.response.MemberDataResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.util.ArrayList;

import adapter.DataAdapter;

import app.api.ApiClient;
import app.api.ImageCache2;

import app.effect.DataManager;

import enums.SettingMenuItem;

import dialog.DialogUtils;

import util.AppUtils;
import util.TaskRunner;

import app.video.ui.SafeClickListener;

public class SettingActivity extends JActivity {

	@BindView(R.id.list) protected ListView list;
	@BindView(R.id.logout) protected Button logout;
	@BindView(R.id.back) protected RecyclingImageView back;
	private DataAdapter adapter;
	private LoadMemberDataTask loadTask;
	/**
	 * Filled by LoadMemberDataTask and null until a fetch returns data, or after onFinish. While
	 * it is null, the menu items that need it do nothing.
	 */
	private MemberDataResult memberData;

	private final Handler handler = new Handler();
	/**
	 * Number of the device whose devicesThis is "Y", passed to the account screen. It stays empty
	 * if none is flagged, and if several are flagged the last one wins.
	 */
	private String currentDeviceNo = "";
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		unbinder = ButterKnife.bind(this);
		initView();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Cancels the pending load and drops posted runnables so no callback touches this screen
		// after it finishes.
		TaskRunner.cancel(loadTask);
		handler.removeCallbacksAndMessages(null);
		memberData = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so data changed in sub-screens, such as an unbound device, is
		// fetched again on return.
		loadMemberData();
	}
	
	private void loadMemberData() {
		// Paired with the cancelLoading that LoadMemberDataTask posts even when it was cancelled.
		this.showLoading();
		if(loadTask != null) {
			// Marks the old task cancelled, so that if it has not started it skips the fetch.
			loadTask.cancelled = true;
			TaskRunner.cancel(loadTask);
		}
		TaskRunner.execute(loadTask = new LoadMemberDataTask());
	}
	
	private class LoadMemberDataTask implements Runnable {
		public boolean cancelled = false;
		
		@Override
		public void run() {
			// A cancelled task leaves memberData and currentDeviceNo as they were. Otherwise
			// memberData is replaced, and may become null.
			if(!cancelled) {
				memberData = ApiClient.getInstance().getMemberData();
				if(memberData != null && AppUtils.isNotEmpty(memberData.devices)) {
					for(BindingDeviceResult res: memberData.devices) {
						// equals is called on devicesThis, so every device entry must have it set.
						if(res.devicesThis.equals("Y")) {
							currentDeviceNo = res.devicesNo;
						}
					}
				}
			}
			// Posted whether or not the fetch ran, so the loading indicator is always cleared.
			handler.post(new Runnable() {
				@Override
				public void run() {
					cancelLoading();
					handler.removeCallbacks(this);
				}
			});
		}
	}
	
	/**
	 * Returns true only when an account exists and the experience-play flag is off. Otherwise it
	 * returns false and, when forceCreate is set, dismisses any open dialog and shows a new
	 * message dialog.
	 */
	private boolean checkRegistered(boolean forceCreate) {
		boolean isFromExperiencePlay = getBooleanFromPreference("IS_FROM_EXPERIENCE_PLAY_TAG", false);
		if(DataManager.getInstance().hasAccount() && !isFromExperiencePlay) {
			return true;
		}
		else {
			if(forceCreate) {
				if(dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				dialog = DialogUtils.showMessage(this, R.string.dialog_title, R.string.dialog_activate_account);
			}
			return false;
		}
	}
	/**
	 * 登出 (將會員本機資料清掉、回登入頁面)
	 */
	final void logout() {
		// Clears preferences and the image cache, then restartTo clears the token and the Account
		// table before switching screens.
		clearPreference();
		ImageCache2.clearAll();
		restartTo(LoginActivity.class);
	}

	private void openActivity(Class activityCls) {
		startActivity(new Intent(this, activityCls));
	}

	private void initView() {
		adapter = new DataAdapter(this, new GenSettingMenu());
		boolean isFromExperiencePlay = getBooleanFromPreference("IS_FROM_EXPERIENCE_PLAY_TAG", false);
		// Passing false decides the menu variant without showing a dialog.
		if(checkRegistered(false) && !isFromExperiencePlay) {
			logout.setText("登出");
			adapter.setObjectArray(SettingMenuItem.values());
		}
		else {
			String login_text = "註冊";
			logout.setText(login_text);
			ArrayList datas = new ArrayList();
			datas.add(SettingMenuItem.USED_TIME);
			datas.add(SettingMenuItem.SOUND_EFFECT);
			datas.add(SettingMenuItem.ABOUNT_NORVIVEL);
			adapter.setArrayList(datas);
		}
		list.setAdapter(adapter);
		back.setOnClickListener(backLogoutListener);
		logout.setOnClickListener(backLogoutListener);
		list.setOnItemClickListener(itemClickListener);
	}

	private void restartTo(Class activityCls) {
		// Clears the token and the Account table, starts the target with a clear-top intent, then
		// finishes this screen, MainActivity and every activity that ActivityStack tracks.
		BaseApplication.getInstance().setToken("");
		DataManager.clearTable("Account");
		startClearTopIntent(new Intent(this, activityCls));
		finish();
		ActivityStack.finishActivity(MainActivity.class);
		ActivityStack.finishAll();
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView adapterView, View view, int position, long itemId) {
			// Both menu variants fill the adapter with SettingMenuItem values, so this cast holds.
			SettingMenuItem item = (SettingMenuItem) adapter.getItem(position);
			switch (item) {
				case USED_TIME:
					openActivity(UsedTimeRemindActivity.class);
					break;
				case SOUND_EFFECT:
					openActivity(AudioSettingActivity.class);
					break;
				case ACCOUNT_SETTING: {
					if(memberData != null) {
						Intent it = new Intent(SettingActivity.this, AccountDataSettingActivity.class);
						Bundle buns = new Bundle();
						// BindingDevicesActivity reads the data back under this same key.
						buns.putParcelable("BINDING_DEVICE_DATA", memberData);
						buns.putString("CurrentdevicesNo", currentDeviceNo);
						it.putExtras(buns);
						startActivity(it);
					}
					break;
				}
				case BIND_DEVICE: {
					if(memberData != null) {
						Intent it = new Intent(SettingActivity.this, BindingDevicesActivity.class);
						Bundle buns = new Bundle();
						buns.putParcelable("BINDING_DEVICE_DATA", memberData);
						it.putExtras(buns);
						startActivity(it);
					}
					break;
				}
				case ABOUNT_NORVIVEL:
					// The about screen opens only when memberData has a non-empty about value,
					// which is passed under ERIC_WEB_URL_TAG.
					if(memberData != null && !TextUtils.isEmpty(memberData.about)) {
						String eric_web_url = memberData.about;
						Intent it = new Intent(SettingActivity.this, AboutNorvivelActivity.class);
						Bundle buns = new Bundle();
						buns.putString("ERIC_WEB_URL_TAG", eric_web_url);
						it.putExtras(buns);
						startActivity(it);
					}
					break;
				case GCM: {
					if(memberData != null) {
						Intent it = new Intent(SettingActivity.this, PushMessageActivity.class);
						Bundle buns = new Bundle();
						// Each flag is true only for the string "1", so null or any other value
						// becomes false. The keys match those PushMessageActivity reads.
						buns.putBoolean("Pushchild_TAG", "1".equals(memberData.pushchild));
						buns.putBoolean("Pushparent_TAG", "1".equals(memberData.pushparent));
						buns.putBoolean("Pushofficial_TAG", "1".equals(memberData.pushofficial));
						buns.putBoolean("Pushnewunit_TAG", "1".equals(memberData.pushnewunit));
						buns.putBoolean("Pushsolution_TAGS", "1".equals(memberData.pushsolution));
						it.putExtras(buns);
						startActivity(it);
					}
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 返回/登出事件
	 */
	private final SafeClickListener backLogoutListener = new SettingClickListener(this, this);

}
