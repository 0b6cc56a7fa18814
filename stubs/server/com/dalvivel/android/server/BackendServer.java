// Stand-in for the app's backend (test scope): an in-process HTTP server on loopback
// (OkHttp's MockWebServer) serving the REST API of DalvivelApiService and AuthenticationService,
// the dashboard pages and the chat's STOMP WebSocket at <url>websocket, over an in-memory Store
// filled from seed.json.
package com.dalvivel.android.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

public final class BackendServer {
    /** MockWebServer logs every request at INFO; kept here so the level sticks. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        LOG.setLevel(Level.WARNING);
    }

    private final MockWebServer server = new MockWebServer();
    private final Store store;
    private final ApiDispatcher dispatcher;

    /** A server over the seed data. */
    public BackendServer() {
        this(Store.seeded());
    }

    public BackendServer(Store store) {
        this.store = store;
        this.dispatcher = new ApiDispatcher(store);
        server.setDispatcher(dispatcher);
    }

    /** Starts on a free loopback port. */
    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The API base URL, ending in "/" (e.g. http://127.0.0.1:41234/). */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** How many chat heartbeats the user's clients have sent. */
    public int chatHeartbeats(int userId) {
        return dispatcher.chat.heartbeats.getOrDefault(userId, 0);
    }

    public void shutdown() throws IOException {
        synchronized (store) {
            dispatcher.chat.closeAll();
        }
        server.shutdown();
    }
}
