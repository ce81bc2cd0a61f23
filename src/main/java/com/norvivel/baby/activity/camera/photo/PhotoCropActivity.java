/*
 * Loads the photo named in the starting intent, turns it by the given angle and shows it in the
 * crop view with a movable frame. It returns either the framed part as a PNG file or a cancel.
 * onCreate binds the views, builds the photo through loadRotatedPhoto, hands it to the crop view,
 * sets up the frame with resetShape, and only then wires the three buttons to one click listener.
 * onFinish empties the crop view so the shared picture holder lets go of the photo.
 */
package com.norvivel.baby.activity.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.crop.CropImageView;
import com.norvivel.baby.crop.CropShape;
import com.norvivel.baby.crop.RotatedBitmap;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import app.effect.PhotoSaver;

import app.video.ui.BitmapLoader;
import app.video.ui.SafeClickListener;

import util.AppUtils;
import util.StoragePaths;

/**
 * 裁切照片畫面
 * The photo is shown turned by "Rotate_Angle", so the crop and the returned file carry that
 * rotation. Crop saves the framed part and returns its path under "Adjust_Photo_Path"; back
 * returns RESULT_CANCELED.
 */
public class PhotoCropActivity extends JActivity {

	/**
	 * 裁切框與照片
	 */
	@BindView(R.id.crop_photo)
	protected CropImageView crop_photo;

	/**
	 * 回到上一頁
	 */
	@BindView(R.id.back)
	protected RecyclingImageView back;

	/**
	 * 裁切並存下圖片
	 */
	@BindView(R.id.crop)
	protected RecyclingImageView crop;

	/**
	 * 裁切框回到預設
	 */
	@BindView(R.id.reset_container)
	protected LinearLayout reset_container;

	/**
	 * Every crop is written to this one fixed path, and that same path is what the caller
	 * receives.
	 */
	private final String cropPhotoPath = StoragePaths.TEMP_DIR + "eric_photo_crop_temp.png";
	private final BitmapLoader bitmapLoader = new BitmapLoader();
	/**
	 * Set only in onCreate. resetShape and cropPhoto read its size without a null check, which
	 * holds because the buttons are wired only after a non-null photo.
	 */
	private Bitmap photo;

	private final SafeClickListener clickListener = new SafeClickListener(this) {
		@Override
		protected void onSafeClick(View v) {
			markClicked();
			if (v == crop) {
				cropPhoto();
			} else if (v == reset_container) {
				resetShape();
			} else if (v == back) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}
	};

	/**
	 * A null bitmap comes back when the file cannot be decoded.
	 */
	private Bitmap loadRotatedPhoto(String path, float angle) {
		Bitmap bitmap = bitmapLoader.loadBitmap(path);
		// The remainder test skips the copy for any whole turn: 0, 360 and -720 return the loaded
		// bitmap itself, while 450 leaves 90 and is rotated.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// A quarter turn swaps the sides, so a 4000x3000 file becomes a 3000x4000 bitmap; the last
		// argument smooths the resampled pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The crop frame starts centred over four fifths of the photo, and can be moved and sized
	 * within the photo only.
	 */
	private void resetShape() {
		int width = photo.getWidth();
		int height = photo.getHeight();
		CropShape shape = new CropShape(crop_photo);
		shape.setup(crop_photo.getUnrotatedMatrix(), new Rect(0, 0, width, height),
				new RectF(width / 10f, height / 10f, width * 9 / 10f, height * 9 / 10f), false);
		// Clearing first keeps a single shape, the one cropPhoto reads at index 0.
		crop_photo.clearShapes();
		crop_photo.addShape(shape);
	}

	/**
	 * The crop rectangle is in photo pixels.
	 */
	private void cropPhoto() {
		if (crop_photo.shapes.isEmpty()) {
			return;
		}
		Rect rect = crop_photo.shapes.get(0).getCropRect();
		// intersect clips the frame to the photo and is false when nothing overlaps, and then
		// nothing is saved. Example: (-5, 10, 50, 60) becomes (0, 10, 50, 60). A true result means
		// the clipped size is never zero.
		if (!rect.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
			return;
		}
		crop_photo.setIsSaving(true);
		Bitmap cropped = Bitmap.createBitmap(photo, rect.left, rect.top, rect.width(), rect.height());
		PhotoSaver.saveBitmapAsPng(cropped, cropPhotoPath);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("Adjust_Photo_Path", cropPhotoPath);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_crop);
		unbinder = ButterKnife.bind(this);

		if (AppUtils.hasExtras(this)) {
			Bundle extras = getIntent().getExtras();
			// A missing Rotate_Angle reads as 0, so the photo stays unturned.
			photo = loadRotatedPhoto(extras.getString("Adjust_Photo_Path"), extras.getFloat("Rotate_Angle"));
		}
		// Nothing to crop: the editor keeps its photo.
		if (photo == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		// The rotation is already in the photo. The view fits it on its first layout and then
		// brings the frame in step.
		crop_photo.setImageRotateBitmapResetBase(new RotatedBitmap(photo, 0), true);
		resetShape();

		back.setOnClickListener(clickListener);
		crop.setOnClickListener(clickListener);
		reset_container.setOnClickListener(clickListener);
	}

	@Override
	public void onFinish() {
		// A RotatedBitmap without a bitmap clears the picture and the static record in CropHelper,
		// which would otherwise keep the photo after this screen closes.
		crop_photo.clearShapes();
		crop_photo.setImageRotateBitmapResetBase(new RotatedBitmap(null, 0), true);
	}
}
