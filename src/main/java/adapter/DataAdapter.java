/*
 * Android list adapter that holds one data object with a DataType tag and answers count, item, id
 * and view queries by switching on that tag. Each setter sets the tag and the data together, and
 * in this class only ArrayList, List and Object[] have setters. Views come from the ViewProvider,
 * which receives the whole data object and a position and picks the element itself. When circular
 * is true, getCount reports Integer.MAX_VALUE, and positions at or past the real count are folded
 * back into range before indexing.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvivel.baby.view.drapdrop.SpanVariableGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataAdapter extends BaseAdapter implements SpanVariableGridView.ChildPositionListener {

	/**
	 * Tells the switches how to cast data. NONE is the initial value, and with non-null data any
	 * switch that reaches it throws AssertionError.
	 */
	public static enum DataType {
		ARRAYLIST, LINKEDHASHMAP, CURSOR, OBJECT_ARRAY, SPARSE_ARRAY, SPARSE_BOOLEAN_ARRAY, SPARSE_INT_ARRAY, VECTOR, LINKEDLIST, HASMAP, LIST, SET, NONE
	}

	/**
	 * Read through isCircular; when true, positions are folded modulo the real item count.
	 */
	private boolean circular = false;
	private ViewProvider viewProvider;

	private Object data;
	private Context context;
	private DataType dataType = DataType.NONE;

	public DataAdapter(Context context, ViewProvider viewProvider) {
		this.viewProvider = viewProvider;
		this.context = context;
	}

	/**
	 * Required by SpanVariableGridView.ChildPositionListener; a repositioned child does not change
	 * the data here.
	 */
	@Override
	public void onChildPositioned(View v, int origin, int destination, int startPosition) {

	}

	public int wrapPosition(int position) {
		// Folds a position into range as the remainder by countItems(); with 5 items, position 12
		// gives 2.
		int mPosition = position % countItems();

		if (mPosition > countItems()) {
			mPosition = wrapPosition(mPosition);
		}
		return mPosition;
	}

	/**
	 * @return {@code true}, this adapter {@link View}s are circular.
	 */
	public boolean isCircular() {
		return circular;
	}

	/**
	 * Real item count, whatever the circular mode. For LinkedHashMap data it sums the sizes of
	 * List values only, so keys and non-list values add nothing.
	 */
	public int countItems() {
		if (data == null) {
			return 0;
		}
		switch (dataType) {
		case ARRAYLIST:
			return ((ArrayList<?>) data).size();
		case LINKEDHASHMAP: {
			LinkedHashMap<?, ?> map = (LinkedHashMap<?, ?>) data;
			int count = 0;
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				if (entry.getValue() instanceof List<?>) {
					count = count + ((List<?>) entry.getValue()).size();
				}
			}
			return count;
		}
		case CURSOR:
			return ((Cursor) data).getCount();
		case OBJECT_ARRAY:
			return ((Object[]) data).length;
		case SPARSE_ARRAY:
			return ((SparseArray<?>) data).size();
		case SPARSE_BOOLEAN_ARRAY:
			return ((SparseBooleanArray) data).size();
		case SPARSE_INT_ARRAY:
			return ((SparseIntArray) data).size();
		case VECTOR:
			return ((Vector<?>) data).size();
		case LINKEDLIST:
			return ((LinkedList<?>) data).size();
		case HASMAP:
			// HASMAP data is cast to ConcurrentSkipListMap and SET data to ConcurrentSkipListSet,
			// so other Map or Set types would throw ClassCastException.
			return ((ConcurrentSkipListMap<?, ?>) data).size();
		case LIST:
			return ((List<?>) data).size();
		case SET:
			return ((ConcurrentSkipListSet<?>) data).size();
		default:
			throw new AssertionError();
		}
	}

	/**
	 * Replaces both the tag and the data; the adapter keeps the caller's list itself, so later
	 * changes to it show through.
	 */
	public void setArrayList(ArrayList data) {
		this.dataType = DataType.ARRAYLIST;
		this.data = data;
	}

	public void setList(List data) {
		this.dataType = DataType.LIST;
		this.data = data;
	}

	public void setObjectArray(Object[] data) {
		this.dataType = DataType.OBJECT_ARRAY;
		this.data = data;
	}

	@Override
	public int getCount() {
		if (data == null) {
			return 0;
		}

		// When circular we can return maximum integer since positions
		// wrap around the data
		if (isCircular()) {
			return Integer.MAX_VALUE;
		}
		switch (dataType) {
		case ARRAYLIST:
			return ((ArrayList<?>) data).size();
		case LINKEDHASHMAP: {
			LinkedHashMap<?, ?> map = (LinkedHashMap<?, ?>) data;
			int count = 0;
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				if (entry.getValue() instanceof List<?>) {
					count = count + ((List<?>) entry.getValue()).size();
				}
			}
			return count;
		}
		case CURSOR:
			return ((Cursor) data).getCount();
		case OBJECT_ARRAY:
			return ((Object[]) data).length;
		case SPARSE_ARRAY:
			return ((SparseArray<?>) data).size();
		case SPARSE_BOOLEAN_ARRAY:
			return ((SparseBooleanArray) data).size();
		case SPARSE_INT_ARRAY:
			return ((SparseIntArray) data).size();
		case VECTOR:
			return ((Vector<?>) data).size();
		case LINKEDLIST:
			return ((LinkedList<?>) data).size();
		case HASMAP:
			return ((ConcurrentSkipListMap<?, ?>) data).size();
		case LIST:
			return ((List<?>) data).size();
		case SET:
			return ((ConcurrentSkipListSet<?>) data).size();
		default:
			throw new AssertionError();
		}
	}

	@Override
	public Object getItem(int position) {
		if (data == null) {
			return null;
		}

		if (isCircular()) {
			// Only positions at or past the real count are wrapped; smaller ones index directly.
			if (position >= countItems()) {
				position = wrapPosition(position);
			}
		}

		switch (dataType) {
		case ARRAYLIST:
			return ((ArrayList<?>) data).get(position);
		case LINKEDHASHMAP: {
			// Uses the same section walk as BaseViewProvider: offset 0 in a section returns its
			// key, offsets 1 to size return list items, and larger offsets skip size+1 slots to
			// the next section.
			int count = position;
			LinkedHashMap<?, ?> map = (LinkedHashMap<?, ?>) data;
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				if (entry.getValue() instanceof List<?>) {
					if (count == 0) {
						return entry.getKey();
					} else if (count <= ((List<?>) entry.getValue()).size()) {
						return ((List<?>) entry.getValue()).get(count - 1);
					} else {
						count = count - ((List<?>) entry.getValue()).size() - 1;
					}
				}
			}
			return null;
		}
		case CURSOR:
			Cursor cursor = (Cursor) data;
			// Returns the shared cursor moved to this row, so a later getItem call changes what an
			// earlier result reads.
			cursor.moveToPosition(position);
			return cursor;
		case OBJECT_ARRAY:
			return ((Object[]) data)[position];
		case SPARSE_ARRAY:
			// The sparse types are read by key, with the position used as that key, not as an
			// index.
			return ((SparseArray<?>) data).get(position);
		case SPARSE_BOOLEAN_ARRAY:
			return ((SparseBooleanArray) data).get(position);
		case SPARSE_INT_ARRAY:
			return ((SparseIntArray) data).get(position);
		case VECTOR:
			return ((Vector<?>) data).get(position);
		case LINKEDLIST:
			return ((LinkedList<?>) data).get(position);
		case HASMAP:
			// Copies all values into a new list on each call so they can be indexed, in ascending
			// key order.
			return new CopyOnWriteArrayList<Object>(((ConcurrentSkipListMap<?, ?>) data).values()).get(position);
		case LIST:
			return ((List<?>) data).get(position);
		case SET:
			return new CopyOnWriteArrayList<Object>((ConcurrentSkipListSet<?>) data).get(position);
		default:
			throw new AssertionError();
		}
	}

	@Override
	public long getItemId(int position) {
		if (data == null) {
			return 0;
		}
		if (isCircular()) {
			if (position >= countItems()) {
				int i = wrapPosition(position);
				return getItem(i) == null ? 0 : getItem(i).hashCode();
			}
		}

		// The id is the item's hashCode, or 0 for a null item, so equal items share an id and
		// every cursor row gives the cursor's own hash.
		return getItem(position) == null ? 0 : getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isCircular()) {
			if (position >= countItems()) {
				int i = wrapPosition(position);
				// The provider gets the folded position together with the whole data object.
				return viewProvider.setup(context, i, convertView, parent, data);
			}
		}

		return viewProvider.setup(context, position, convertView, parent, data);
	}
}
