/*
 * Builds the view for one position of a data object by picking the element according to the data's
 * runtime type and handing it to the subclass's bindView. Each call also records a size in count.
 * A LinkedHashMap whose values are lists is read as sections: each key takes one position ahead of
 * its items and goes to bindMapKey instead.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseViewProvider implements ViewProvider {
    /**
     * Size seen by the last setup call. For a LinkedHashMap it is the number of keys, not rows,
     * and unrecognised types leave it unchanged.
     */
    public int count = 0;

    @SuppressWarnings("unchecked")
    public View setup(Context context, int position, View containerView, ViewGroup rootView, Object data) {
        // Any reference-type array matches here, such as String[]; primitive arrays fall through
        // to the final return.
        if (data instanceof Object[]) {
            Object[] dataArray = (Object[]) data;
            count = dataArray.length;
            return bindView(context, containerView, dataArray[position], position);
        } else if (data instanceof ArrayList<?>) {
            ArrayList<Object> dataList = (ArrayList<Object>) data;
            count = dataList.size();
            return bindView(context, containerView, dataList.get(position), position);
        } else if (data instanceof List<?>) {
            List<Object> dataList = (List<Object>) data;
            count = dataList.size();
            return bindView(context, containerView, dataList.get(position), position);
        } else if (data instanceof ConcurrentSkipListMap<?,?>) {
            ConcurrentSkipListMap<Object, Object> dataList = (ConcurrentSkipListMap<Object, Object>) data;
            count = dataList.size();
            // The values are copied into a new list on every call, in ascending key order, so
            // position indexes values, not keys.
            return bindView(context, containerView, new CopyOnWriteArrayList<Object>(dataList.values()).get(position), position);
        } else if (data instanceof ConcurrentSkipListSet<?>) {
            ConcurrentSkipListSet<Object> dataList = (ConcurrentSkipListSet<Object>) data;
            count = dataList.size();
            return bindView(context, containerView, new CopyOnWriteArrayList<Object>(dataList).get(position), position);
        } else if (data instanceof LinkedHashMap<?,?>) {
            Object object = data;
            Iterator<Map.Entry<String, Object>> iterator = ((LinkedHashMap<String, Object>) object).entrySet().iterator();
            count = ((LinkedHashMap<String, Object>) object).size();
            Map.Entry<String, Object> entry;
            int currentPos = position;
            // This local shadows the field, so the field keeps the key count set just above while
            // this holds each section's list size.
            int count = 0;
            while (iterator.hasNext()) {
                entry = iterator.next();
                // Entries whose value is not a List take no position. With {A:[a1,a2], B:[b1]},
                // position 4 runs like this: A has 2 items and 4 > 2, so currentPos becomes
                // 4-2-1=1; B has 1 item and 1 <= 1, so b1 is bound.
                if (entry.getValue() instanceof List<?>) {
                    count = ((List<Object>) entry.getValue()).size();
                    if (currentPos == 0) {
                        return bindMapKey(context, containerView, entry.getKey(), position);
                    } else if (currentPos <= count) {
                        return bindView(context, containerView, ((List<Object>) entry.getValue()).get(currentPos - 1), position);
                    } else {
                        currentPos = currentPos-count-1;
                    }
                }

            }
            // A position past the last section item returns null instead of a view.
            return null;
        } else if (data instanceof Cursor) {
            Cursor cursor = (Cursor) data;
            count = cursor.getCount();
            // The cursor itself is passed as the item, so bindView reads whichever row this move
            // selected.
            cursor.moveToPosition(position);
            return bindView(context, containerView, data, position);
        }

        return containerView;
    }

    /**
     * Section-header hook for LinkedHashMap data; by default it returns the recycled view as is.
     */
    protected View bindMapKey(Context context, View containerView,
            Object key, int position) {
        return containerView;
    }

    protected abstract View bindView(Context context, View containerView, Object data, int position);
}
