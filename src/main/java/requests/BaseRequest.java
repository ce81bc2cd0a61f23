package requests;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Subclasses build their JSON from their public fields. TypedRequest returns an empty object.
 */
public abstract class BaseRequest {
    public abstract JSONObject toJson();

    /**
     * One query string value, URL-encoded as a form value in UTF-8, so JSON, '+', '&' and '%'
     * reach the server intact. A null value gives "null".
     */
    protected static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
