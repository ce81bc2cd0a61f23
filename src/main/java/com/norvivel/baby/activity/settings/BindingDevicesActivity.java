/*
 * Lists the devices bound to the member and lets the user unbind one. The device list arrives as a
 * parcelable in the launching intent. Tapping a row records its position in selectedPosition and
 * asks for confirmation. On confirm, a request carrying the device number runs through TaskRunner
 * as UnbindDeviceTask, which posts UnbindResultTask on the shared handler. UnbindResultTask then
 * reads the task's result, deviceName and thisDeviceFlag, plus this activity's devices, adapter
 * and selectedPosition.
 */
package com.norvivel.baby.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.genitem.GenBingDeviceItem;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.BindingDeviceResult;
import com.norvivel.baby.http.api.response.EricUpdateMemberDataResult;
import com.norvivel.baby.http.api.response.MemberDataResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.Arrays;

import adapter.DataAdapter;

import app.api.ApiClient;

import app.video.ui.SafeClickListener;

import enums.RequestType;

import dialog.DialogUtils;

import requests.TypedRequest;

import util.AppUtils;
import util.TaskRunner;

/**
 * 解除綁定裝置
 *
 */
public class BindingDevicesActivity extends JActivity {

	@BindView(R.id.list) protected ListView list;
	@BindView(R.id.back) protected RecyclingImageView back;

	/**
	 * Created while the activity is built on the main thread, so runnables that UnbindDeviceTask
	 * posts here run where views may be touched.
	 */
	final Handler handler = new Handler();
	ArrayList devices = new ArrayList();
	DataAdapter adapter;
	/**
	 * Index of the row awaiting unbind, with -1 meaning none. UnbindResultTask removes that index
	 * from devices on success and resets it to -1 on either outcome.
	 */
	int selectedPosition = -1;
	/**
	 * Kept so that a new unbind request can ask TaskRunner to cancel the previous one before
	 * replacing it.
	 */
	private UnbindDeviceTask unbindTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_devices);
		unbinder = ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		devices.clear();
		adapter = new DataAdapter(this, new GenBingDeviceItem());
		MemberDataResult data = null;
		if(AppUtils.hasExtras(this)) {
			// SettingActivity puts the MemberDataResult under this same key, and its devices array
			// fills the list.
			data = getIntent().getExtras().getParcelable("BINDING_DEVICE_DATA");
			devices.addAll(Arrays.asList(data.devices));
			adapter.setArrayList(devices);
		}
		list.setAdapter(adapter);

		back.setOnClickListener(new SafeClickListener(this) {
			@Override
			protected void onSafeClick(View v) {
				markClicked();
				finish();
			}
		});

		final BindingDevicesActivity activity = this;
		list.setOnItemClickListener((parent, view, position, id) -> {
            activity.selectedPosition = position;
            BindingDeviceResult res = (BindingDeviceResult) parent.getAdapter().getItem(position);
            DialogUtils.showConfirm(
            		activity,
            		R.drawable.frame_round_corners,
            		"確定解除此臺裝置",
             		"您是否確定要解除\"" + res.devicesNM + "\"與我的巧虎APP的連結？",
             		(dialog, which) -> {
                        TypedRequest params = new TypedRequest();
                        params.token = BaseApplication.getInstance().getToken();
                        // The type sent is the ordinal of BINDING_DEVICE, so reordering the
                        // RequestType enum changes the value the server receives.
                        params.type = String.valueOf(RequestType.BINDING_DEVICE.ordinal());
                        params.parameters.put("devicesNo", res.devicesNo);
                        // devicesThis is carried through so the result handler knows whether the
                        // unbound device is the one running the app.
                        unbindDevice(params, res.devicesThis, res.devicesNM);
                        dialog.dismiss();
            		},
                     (dialog, which) -> {
						 dialog.dismiss();
					 });

        });
	}
	
	private void unbindDevice(TypedRequest params, String thisDeviceFlag, String deviceName) {
		// The loading indicator shown here is cleared by UnbindResultTask once the reply has been
		// handled.
		this.showLoading();
		if(unbindTask != null) {
			TaskRunner.cancel(unbindTask);
		}
		TaskRunner.execute(unbindTask = new UnbindDeviceTask(params, thisDeviceFlag, deviceName));
	}
	
	/**
	 * 解除綁定裝置(背景執行緒做事)
	 *
	 */
	class UnbindDeviceTask implements Runnable {

		/**
		 * Captures the outer activity so UnbindResultTask can reach its fields through this task.
		 */
		final BindingDevicesActivity activity = BindingDevicesActivity.this;
		private TypedRequest params;
		String deviceName;
		String thisDeviceFlag;
		EricUpdateMemberDataResult result;
		
		private UnbindDeviceTask(TypedRequest params, String thisDeviceFlag, String deviceName) {
			this.params = params;
			this.thisDeviceFlag = thisDeviceFlag;
			this.deviceName = deviceName;
		}
		
		@Override
		public void run() {
			// The result is stored on the task before posting, and UnbindResultTask treats a null
			// result as failure.
			result = ApiClient.getInstance().updateMemberData(params);
			handler.post(new UnbindResultTask(this));
		}	
	}

}
