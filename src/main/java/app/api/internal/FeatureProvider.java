/*
 * Adds to the exception callback a query for features available to a connection client.
 */
package app.api.internal;

import com.google.android.gms.common.Feature;

public abstract class FeatureProvider extends ExceptionCallback {
    public abstract Feature[] getAvailableFeatures(ConnectionManager.ConnectionClient connectionClient);
}
