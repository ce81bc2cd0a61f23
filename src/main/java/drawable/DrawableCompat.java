package drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Helper for accessing features in {@link Drawable}.
 */
public abstract class DrawableCompat {
  /**
   * Calls {@link Drawable#isAutoMirrored()}.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @return true if this Drawable will be automatically mirrored
   */
  public static boolean isAutoMirrored(Drawable drawable) {
    // No API-level check is made by any method here. Callers must run where the Drawable method
    // being called exists.
    return drawable.isAutoMirrored();
  }

  /**
   * Calls {@link Drawable#jumpToCurrentState()}.
   *
   * @param drawable Drawable to call against
   */
  public static void jumpToCurrentState(Drawable drawable) {
    // This delegates with no state check of its own.
    drawable.jumpToCurrentState();
  }

  /**
   * Calls {@link Drawable#setAutoMirrored(boolean)}.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @param mirrored Set to true to have this Drawable automatically mirrored
   *          to match the layout direction.
   */
  public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
    // The flag is passed through unchanged.
    drawable.setAutoMirrored(mirrored);
  }

  /**
   * Calls {@link Drawable#setHotspot(float, float)}.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @param x The x coordinate of the center of the hotspot
   * @param y The y coordinate of the center of the hotspot
   */
  public static void setHotspot(Drawable drawable, float x, float y) {
    // Coordinates are passed through unchanged.
    drawable.setHotspot(x, y);
  }

  /**
   * Calls {@link Drawable#setHotspotBounds(int, int, int, int)}.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @param left The left bound, relative to the view, in pixels.
   * @param top The top bound, relative to the view, in pixels.
   * @param right The right bound, relative to the view, in pixels.
   * @param bottom The bottom bound, relative to the view, in pixels.
   */
  public static void setHotspotBounds(Drawable drawable, int left, int top,
      int right, int bottom) {
    // Bounds are passed as given. Nothing here checks that left is at most right or that top is at
    // most bottom.
    drawable.setHotspotBounds(left, top, right, bottom);
  }

  /**
   * Calls {@link Drawable#setLayoutDirection(int)}.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @param layoutDirection the resolved layout direction for the drawable
   * @return true if the layout direction change has caused the appearance of
   *         the drawable to change such that it needs to be re-drawn
   */
  public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
    // The returned flag comes straight from the Drawable. Deciding whether to redraw is left to
    // the caller.
    return drawable.setLayoutDirection(layoutDirection);
  }

  /**
   * Calls {@link Drawable#setTint(int)}.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @param tintColor Color to use for tinting this drawable
   */
  public static void setTint(Drawable drawable, int tintColor) {
    // This sets a single color. Use setTintList for tints that depend on state.
    drawable.setTint(tintColor);
  }

  /**
   * Calls {@link Drawable#setTintList(ColorStateList)}.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @param tint Colors to use for tinting this drawable
   */
  public static void setTintList(Drawable drawable, ColorStateList tint) {
    // The list is passed through unchanged.
    drawable.setTintList(tint);
  }

  /**
   * Calls {@link Drawable#setTintMode(PorterDuff.Mode)}.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @param tintMode A Porter-Duff blending mode
   */
  public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
    // The mode is passed through unchanged.
    drawable.setTintMode(tintMode);
  }

  /**
   * Call {@link DrawableWrapper#getWrappedDrawable()} if it's available; the
   * current Drawable otherwise.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @return wrapped Drawable or the current Drawable
   */
  public static Drawable unwrap(Drawable drawable) {
    // Only one level is unwrapped. A wrapper that holds another wrapper returns the inner wrapper,
    // not the innermost Drawable.
    if (drawable instanceof DrawableWrapper) {
      return ((DrawableWrapper) drawable).getWrappedDrawable();
    }
    return drawable;
  }

  /**
   * Returns the given Drawable unchanged.
   *
   * @param drawable The Drawable against which to invoke the method.
   * @return the given Drawable
   */
  public static Drawable wrap(Drawable drawable) {
    // The same instance is returned, so unwrap on the result gives it back, unless it already
    // implements DrawableWrapper.
    return drawable;
  }
}
