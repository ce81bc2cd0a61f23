/*
 * Creates an empty WindowInsets.Builder through a single static call.
 */
package view.compat;

import android.view.WindowInsets;

public abstract class InsetsBuilderHelper {
    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }
}
