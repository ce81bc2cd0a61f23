package requests;

import org.json.JSONObject;

/**
 * Subclasses build their JSON from their public fields. TypedRequest returns an empty object.
 */
public abstract class BaseRequest {
    public abstract JSONObject toJson();
}
