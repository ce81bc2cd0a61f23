package features;

import com.google.android.gms.common.Feature;

/**
 * Thrown when a required {@link Feature} is missing.
 */
public final class MissingFeatureException extends UnsupportedOperationException {
    private final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    /**
     * Returns a message naming the missing feature.
     */
    @Override
    public final String getMessage() {
        String featureStr = String.valueOf(this.feature);
        // 8 is the length of "Missing ", so the builder is sized exactly. A null feature yields
        // "Missing null".
        return new StringBuilder(8 + featureStr.length()).append("Missing ").append(featureStr).toString();
    }
}
