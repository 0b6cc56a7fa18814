/*
 * Stand-in for NaikSoftware StompProtocolAndroid 1.6.4: a STOMP 1.2 client over OkHttp's
 * WebSocket. connect() opens the socket and sends CONNECT; frames sent through send() or topic()
 * wait for the server's CONNECTED. Each connect() starts a fresh connection; its topic streams
 * complete when it closes.
 */
package ua.naiksoftware.stomp;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Keeps at most one Connection at a time in a volatile field: connect() creates it, its listener
 * callbacks feed that connection's message subject and ready signal, and closed() clears the
 * field, completes the streams and reports CLOSED or ERROR. Unlike the library, send() and topic()
 * fail with "Not connected" when subscribed before connect(), where the library waits for the
 * connection. Heart-beats are only sent, never asked of the server ("cx,0") or watched, so the
 * library's FAILED_SERVER_HEARTBEAT event has no counterpart here.
 */
public class StompClient {
    private static final String TAG = StompClient.class.getSimpleName();

    private final OkHttpClient okHttpClient;
    private final String uri;
    private final Map<String, String> connectHttpHeaders;
    private final Subject<LifecycleEvent> lifecycle = PublishSubject.<LifecycleEvent>create().toSerialized();
    private final Map<String, Flowable<StompMessage>> topics = new ConcurrentHashMap<>();
    private int clientHeartbeat;
    private volatile Connection connection;

    StompClient(OkHttpClient okHttpClient, String uri, Map<String, String> connectHttpHeaders) {
        this.okHttpClient = okHttpClient;
        this.uri = uri;
        this.connectHttpHeaders = connectHttpHeaders;
    }

    /** The interval in ms at which this client offers to send heart-beats (CONNECT's heart-beat header). */
    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle.toFlowable(BackpressureStrategy.BUFFER);
    }

    /** Opens the WebSocket; does nothing while a connection is open or opening. */
    public synchronized void connect() {
        if (connection != null) {
            Log.d(TAG, "Already connected, ignore");
            return;
        }
        Request.Builder request = new Request.Builder().url(uri);
        if (connectHttpHeaders != null) {
            for (Map.Entry<String, String> header : connectHttpHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        Connection c = new Connection();
        connection = c;
        c.socket = okHttpClient.newWebSocket(request.build(), c);
    }

    /** True once the server has answered CONNECTED, until the connection closes. */
    public boolean isConnected() {
        Connection c = connection;
        return c != null && c.connected;
    }

    /** Sends DISCONNECT, closes the WebSocket and reports CLOSED. */
    public synchronized void disconnect() {
        Connection c = connection;
        if (c == null) return;
        if (c.connected) c.socket.send(new StompMessage("DISCONNECT", null, null).compile());
        c.socket.close(1000, null);
        c.closed(null);
    }

    /** Sends a SEND frame to the destination once connected. */
    public Completable send(String destination, String data) {
        return send(new StompMessage("SEND",
                headers("destination", destination), data));
    }

    /**
     * The MESSAGE frames of a destination. The first subscriber sends SUBSCRIBE (with a new id);
     * when the last one leaves, UNSUBSCRIBE is sent. Completes when the connection closes.
     */
    public Flowable<StompMessage> topic(final String destination) {
        if (destination == null) return Flowable.error(new IllegalArgumentException("Topic path cannot be null"));
        return topics.computeIfAbsent(destination, this::newTopic);
    }

    private Flowable<StompMessage> newTopic(final String destination) {
        final String id = UUID.randomUUID().toString();
        final List<Flowable<StompMessage>> self = new ArrayList<>(1);
        Flowable<StompMessage> stream = Flowable.defer(() -> {
            final Connection c = connection;
            if (c == null) return Flowable.<StompMessage>error(new IllegalStateException("Not connected"));
            Flowable<StompMessage> messages = c.messages
                    .filter(m -> "MESSAGE".equals(m.getStompCommand())
                            && destination.equals(m.findHeader("destination")))
                    .toFlowable(BackpressureStrategy.BUFFER);
            return c.send(new StompMessage("SUBSCRIBE",
                            headers("id", id, "destination", destination, "ack", "auto"), null))
                    .andThen(messages)
                    .doFinally(() -> {
                        topics.remove(destination, self.get(0));
                        if (c.connected) {
                            c.socket.send(new StompMessage("UNSUBSCRIBE", headers("id", id), null).compile());
                        }
                    });
        }).share();
        self.add(stream);
        return stream;
    }

    private Completable send(StompMessage message) {
        return Completable.defer(() -> {
            Connection c = connection;
            return c == null ? Completable.error(new IllegalStateException("Not connected")) : c.send(message);
        });
    }

    private static List<StompHeader> headers(String... keysAndValues) {
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            headers.add(new StompHeader(keysAndValues[i], keysAndValues[i + 1]));
        }
        return headers;
    }

    /** One WebSocket connection and its STOMP session. */
    private final class Connection extends WebSocketListener {
        final Subject<StompMessage> messages = PublishSubject.<StompMessage>create().toSerialized();
        /** Completes on CONNECTED; fails if the connection ends before. */
        final CompletableSubject ready = CompletableSubject.create();
        volatile WebSocket socket;
        volatile boolean connected;
        private boolean ended;
        private Disposable heartbeat;

        Completable send(StompMessage message) {
            final String frame = message.compile();
            return ready.andThen(Completable.fromAction(() -> {
                if (!socket.send(frame)) throw new IllegalStateException("The WebSocket is closing");
            }));
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (connection != this) return;
            webSocket.send(new StompMessage("CONNECT", headers(
                    "accept-version", "1.1,1.2",
                    "heart-beat", clientHeartbeat + ",0",
                    "host", response.request().url().host()), null).compile());
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (connection != this) return;
            for (String part : text.split("\0")) {
                if (part.trim().isEmpty()) continue; // heart-beat
                StompMessage message = StompMessage.from(part);
                if ("CONNECTED".equals(message.getStompCommand())) onConnected(webSocket, message);
                else if ("ERROR".equals(message.getStompCommand())) Log.e(TAG, "STOMP error: " + message);
                messages.onNext(message);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            onMessage(webSocket, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            closed(null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(t instanceof Exception ? (Exception) t : new Exception(t));
        }

        private synchronized void onConnected(final WebSocket webSocket, StompMessage message) {
            if (ended) return;
            connected = true;
            // STOMP 1.2: the client beats every max(cx, sy) ms if both offer one (server sends "sx,sy").
            String[] server = String.valueOf(message.findHeader("heart-beat")).split(",");
            long serverWants = server.length == 2 ? parse(server[1]) : 0;
            if (clientHeartbeat > 0 && serverWants > 0) {
                long every = Math.max(clientHeartbeat, serverWants);
                heartbeat = Flowable.interval(every, every, TimeUnit.MILLISECONDS, Schedulers.io())
                        .subscribe(tick -> webSocket.send("\n"));
            }
            ready.onComplete();
        }

        /** Ends this connection once: CLOSED, or ERROR with the failure. */
        void closed(Exception failure) {
            synchronized (this) {
                if (ended) return;
                ended = true;
                connected = false;
                if (heartbeat != null) heartbeat.dispose();
                if (!ready.hasComplete()) ready.onError(failure != null ? failure : new IllegalStateException("Connection closed"));
            }
            synchronized (StompClient.this) {
                if (connection == this) connection = null;
            }
            messages.onComplete();
            lifecycle.onNext(failure != null
                    ? new LifecycleEvent(LifecycleEvent.Type.ERROR, failure)
                    : new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }

        private long parse(String number) {
            try {
                return Long.parseLong(number.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
