package wheel.component.genview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 產生 wheel 每一列的 View.
 */
public interface GenWheelView {

	/**
	 * @param text        the row's display text ("" for the empty rows past either end)
	 * @param convertView an earlier row to reuse, or null
	 */
	View genView(Context context, String text, View convertView, ViewGroup parent);
}
