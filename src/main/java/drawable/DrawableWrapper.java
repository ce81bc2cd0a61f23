/*
 * Getter and setter for the Drawable inside a wrapper, which DrawableCompat.unwrap reads.
 */
package drawable;

import android.graphics.drawable.Drawable;

public interface DrawableWrapper {
  void setWrappedDrawable(Drawable drawable);
  Drawable getWrappedDrawable();
}
