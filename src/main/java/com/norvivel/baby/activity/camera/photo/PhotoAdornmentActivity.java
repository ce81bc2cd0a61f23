/*
 * Lets the user lay a frame or a mark over a photo passed in through the intent extras
 * "Adjust_Photo_Path" and "Rotate_Angle", then composes the result and returns its path. onCreate
 * binds the views, builds the list adapter for the edit type, wires the helpers, and then starts
 * two loads: the frame list, and a background decode of the photo at the photo view's laid-out
 * size. List refreshes and item selections are posted as Runnables on a Handler made on the
 * activity's thread. Downloaded frame images arrive through PhotoLoadListener, which sets
 * frameLoaded. Saving passes the paths, the current matrix and the sizes to PhotoSaver, whose
 * callback sets the result and finishes.
 */
package com.norvivel.baby.activity.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.norvivel.baby.activity.camera.data.PhotoEditType;
import com.norvivel.baby.activity.module.genitem.GenListFrameItem;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.http.api.response.EricCameraResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.TwoWayGridView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.DataAdapter;

import app.api.DownloadManager;

import app.effect.FrameListLoader;
import app.effect.PhotoSaver;

import app.video.ui.BitmapLoader;
import app.video.ui.PhotoMatrixHelper;
import app.video.ui.SafeClickListener;

import frame.FrameListType;

import dialog.DialogUtils;

import util.AppUtils;
import util.StoragePaths;
import util.TaskRunner;

/**
 * 表示圖片loadingFrame設置畫面
 * 
 */
public class PhotoAdornmentActivity extends JActivity {

	/**
	 * 回到上一頁
	 */
	@BindView(R.id.back)
	protected RecyclingImageView back;

	/**
	 * 完成效果 並存下圖片
	 */
	@BindView(R.id.save)
	protected RecyclingImageView save;

	/**
	 * 圖片顯示
	 */
	@BindView(R.id.photo)
	protected RecyclingImageView photo;
	/**
	 * 圖片效果顯示
	 */
	@BindView(R.id.frame)
	protected RecyclingImageView frame;

	@BindView(R.id.photo_container)
	protected RelativeLayout photo_container;

	@BindView(R.id.title)
	protected TextView title;
	
	@BindView(R.id.frame_list)
	protected TwoWayGridView frame_list;	
	
	/**
	 * Composes the source photo with the selected frame into tempPhotoPath and reports back
	 * through composeCallback.
	 */
	private PhotoSaver imageComposer;
	/** 結果回傳 */
	private final Intent resultIntent = new Intent();
	/** 結果回傳bundle */
	private final Bundle resultBundle = new Bundle();
	
	/**
	 * Holds the base and current matrices for the frame view: PhotoLoadListener fits them, touches
	 * move them in MARK mode, and saveAdornedPhoto reads the current one.
	 */
	PhotoMatrixHelper photoMatrixHelper;
	
	private GenListFrameItem frameItem;
	private DataAdapter frameAdapter;
	
	/**
	 * Package-private, like volleyManager, editType and frameLoaded, so that PhotoLoadListener can
	 * reach it through its activity reference.
	 */
	final BitmapLoader bitmapProcessor = new BitmapLoader();
	DownloadManager volleyManager;
	private FrameListLoader frameListLoader;	
	private final Handler handler = new Handler();
	/**
	 * Keeps the last posted selection so that a newer click can remove it from the handler before
	 * it runs, and only the latest click loads.
	 */
	private FrameSelectTask pendingSelection;	
	private BitmapLoadTask resizeTask;
	
	/**
	 * Target file for the composed image; the same path is returned to the caller under
	 * "Adjust_Photo_Path".
	 */
	private final String tempPhotoPath = StoragePaths.TEMP_DIR + "eric_photo_add_photo_temp.png";
	/**
	 * Set by PhotoLoadListener once a download response arrives. While it is false and a non-empty
	 * URL is selected, saving is refused.
	 */
	boolean frameLoaded = false;
	/**
	 * Stays FRAME when the intent carries no extras.
	 */
	PhotoEditType editType = PhotoEditType.FRAME;
	
	/**
	 * On failure the views are cleared, but the activity stays open and no result is set.
	 */
	private final PhotoSaver.SaveCallback composeCallback = (success, outputPath) -> {
		cancelLoading();
		clearImages();
		if (success) {
			resultBundle.putString("Adjust_Photo_Path", tempPhotoPath);
			resultIntent.putExtras(resultBundle);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	};

	private class FrameSelectTask implements Runnable {
		public int position;

		private FrameSelectTask(final int position) {
			this.position = position;
		}

		@Override
		public void run() {
			// Chooses the list that matches the edit type, so the position indexes the same list
			// the adapter shows. Any other type does nothing.
			switch (editType) {
			case FRAME:
				loadFrameAt(position, frameListLoader.getFrameList());
				break;
			case MARK:
				loadFrameAt(position, frameListLoader.getMarkList());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on TaskRunner, away from the main thread. It decodes, rotates and scales the photo to
	 * the view size, then hands the bitmap to the handler so the view is set on the activity's
	 * thread.
	 */
	private class BitmapLoadTask implements Runnable {
		private int width;
		private int height;
		private Bitmap bitmap;

		/**
		 * 構造體
		 * 
		 * @param width
		 *            圖片寬
		 * @param height
		 *            圖片高
		 */
		private BitmapLoadTask(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public void run() {
			// Without extras, the path stays empty and the angle stays 0.
			String sourcePhotoPath = "";
			float rotateAngle = 0;
			// 檢查參數
			if (AppUtils.hasExtras(PhotoAdornmentActivity.this)) {
				sourcePhotoPath = getIntent().getExtras().getString("Adjust_Photo_Path");
				rotateAngle = getIntent().getExtras().getFloat("Rotate_Angle");
			}
			// 依照路徑取得Bitmap
			Bitmap bmpBitmap = bitmapProcessor.loadBitmap(sourcePhotoPath, false);
			if (bmpBitmap != null) {
				// The cast truncates the angle, so 89.7 becomes 89 degrees.
				bitmap = rotateAndScaleBitmap(bmpBitmap, (int) rotateAngle, width, height);
				Reference<Bitmap> temp = new WeakReference<Bitmap>(bmpBitmap);
				temp.clear();
				handler.post(new Runnable() {
					@Override
					public void run() {
						Reference<Bitmap> temp = new WeakReference<Bitmap>(bitmap);
						photo.setImageBitmap(null);
						photo.setImageBitmap(temp.get());
						temp.clear();
						// Cancels this task through TaskRunner and hides the loading indicator
						// that setupPhotoLayout showed. The failure branch does the same, so the
						// indicator is cleared either way.
						releaseResources();
						cancelLoading();
						handler.removeCallbacks(this);
					}
				});
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						releaseResources();
						cancelLoading();
						handler.removeCallbacks(this);
					}
				});
			}
		}

		private void releaseResources() {
			if (resizeTask != null) {
				TaskRunner.cancel(resizeTask);
			}
		}
	}

	/**
	 * Sets only the canceled result; every caller in this class then calls finish itself.
	 */
	public void cancelResult() {
		clearImages();
		setResult(Activity.RESULT_CANCELED, new Intent());
	}

	private void clearImages() {
		photo.setImageBitmap(null);
		frame.setImageBitmap(null);
	}
	
	/**
	 * Rotates the full source rectangle into a new bitmap, so 90 degrees turns 400x300 into
	 * 300x400, then scales it to width by height as ARGB_8888. A null input gives null.
	 */
	private Bitmap rotateAndScaleBitmap(Bitmap original, int degrees, int width, int height) {
		if (original != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
			Bitmap result = bitmapProcessor.scaleBitmap(null, rotated, width, height, Bitmap.Config.ARGB_8888);
			Reference<Bitmap> temp = new WeakReference<Bitmap>(rotated);
			temp.clear();
			return result;
		}
		return null;
	}	
	
	/**
	 * frameItem is created in initView, so this method must run after it. frameListLoader must
	 * exist before setupPhotoLayout calls load.
	 */
	private void setupHelpers() {
		imageComposer = new PhotoSaver(this, composeCallback);
		photoMatrixHelper = new PhotoMatrixHelper(this, PhotoMatrixHelper.Mode.Photo);
		volleyManager = new DownloadManager();

		photoMatrixHelper.init();
		
		back.setOnClickListener(clickListener);
		save.setOnClickListener(clickListener);		
		// Refreshes the adapter so the new selection shows, then replaces any queued selection
		// with one for this position.
		frameItem.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((DataAdapter) frame_list.getAdapter()).notifyDataSetChanged();
				if (pendingSelection != null) {
					handler.removeCallbacks(pendingSelection);
				}
				pendingSelection = new FrameSelectTask(position);
				handler.post(pendingSelection);
			}
		});
		
		frameListLoader = new FrameListLoader(this, new FrameListLoader.FrameListListener() {			
			@Override
			public void onLoaded(EricCameraResult eric) {				
				// Removing before posting keeps at most one queued refresh when several loads
				// finish close together.
				handler.removeCallbacks(refreshTask);
				showLoading();
				handler.post(refreshTask);
			}
		});		
	}
	
	/**
	 * An empty URL means no frame, so the view shows the transparent background. Otherwise the
	 * file is fetched and PhotoLoadListener receives the result.
	 */
	private void loadFrameImage(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			volleyManager.getFileLoader().get(imageUrl, new PhotoLoadListener(this));
		} else {
			frame.setImageResource(R.drawable.transparent_bg);			
		}		
	}	
	
	/**
	 * The photo is decoded only after the first layout pass, because the view's width and height
	 * are used as the scale target. The listener removes itself, so the decode starts once.
	 */
	private void setupPhotoLayout() {
		showLoading();
		frameListLoader.load(false, false);		
        photo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photo.measure(0,0);

                int w = photo.getWidth();
                int h = photo.getHeight();
                
                resizeTask = new BitmapLoadTask(w, h);
                TaskRunner.execute(resizeTask);

                photo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });		
	}	
	
	/**
	 * An empty selected URL means no frame is chosen, so saving goes ahead. The frame view's size
	 * is the output size, and nothing happens without extras.
	 */
	private void saveAdornedPhoto() {
		if (!frameLoaded && !TextUtils.isEmpty(frameItem.getSelectedUrl())) {
			DialogUtils.showMessage(this, getString(R.string.prompt_title), "圖片尚未下載完成，請耐心等候!!");
		} else {
			if (AppUtils.hasExtras(PhotoAdornmentActivity.this)) {
				String sourcePhotoPath = getIntent().getExtras().getString("Adjust_Photo_Path");
				float rotateAngle = getIntent().getExtras().getFloat("Rotate_Angle");
				PhotoEditType editMode = (PhotoEditType) getIntent().getExtras().getParcelable("Photo_Edit_Mode");				
				photo.measure(0, 0);
				int width = frame.getWidth();
				int height = frame.getHeight();
				imageComposer.startSaveEffect(sourcePhotoPath, frameItem.getSelectedUrl(), photoMatrixHelper.getCurrentMatrix(),
						(int) rotateAngle, width, height, tempPhotoPath, editMode);
			}
		}
	}	
	
	/**
	 * A non-empty list fills the adapter and shows its first entry at once. An empty list only
	 * notifies the adapter.
	 */
	private void applyFrameList(ArrayList arrayList) {
		if (AppUtils.isNotEmpty(arrayList)) {
			frameAdapter.setArrayList(arrayList);
			loadFrameImage(((EricCameraIConlistResult)arrayList.get(0)).imgurl);
		}
		frameAdapter.notifyDataSetChanged();		
	}	
	
	/**
	 * Ignores an empty list or a position past its end, for example position 5 in a 5-entry list.
	 */
	private void loadFrameAt(int position, ArrayList arrayList) {
		if (AppUtils.isNotEmpty(arrayList)) {
			if (position < arrayList.size()) {
				loadFrameImage(((EricCameraIConlistResult)arrayList.get(position)).imgurl);
			}
		}		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eric_camera_adornment);
        unbinder = ButterKnife.bind(this);
        
        // The order matters: initView creates frameItem and the adapter, setupHelpers uses
        // frameItem and creates frameListLoader, and setupPhotoLayout starts loading with it.
        initView();
        setupHelpers();       
        setupPhotoLayout();
    }
    
    private void initView() {
		// 檢查參數
		if (AppUtils.hasExtras(PhotoAdornmentActivity.this)) {
			// The parcelable is cast to PhotoEditType; it replaces the FRAME default whenever
			// extras exist.
			editType = (PhotoEditType) getIntent().getParcelableExtra("Photo_Edit_Mode");
		}    	
    	
		frameItem = new GenListFrameItem(this);
    	
		switch (editType) {
		case FRAME:
			frameItem.setDisplayMode(FrameListType.FRAME);
			break;
		case MARK:
			frameItem.setDisplayMode(FrameListType.MARK);
			break;
		default:
			break;
		}
		
		frameAdapter = new DataAdapter(this, frameItem);		
		frame_list.setAdapter(frameAdapter);
    }
    
    /**
     * 點擊事件
     */
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            switch (v.getId()) {
                case R.id.save:
                    saveAdornedPhoto();
                    break;
                case R.id.back:
                // reset takes the same path as back: the result is canceled and the activity
                // closes.
                case R.id.reset:
                    cancelResult();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Shows the loaded list that matches editType in the adapter, then hides the loading indicator
     * shown in onLoaded.
     */
    private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			switch (editType) {
			case FRAME:
				applyFrameList(frameListLoader.getFrameList());
				break;
			case MARK:
				applyFrameList(frameListLoader.getMarkList());
				break;
			default:
				break;
			}
			cancelLoading();
			handler.removeCallbacks(refreshTask);
		}
    };    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the canceled result and finishes, then still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.KEYCODE_BACK) {
            cancelResult();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
