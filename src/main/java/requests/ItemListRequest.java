/*
 * Sends a token and item ids. Both forms walk the items in the map comparator's order and wrap
 * each value as {"id": value}. Only values are sent; keys just order them. Two entries with values
 * 7 and 9 give the array [{"id":7},{"id":9}].
 */
package requests;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.LongComparator;

public class ItemListRequest extends BaseRequest {
	public String token;
	@SuppressWarnings("unchecked")
	public TreeMap items = new TreeMap(new LongComparator());

	@Override
	public JSONObject toJson(){
		JSONObject data = new JSONObject();
		JSONArray jsonItems = new JSONArray();

		try {
			data.put("token", token);
			for(Iterator iter = items.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = (Map.Entry) iter.next();
				// A value that is not an Integer throws ClassCastException, which the
				// JSONException catch does not take, so it reaches the caller.
				Integer value = (Integer)entry.getValue();
				JSONObject item = new JSONObject();
				item.put("id", value);
				jsonItems.put(item);
			}
			data.put("item", jsonItems);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	public String toQueryString(){
		JSONArray jsonItems = new JSONArray();
		StringBuffer buffer = new StringBuffer();
		buffer.append("token=").append(encode(token)).append("&");
		buffer.append("item=");

		try {
			for(Iterator iter = items.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = (Map.Entry) iter.next();
				Integer value = (Integer)entry.getValue();
				JSONObject item = new JSONObject();
				item.put("id", value);
				jsonItems.put(item);
			}
			// If the loop throws, this append is skipped, and the string ends with an empty item=
			// value.
			buffer.append(encode(jsonItems.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return buffer.toString();
	}
}
