/*
 * Callback that takes a view and its WindowInsetsCompat and returns non-null insets for the view
 * to use.
 */
package view.compat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;

public interface OnApplyWindowInsetsListener {

    @NonNull
    WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets);
}
