/*
 * Adapts a string array to a wheel. getItem and getEmptyItem both hand their work to one
 * GenWheelView, and setData swaps the array and tells every registered observer so the wheel
 * redraws. getItem indexes straight into the array, so callers keep indexes below getItemsCount.
 */
package wheel.component.genview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Shows an array of strings on a WheelView, each row made by a GenWheelView.
 */
public class WheelGeneralAdapter implements WheelViewAdapter {

	private Context context;
	private GenWheelView genView;
	private String[] data = new String[0];
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public WheelGeneralAdapter(Context context, GenWheelView genView) {
		this.context = context;
		this.genView = genView;
	}

	/**
	 * 設定 wheel 的資料; the wheels showing this adapter redraw.
	 */
	public void setData(String[] data) {
		// Null becomes an empty array, so getItemsCount never throws and an empty wheel shows no
		// rows.
		this.data = data == null ? new String[0] : data;
		// Iterating a copy lets an observer unregister itself inside onChanged without a
		// ConcurrentModificationException.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onChanged();
		}
	}

	@Override
	public int getItemsCount() {
		return data.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return genView.genView(context, data[index], convertView, parent);
	}

	/**
	 * An empty row from the same generator, so it is as high as the others.
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return genView.genView(context, "", convertView, parent);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
