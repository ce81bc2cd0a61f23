// A plain stand-in for the outside SquareCamera library (a square camera screen over android.hardware.Camera), written from its callers.
package com.desmond.squarecamera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The surface the camera previews on. While focus is ready, a tap asks the camera to focus; focus
 * is ready again once the camera has answered.
 */
public class SquareCameraPreview extends SurfaceView {

    private Camera camera;
    private boolean isFocusReady;

    public SquareCameraPreview(Context context) {
        super(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setIsFocusReady(boolean isFocusReady) {
        this.isFocusReady = isFocusReady;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the end of a tap is acted on, with no pinch zoom and no focus area at the touch
        // point; SquareCamera's own preview handles both.
        if (event.getAction() == MotionEvent.ACTION_UP && camera != null && isFocusReady) {
            isFocusReady = false;
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    isFocusReady = true;
                }
            });
        }
        return true;
    }
}
