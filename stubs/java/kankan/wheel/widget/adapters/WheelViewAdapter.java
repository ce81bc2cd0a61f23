// A small stand-in for the outside kankan wheel widget library (android-wheel), written from its callers.
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/**
	 * @param index       item position, 0 to getItemsCount() - 1
	 * @param convertView an old item view to reuse, or null
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * The view shown above the first and below the last item of a wheel that is not cyclic; it
	 * should be as high as an item.
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * The wheel registers here to redraw when the items change.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
