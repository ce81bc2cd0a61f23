/*
 * Sends a token, a type and string-valued parameters, and only toQueryString carries them. For
 * example, with parameter k=v, the string ends parameter=%7B%22k%22%3A%22v%22%7D.
 */
package requests;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import util.LongComparator;

public class TypedRequest extends BaseRequest {
	public String token;
	public String type;
	@SuppressWarnings("unchecked")
	public TreeMap parameters = new TreeMap(new LongComparator());
	
	/**
	 * Always returns an empty JSON object.
	 */
	@Override
	public JSONObject toJson() {
		return new JSONObject();
	}
	
	public String toQueryString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("token=").append(encode(token)).append("&");
		buffer.append("type=").append(encode(type)).append("&");
		buffer.append("parameter=");
		
		try {
			JSONObject data = new JSONObject();
			for(Iterator iter = parameters.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				// Values must be Strings here. Any other type throws, the catch below takes it,
				// and parameter= is left empty.
				String value = (String)entry.getValue();
				data.put(key, value);
			}
			buffer.append(encode(data.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return buffer.toString();
	}

}
