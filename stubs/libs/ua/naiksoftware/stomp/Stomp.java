/* Stand-in for NaikSoftware StompProtocolAndroid 1.6.4: creates STOMP clients over a WebSocket. */
package ua.naiksoftware.stomp;

import java.util.Map;

import okhttp3.OkHttpClient;

public class Stomp {

    public enum ConnectionProvider { OKHTTP, JWS }

    /**
     * A client for the WebSocket at uri; connectHttpHeaders go on the upgrade request. Only OKHTTP
     * is provided here (JWS, the Java-WebSocket library, is not on the classpath).
     */
    public static StompClient over(ConnectionProvider connectionProvider, String uri,
                                   Map<String, String> connectHttpHeaders) {
        if (connectionProvider != ConnectionProvider.OKHTTP) {
            throw new IllegalArgumentException("ConnectionProvider type not supported: " + connectionProvider);
        }
        return new StompClient(SharedClient.INSTANCE, uri, connectHttpHeaders);
    }

    /** One OkHttpClient (threads, connection pool) shared by all STOMP clients. */
    private static final class SharedClient {
        static final OkHttpClient INSTANCE = new OkHttpClient();
    }
}
