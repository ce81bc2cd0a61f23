/*
 * Forwards readiness changes to the owning ConnectionManager's handler as message 1, with the
 * Boolean flag as its object, for handling on that handler's thread.
 */
package app.api.internal;

final class ReadyStateListener implements StateMonitor.ConnectionListener {
    private final ConnectionManager owner;

    ReadyStateListener(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(boolean isReady) {
        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1, Boolean.valueOf(isReady)));
    }
}
