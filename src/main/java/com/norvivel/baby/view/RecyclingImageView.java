/*
 * Keeps the displayed count of each RecyclingBitmapDrawable right as images come and go on this
 * view. Every change of image goes through setImageDrawable, which marks the new drawable as shown
 * and the old one as no longer shown, looking into LayerDrawable layers at any depth. Leaving the
 * window clears the image only when some layer is recyclable, and that clearing is what sends the
 * notice.
 */
package com.norvivel.baby.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.android.displayingbitmaps.util.RecyclingBitmapDrawable;

/**
 * ImageView that tells a RecyclingBitmapDrawable when it starts and stops showing it, so the
 * bitmap can be recycled once no view shows it and no cache holds it.
 */
@SuppressLint("AppCompatCustomView")
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A recyclable image is let go when the view leaves its window. Other images, such as the ones
     * the layout sets, stay, so a dialog shown again keeps its icons.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clearing through setImageDrawable is what sends the old drawable its not-displayed
        // notice.
        if (isRecyclable(getDrawable())) {
            setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        final Drawable previousDrawable = getDrawable();
        super.setImageDrawable(drawable);
        // The new drawable is counted first, so one set again on the same view keeps its count.
        notifyDrawable(drawable, true);
        notifyDrawable(previousDrawable, false);
    }

    /**
     * True if the drawable, or any layer at any depth inside a LayerDrawable, is a
     * RecyclingBitmapDrawable; null and other drawables give false.
     */
    private static boolean isRecyclable(Drawable drawable) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            return true;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                if (isRecyclable(layerDrawable.getDrawable(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the shown state to each RecyclingBitmapDrawable found, walking nested layers; null is
     * ignored because instanceof is false for it.
     */
    private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}
