/*
 * Contract for building a list row view from a position and the whole data object.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewProvider {
    View setup(Context context, int position, View recycledView, ViewGroup parent, Object data);
}
