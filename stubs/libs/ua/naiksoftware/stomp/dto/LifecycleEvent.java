/* Stand-in for NaikSoftware StompProtocolAndroid 1.6.4: a change of the WebSocket connection. */
package ua.naiksoftware.stomp.dto;

public class LifecycleEvent {
    /**
     * The library's enum also has FAILED_SERVER_HEARTBEAT, which this stub never emits.
     */
    public enum Type { OPENED, CLOSED, ERROR }

    private final Type type;
    private final Exception exception;

    public LifecycleEvent(Type type) {
        this(type, null);
    }

    public LifecycleEvent(Type type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    public Type getType() {
        return type;
    }

    /** The failure of an ERROR event; null otherwise. */
    public Exception getException() {
        return exception;
    }
}
