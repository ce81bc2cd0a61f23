/*
 * Carries device fields in two forms: toJson builds an object, and toQueryString writes token,
 * type, id and devicetype as URL-encoded pairs, in that order.
 */
package requests;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends BaseRequest {
	public String token;
	public String type;
	public String id;
	public String deviceType;
	
	@Override
	public JSONObject toJson(){
		JSONObject data = new JSONObject();
		try {
			// A null field is left out of the JSON object, while the query string writes it as
			// "null".
			data.put("token", token);
			data.put("type", type);
			data.put("id", id);
			data.put("devicetype", deviceType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	public String toQueryString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("token=").append(encode(token)).append("&");
		buffer.append("type=").append(encode(type)).append("&");
		buffer.append("id=").append(encode(id)).append("&");
		buffer.append("devicetype=").append(encode(deviceType));
		
		return buffer.toString();
	}
}
