/*
 * Describes one purchase: token, numeric type, item id, device id and extra integer parameters.
 * toJson puts each parameter at the top level beside the fixed fields. toQueryString gathers them
 * into one JSON object, sends that as the parameter value, and then appends deviceUDID.
 */
package requests;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import util.LongComparator;

public class ItemPurchaseRequest  extends BaseRequest{
	public String token;
	public int type;
	public String deviceUDID;
	public String itemID;
	@SuppressWarnings("unchecked")
	public TreeMap parameters = new TreeMap(new LongComparator());

	@Override
	public JSONObject toJson(){
		JSONObject data = new JSONObject();
		try {
			data.put("token", token);
			data.put("type", type);
			data.put("itemID", itemID);
			data.put("deviceUDID", deviceUDID);
			for(Iterator iter = parameters.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				// A key that is not a String or a value that is not an Integer throws
				// ClassCastException, which escapes toJson.
				int value = (Integer)entry.getValue();
				// A parameter with the name of a fixed field, such as "token", replaces that
				// field's value.
				data.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Suppose token=t, type=2, itemID=i, one parameter a=5 and deviceUDID=d. The result is
	 * token=t&type=2&itemID=i&parameter=%7B%22a%22%3A5%7D&deviceUDID=d, the values URL-encoded.
	 * A null field appears as "null".
	 */
	public String toQueryString(){
		JSONObject data = new JSONObject();
		StringBuffer buffer = new StringBuffer();
		buffer.append("token=").append(encode(token)).append("&");
		// The int is appended as plain digits, which need no encoding.
		buffer.append("type=").append(type).append("&");
		buffer.append("itemID=").append(encode(itemID)).append("&");
		buffer.append("parameter=");

		try {
			for(Iterator iter = parameters.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				int value = (Integer)entry.getValue();
				data.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			buffer.append(encode(data.toString())).append("&").append("deviceUDID=").append(encode(deviceUDID));
		}

		return buffer.toString();
	}
}
