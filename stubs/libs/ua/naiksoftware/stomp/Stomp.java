/* Stand-in for NaikSoftware StompProtocolAndroid 1.6.4: creates STOMP clients over a WebSocket. */
package ua.naiksoftware.stomp;

import java.util.Map;

import okhttp3.OkHttpClient;

public class Stomp {

    /**
     * Only OKHTTP here; the library's enum also has JWEBSOCKET.
     */
    public enum ConnectionProvider { OKHTTP }

    /** A client for the WebSocket at uri; connectHttpHeaders go on the upgrade request. */
    public static StompClient over(ConnectionProvider connectionProvider, String uri,
                                   Map<String, String> connectHttpHeaders) {
        return new StompClient(SharedClient.INSTANCE, uri, connectHttpHeaders);
    }

    /** One OkHttpClient (threads, connection pool) shared by all STOMP clients. */
    private static final class SharedClient {
        static final OkHttpClient INSTANCE = new OkHttpClient();
    }
}
