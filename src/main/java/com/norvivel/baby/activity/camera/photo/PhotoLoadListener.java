/*
 * Receives the download callbacks for the overlay image of PhotoAdornmentActivity and puts the
 * result into its frame view. preLoadData shows a placeholder, and errors are only logged.
 * onResponse decodes the cached file according to the activity's editType and fits it with the
 * activity's PhotoMatrixHelper, so that the matrix later read when saving matches what is shown.
 */
package com.norvivel.baby.activity.camera.photo;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import util.AppUtils;

class PhotoLoadListener implements FileLoader.FileLoaderListener {

	/**
	 * Used for its frame view, bitmap loader, matrix helper, edit type, download manager and
	 * loaded flag.
	 */
	final PhotoAdornmentActivity outer;
	
	PhotoLoadListener(PhotoAdornmentActivity activity){
		outer = activity;
	}
	
	@Override
	public void preLoadData() {
		outer.frame.setImageResource(R.drawable.preload_data);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.logError(error);
	}

	@Override
	public void onResponse(FileLoader.FileLoaderContainer container, boolean isImmediate) {	
		// Measures the view before its width and height are read for decoding and fitting.
		outer.frame.measure(0, 0);
		
		if (container.getCacheFile() != null && outer.editType != null) {
			switch (outer.editType) {
			case FRAME:
				// A frame is decoded at the frame view's size and fitted to that view through the
				// base matrix.
				Bitmap bmpBitmap = outer.bitmapProcessor.loadBitmap(container.getCacheFile().getPath(), outer.frame.getWidth(), outer.frame.getHeight(), false);
				if (bmpBitmap != null) {
					Reference<Bitmap> temp = new WeakReference<Bitmap>(bmpBitmap);
					outer.photoMatrixHelper.fitFrame(temp.get().getWidth(), temp.get().getHeight(), outer.frame.getWidth(), outer.frame.getHeight());
					outer.frame.setImageMatrix(outer.photoMatrixHelper.getBaseMatrix());
					outer.frame.setImageBitmap(null);
					outer.frame.setImageBitmap(temp.get());
					temp.clear();
				}
				break;
			case MARK:
				// A mark is decoded within 1024x768 and fitted with a 0.25 factor. The touch
				// listener lets the user move it and keeps the view on the helper's current
				// matrix, which the save step uses.
				Bitmap outBitmap = outer.bitmapProcessor.loadBitmap(container.getCacheFile().getPath(),1024, 768, false);
				if (outBitmap != null) {
					Reference<Bitmap> temp = new WeakReference<Bitmap>(outBitmap);
					outer.photoMatrixHelper.fitMark(outBitmap.getWidth(), outBitmap.getHeight(), outer.frame.getWidth(), outer.frame.getHeight(), 0.25F);
					outer.frame.setImageMatrix(outer.photoMatrixHelper.getBaseMatrix());
					outer.frame.setOnTouchListener((v, event) -> {
								outer.photoMatrixHelper.onTouch(event);
								outer.frame.setImageMatrix(outer.photoMatrixHelper.getCurrentMatrix());
								outer.frame.invalidate();
								return true;
					});
					outer.frame.setImageBitmap(null);
					outer.frame.setImageBitmap(temp.get());
					temp.clear();
				}
				break;
			default:
				break;
			}
			// Set even when decoding returned null, which allows saving to go ahead.
			outer.frameLoaded = true;									
			// Drops any other queued requests for the same URL once one response has been handled.
			outer.volleyManager.getRequestQueue().cancelAll(container.getRequestUrl());					
		} else {
			// With no cached file, the placeholder stays and frameLoaded remains unchanged.
			outer.frame.setImageResource(R.drawable.preload_data);
		}
	}
}
