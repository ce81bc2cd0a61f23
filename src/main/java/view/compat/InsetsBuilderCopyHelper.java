/*
 * Wraps the WindowInsets.Builder copy constructor, starting a builder from existing insets.
 */
package view.compat;

import android.view.WindowInsets;

public abstract class InsetsBuilderCopyHelper {

    public static WindowInsets.Builder createBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
