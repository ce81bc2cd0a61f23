/*
 * Converts an array of RemoteInputs into a platform android.app.RemoteInput array of the same
 * length, filling each slot through toRemoteInput.
 */
package notification;

public abstract class RemoteInputs {

    // Always fails with a NullPointerException.
    static android.app.RemoteInput toRemoteInput(RemoteInputs remoteInput) {
        throw null;
    }

    static android.app.RemoteInput[] toRemoteInputs(RemoteInputs[] remoteInputs) {
        // A null array maps to null, not to an empty array.
        if (remoteInputs == null) {
            return null;
        }
        android.app.RemoteInput[] result = new android.app.RemoteInput[remoteInputs.length];
        for (int i=0; i<remoteInputs.length; i++) {
            result[i] = toRemoteInput(null);
        }
        return result;
    }
}
