/*
 * Builds a NotificationChannel from an id, a name and an importance; callers invoke it only on API
 * 26 and later.
 */
package app.effect;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
