// Stand-in for the app's backend (test scope): the group chat's STOMP 1.2 endpoint over a
// WebSocket (path /websocket). CONNECT → CONNECTED; SUBSCRIBE /topic/chat/<conversation> (members
// only) → a "chat-online" participants MESSAGE to every subscriber; SEND /chat/<conversation> with
// {"body","type","conversation","deliveryId"}: "text" is stored in the history and broadcast,
// "update" edits one's own message, "type" broadcasts typing; SEND "/" is the client's heartbeat
// (counted per user). MESSAGE frames carry destination, subscription, message-id and
// dalvivel-type (chat-message | chat-online).
package com.dalvivel.android.server;

import com.dalvivel.android.data.api.dto.UserDTO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class StompSession extends WebSocketListener {
    /** The open chat sessions of one server. */
    static final class Hub {
        final Store store;
        final List<StompSession> sessions = new CopyOnWriteArrayList<>();
        /** Heartbeats (SEND "/") received, per user. */
        final Map<Integer, Integer> heartbeats = new java.util.concurrent.ConcurrentHashMap<>();
        private int messageIds;

        Hub(Store store) {
            this.store = store;
        }

        /** The group whose conversation this is, or null. */
        Integer groupOf(String conversation) {
            for (JsonObject group : store.table("groups").values())
                if (group.has("chat") && group.get("chat").getAsString().equals(conversation)) return group.get("id").getAsInt();
            return null;
        }

        void broadcast(String conversation, String type, String body, StompSession except) {
            for (StompSession session : sessions) {
                if (session == except) continue;
                for (Map.Entry<String, String> sub : session.subscriptions.entrySet()) {
                    if (!sub.getValue().equals(conversation)) continue;
                    Map<String, String> headers = new LinkedHashMap<>();
                    headers.put("destination", "/topic/chat/" + conversation);
                    headers.put("subscription", sub.getKey());
                    headers.put("message-id", String.valueOf(++messageIds));
                    headers.put("dalvivel-type", type);
                    headers.put("content-type", "application/json;charset=UTF-8");
                    session.send("MESSAGE", headers, body);
                }
            }
        }

        /** Everyone subscribed to the conversation, as a JSON array of users. */
        void participants(String conversation) {
            Set<Integer> users = new LinkedHashSet<>();
            for (StompSession session : sessions) if (session.subscriptions.containsValue(conversation)) users.add(session.user);
            JsonArray list = new JsonArray();
            for (int user : users) list.add(Req.filter(UserDTO.class, store.user(user)));
            broadcast(conversation, "chat-online", list.toString(), null);
        }

        void closeAll() {
            for (StompSession session : sessions) if (session.socket != null) session.socket.close(1001, "Server shutting down");
            sessions.clear();
        }
    }

    private final Hub hub;
    final int user;
    /** subscription id → conversation. */
    final Map<String, String> subscriptions = new LinkedHashMap<>();
    private WebSocket socket;

    StompSession(Hub hub, int user) {
        this.hub = hub;
        this.user = user;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        hub.sessions.add(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        synchronized (hub.store) {
            for (String chunk : text.split("\u0000")) {
                String frame = chunk.replaceFirst("^[\r\n]+", "");
                if (frame.isEmpty()) continue; // heart-beat
                int blank = frame.indexOf("\n\n");
                String head = blank < 0 ? frame : frame.substring(0, blank);
                String body = blank < 0 ? "" : frame.substring(blank + 2);
                String[] lines = head.split("\r?\n");
                Map<String, String> headers = new LinkedHashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int colon = lines[i].indexOf(':');
                    if (colon > 0 && !headers.containsKey(lines[i].substring(0, colon)))
                        headers.put(lines[i].substring(0, colon), unescape(lines[i].substring(colon + 1)));
                }
                try {
                    handle(lines[0].trim(), headers, body);
                } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                    error("Malformed message body: " + e.getMessage());
                }
            }
        }
    }

    private void handle(String command, Map<String, String> headers, String body) {
        String destination = headers.get("destination");
        switch (command) {
            case "CONNECT": {
                Map<String, String> connected = new LinkedHashMap<>();
                connected.put("version", "1.2");
                connected.put("heart-beat", "0,0");
                connected.put("server", "dalvivel-stand-in");
                send("CONNECTED", connected, "");
                break;
            }
            case "SUBSCRIBE": {
                String conversation = destination != null && destination.startsWith("/topic/chat/")
                        ? destination.substring("/topic/chat/".length()) : null;
                if (conversation == null || headers.get("id") == null || !member(conversation)) {
                    error("Cannot subscribe to " + destination);
                    return;
                }
                subscriptions.put(headers.get("id"), conversation);
                hub.participants(conversation);
                break;
            }
            case "UNSUBSCRIBE": {
                String conversation = subscriptions.remove(String.valueOf(headers.get("id")));
                if (conversation != null) hub.participants(conversation);
                break;
            }
            case "SEND":
                if ("/".equals(destination)) { // the client's heartbeat
                    hub.heartbeats.merge(user, 1, Integer::sum);
                    break;
                }
                if (destination == null || !destination.startsWith("/chat/") || !member(destination.substring(6))) {
                    error("Cannot send to " + destination);
                    return;
                }
                chat(destination.substring(6), new JsonParser().parse(body).getAsJsonObject());
                break;
            case "DISCONNECT":
                leave();
                break;
            default:
                error("Unknown command " + command);
        }
    }

    private boolean member(String conversation) {
        Integer group = hub.groupOf(conversation);
        return group != null && hub.store.member(group, user);
    }

    private void chat(String conversation, JsonObject in) {
        Store store = hub.store;
        String type = in.has("type") ? in.get("type").getAsString() : "text";
        JsonObject out;
        if ("text".equals(type)) {
            String body = in.has("body") ? in.get("body").getAsString() : "";
            if (body.trim().isEmpty()) {
                error("A message needs a body");
                return;
            }
            JsonObject message = new JsonObject();
            message.addProperty("conversation", conversation);
            message.addProperty("body", body);
            message.addProperty("dateReceived", Store.iso(System.currentTimeMillis()));
            message.add("source", store.source(user));
            message.add("properties", new JsonArray());
            store.insert("messages", message);
            message.addProperty("deliveryId", in.has("deliveryId") ? in.get("deliveryId").getAsString() : "web:" + message.get("id"));
            out = outgoing(message, "text");
        } else if ("update".equals(type)) {
            JsonElement id = in.get("id");
            JsonObject message = id == null ? null : store.table("messages").get(id.getAsInt());
            if (message == null || !conversation.equals(message.get("conversation").getAsString())
                    || !String.valueOf(user).equals(message.getAsJsonObject("source").get("id").getAsString())) {
                error("No such message of yours: " + id);
                return;
            }
            message.addProperty("body", in.has("body") ? in.get("body").getAsString() : "");
            out = outgoing(message, "update");
        } else if ("type".equals(type)) {
            out = new JsonObject();
            out.addProperty("conversation", conversation);
            out.addProperty("body", in.has("body") ? in.get("body").getAsString() : "yes");
            out.addProperty("type", "type");
            out.add("source", store.source(user));
            hub.broadcast(conversation, "chat-message", out.toString(), this);
            return;
        } else {
            error("Unknown message type " + type);
            return;
        }
        hub.broadcast(conversation, "chat-message", out.toString(), null);
    }

    private static JsonObject outgoing(JsonObject message, String type) {
        JsonObject out = message.deepCopy();
        out.addProperty("id", message.get("id").getAsString());
        out.addProperty("type", type);
        return out;
    }

    private void error(String message) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("message", message);
        send("ERROR", headers, message);
        leave();
        if (socket != null) socket.close(1000, null);
    }

    private void send(String command, Map<String, String> headers, String body) {
        StringBuilder frame = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> header : headers.entrySet())
            frame.append(header.getKey()).append(':').append("CONNECTED".equals(command) ? header.getValue() : escape(header.getValue())).append('\n');
        if (socket != null) socket.send(frame.append('\n').append(body).append('\u0000').toString());
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String value) {
        return value.replace("\\r", "\r").replace("\\n", "\n").replace("\\c", ":").replace("\\\\", "\\");
    }

    /** Drops the session's subscriptions and tells the others who is still there. */
    private void leave() {
        hub.sessions.remove(this);
        List<String> left = new ArrayList<>(subscriptions.values());
        subscriptions.clear();
        for (String conversation : new LinkedHashSet<>(left)) hub.participants(conversation);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        synchronized (hub.store) {
            leave();
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        synchronized (hub.store) {
            leave();
        }
    }
}
