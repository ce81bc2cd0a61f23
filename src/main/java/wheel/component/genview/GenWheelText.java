/*
 * Builds each wheel row by inflating a text layout only when no row is given for reuse, then
 * setting the row's text and a fixed pixel size on every call.
 */
package wheel.component.genview;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mma.mtake.wheel.component.R;

/**
 * Rows of plain centred text.
 */
public class GenWheelText implements GenWheelView {

	private int textSize;

	/**
	 * @param textSize 字體大小, in pixels
	 */
	public GenWheelText(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public View genView(Context context, String text, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.general_wheel_inner_text, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.text);
		// COMPLEX_UNIT_PX takes the size as raw pixels, so callers convert from dp first, as the
		// date picker does with computeDIPtoPixel.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setText(text);
		return convertView;
	}
}
