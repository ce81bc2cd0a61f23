/*
 * Sends a token and integer parameters. toJson puts each parameter beside the token, while
 * toQueryString sends them together as one encoded JSON object in the outfit value. For token t
 * and a=5, the query string is token=t&outfit=%7B%22a%22%3A5%7D.
 */
package requests;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import util.LongComparator;

public class OutfitRequest extends BaseRequest {
	public String token;

	@SuppressWarnings("unchecked")
	public TreeMap parameters = new TreeMap(new LongComparator());

	@Override
	public JSONObject toJson(){
		JSONObject data = new JSONObject();
		try {
			data.put("token", token);
			for(Iterator iter = parameters.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				int value = (Integer)entry.getValue();
				// A parameter named "token" replaces the token value in the JSON.
				data.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	public String toQueryString(){
		JSONObject data = new JSONObject();
		StringBuffer buffer = new StringBuffer();
		buffer.append("token=").append(encode(token)).append("&");
		buffer.append("outfit=");
		try {
			for(Iterator iter = parameters.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				int value = (Integer)entry.getValue();
				data.put(key, value);
			}
			// This runs only if every entry casts. On failure, the string ends with an empty
			// outfit= value, because there is no finally block here.
			buffer.append(encode(data.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return buffer.toString();
	}
}
