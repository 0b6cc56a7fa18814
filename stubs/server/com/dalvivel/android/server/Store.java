// Stand-in for the app's backend (test scope): the in-memory store behind the server. Records are
// JSON objects in the shape the app's DTO classes read, plus a few link fields of the server's
// own (groupId, taskId, eventId, discussionId, parentId, target, members, ...). It starts from the
// seed file seed.json (stubs/server-data) and keeps activity entries, notifications, tokens,
// uploaded bytes and ScanBot uploads.
package com.dalvivel.android.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    /** What one POST to "scanbot" brought: the chosen entity, the document type and the files. */
    public static final class ScanBotUpload {
        public final String name;
        public final String documentType;
        public final List<String> fileNames = new ArrayList<>();
        public final List<byte[]> files = new ArrayList<>();

        ScanBotUpload(String name, String documentType) {
            this.name = name;
            this.documentType = documentType;
        }
    }

    /** Message codes for which NotificationFormatter has a ".notify" wording. */
    private static final Set<String> NOTIFY_CODES = new HashSet<>(Arrays.asList(
            "update.attachment.create", "update.attachment.update", "update.comment.create", "update.comment.reply",
            "update.discussion.createreply", "update.event.update", "update.event.updateandassign",
            "update.filestore.create", "update.filestore.folder", "update.filestore.update",
            "update.page.renameandupdate", "update.page.update", "update.task.complete", "update.task.reopen",
            "update.task.update", "update.task.updateandassign", "update.space.trash.discussion.create",
            "update.space.trash.event.create", "update.space.trash.filerecord.create",
            "update.space.trash.page.create", "update.space.trash.task.create"));
    private static final Pattern TIME = Pattern.compile("now((?:[+-]\\d+[mhd])*)");
    private static final Pattern TIME_TERM = Pattern.compile("([+-])(\\d+)([mhd])");

    final Gson gson = new Gson();
    private final Map<String, Map<Integer, JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** access token → user id; token → client id of the application it was issued to. */
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> tokenClients = new HashMap<>();
    /** registered applications by client id. */
    final Map<String, JsonObject> applications = new LinkedHashMap<>();
    final Map<Integer, byte[]> fileData = new HashMap<>();
    final Map<Integer, Map<String, String>> properties = new HashMap<>();
    final List<ScanBotUpload> scanBotUploads = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** A store filled from seed.json on the test class path. */
    public static Store seeded() {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            store.load(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    // ---- what tests read ----

    /** A copy of every record of a table ("pages", "tasks", "files", "messages", ...). */
    public synchronized List<JsonObject> all(String table) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject record : table(table).values()) copy.add(record.deepCopy());
        return copy;
    }

    public synchronized JsonObject get(String table, int id) {
        JsonObject record = table(table).get(id);
        return record == null ? null : record.deepCopy();
    }

    public synchronized byte[] fileBytes(int fileId) {
        return fileData.get(fileId);
    }

    public synchronized List<ScanBotUpload> scanBotUploads() {
        return new ArrayList<>(scanBotUploads);
    }

    public synchronized Map<String, String> properties(int userId) {
        return new HashMap<>(props(userId));
    }

    public synchronized int userId(String username) {
        for (JsonObject user : table("users").values())
            if (user.get("username").getAsString().equalsIgnoreCase(username)) return user.get("id").getAsInt();
        return 0;
    }

    /** A copy of the application registered under this client id (name, deviceToken, ...), or null. */
    public synchronized JsonObject application(String clientId) {
        JsonObject app = applications.get(clientId);
        return app == null ? null : app.deepCopy();
    }

    /** Issues an access token for the user, as a password log-in would. */
    public synchronized String issueToken(int userId) {
        return issueToken(userId, null);
    }

    /** Makes every issued token invalid, so the next request answers 401. */
    public synchronized void revokeTokens() {
        tokens.clear();
        tokenClients.clear();
    }

    /** Changes a stored record as the back office would (an account's custom names, a group's components). */
    public synchronized void edit(String table, int id, java.util.function.Consumer<JsonObject> change) {
        change.accept(table(table).get(id));
    }

    // ---- tables ----

    Map<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JsonObject insert(String table, JsonObject record) {
        int id = record.has("id") && record.get("id").getAsInt() > 0 ? record.get("id").getAsInt()
                : lastIds.getOrDefault(table, 0) + 1;
        lastIds.put(table, Math.max(id, lastIds.getOrDefault(table, 0)));
        record.addProperty("id", id);
        table(table).put(id, record);
        return record;
    }

    List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : table(table).values()) {
            JsonElement element = record.get(field);
            if (element != null && !element.isJsonNull() && element.getAsString().equals(String.valueOf(value))) result.add(record);
        }
        return result;
    }

    String secret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String issueToken(int userId, String clientId) {
        String token = secret(24);
        tokens.put(token, userId);
        if (clientId != null) tokenClients.put(token, clientId);
        return token;
    }

    Map<String, String> props(int userId) {
        return properties.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    // ---- views shared by the handlers ----

    JsonObject user(int id) {
        return table("users").get(id);
    }

    JsonObject account(int id) {
        return table("accounts").get(id);
    }

    /** A group as GroupDTO reads it: its account nested. */
    JsonObject group(int id) {
        JsonObject group = table("groups").get(id).deepCopy();
        group.add("account", account(group.get("accountId").getAsInt()).deepCopy());
        return group;
    }

    boolean member(int groupId, int userId) {
        JsonObject group = table("groups").get(groupId);
        return group != null && group.getAsJsonArray("members").contains(new JsonPrimitive(userId));
    }

    List<Integer> members(int groupId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : table("groups").get(groupId).getAsJsonArray("members")) ids.add(id.getAsInt());
        return ids;
    }

    /**
     * Records an activity entry in the group and notifies its other members (FOLLOWING), as the
     * backend does for whatever is created, changed or deleted there.
     */
    JsonObject record(int userId, int groupId, String code, String type, int componentId, String componentName,
                      String targetUserName) {
        JsonObject entry = activityEntry(userId, groupId, code, type, componentId, componentName, targetUserName,
                System.currentTimeMillis());
        insertActivity(entry);
        for (int member : members(groupId))
            if (member != userId) notify(member, userId, "FOLLOWING", entry, entry.get("lastModified").getAsLong(), false);
        return entry;
    }

    private void insertActivity(JsonObject entry) {
        entry.remove("id");
        insert("activity", entry);
        entry.addProperty("id", entry.get("id").getAsString());
    }

    JsonObject activityEntry(int userId, int groupId, String code, String type, int componentId, String componentName,
                             String targetUserName, long time) {
        JsonObject user = user(userId), group = group(groupId), account = group.getAsJsonObject("account");
        JsonObject entry = new JsonObject();
        entry.addProperty("organisationId", account.get("id").getAsInt());
        entry.addProperty("spaceId", groupId);
        entry.addProperty("userId", userId);
        entry.add("user", user.deepCopy());
        entry.addProperty("userName", user.get("name").getAsString());
        if (targetUserName != null) entry.addProperty("targetUserName", targetUserName);
        entry.add("account", account.deepCopy());
        entry.addProperty("accountName", account.get("friendlyName").getAsString());
        entry.add("group", group);
        entry.addProperty("groupName", group.get("friendlyName").getAsString());
        entry.addProperty("lastModified", time);
        entry.addProperty("messageCode", code);
        entry.addProperty("componentName", componentName);
        JsonObject component = new JsonObject();
        component.addProperty("type", type);
        component.addProperty("id", componentId);
        entry.add("component", component);
        return entry;
    }

    /**
     * A notification for user "to": the activity entry travels base64-encoded in the message, as
     * the app's Notification model decodes it; "uri" keys the link in the page's "urls" map.
     */
    void notify(int to, int from, String type, JsonObject entry, long time, boolean read) {
        String code = entry.get("messageCode").getAsString();
        JsonObject component = entry.getAsJsonObject("component");
        JsonObject n = new JsonObject();
        n.addProperty("to", to);
        n.add("source", source(from));
        n.addProperty("message", "base64:" + Base64.getEncoder().encodeToString(
                ("activity:" + gson.toJson(Req.filter(com.dalvivel.android.data.api.dto.ActivityEntryDTO.class, entry)))
                        .getBytes(StandardCharsets.UTF_8)));
        n.addProperty("dateCreated", time);
        n.addProperty("read", read);
        n.addProperty("displayName", "FOLLOWING".equals(type) ? (NOTIFY_CODES.contains(code) ? code + ".notify" : code)
                : entry.get("componentName").getAsString());
        n.addProperty("type", type);
        n.addProperty("uri", component.get("type").getAsString() + ":" + component.get("id").getAsInt());
        insert("notifications", n);
    }

    /** A SourceDTO: the user's id (as text) and name. */
    JsonObject source(int userId) {
        JsonObject source = new JsonObject();
        source.addProperty("id", String.valueOf(userId));
        source.addProperty("name", user(userId).get("name").getAsString());
        return source;
    }

    static String link(String uri) {
        return "dalvivel://" + uri.replace(':', '/');
    }

    static String iso(long time) {
        return ISO8601Utils.format(new Date(time), true);
    }

    static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    // ---- seed ----

    private void load(JsonObject seed) {
        for (String table : Arrays.asList("accounts", "users", "groups")) load(seed, table);
        for (String table : Arrays.asList("pages", "discussions", "replies", "events", "eventRequests", "categories", "tasks",
                "taskRequests", "comments", "files", "messages")) load(seed, table);
        for (JsonElement e : seed.getAsJsonArray("activity")) {
            JsonObject a = resolve(e.getAsJsonObject());
            insertActivity(activityEntry(a.get("user").getAsInt(), a.get("groupId").getAsInt(), a.get("code").getAsString(),
                    a.get("type").getAsString(), a.get("id").getAsInt(), a.get("name").getAsString(), null,
                    a.get("time").getAsLong()));
        }
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = resolve(e.getAsJsonObject());
            JsonObject entry = activityEntry(n.get("from").getAsInt(), n.get("groupId").getAsInt(), n.get("code").getAsString(),
                    n.get("ctype").getAsString(), n.get("id").getAsInt(), n.get("name").getAsString(), null,
                    n.get("time").getAsLong());
            notify(n.get("to").getAsInt(), n.get("from").getAsInt(), n.get("type").getAsString(), entry,
                    n.get("time").getAsLong(), n.get("read").getAsBoolean());
        }
    }

    private void load(JsonObject seed, String table) {
        if (!seed.has(table)) return;
        for (JsonElement e : seed.getAsJsonArray(table)) {
            JsonObject record = resolve(e.getAsJsonObject());
            if (record.has("content") && "files".equals(table)) {
                byte[] bytes = record.remove("content").getAsString().getBytes(StandardCharsets.UTF_8);
                fileData.put(record.get("id").getAsInt(), bytes);
                record.addProperty("size", bytes.length);
                record.addProperty("versions", 1);
            }
            if ("messages".equals(table)) {
                record.add("source", source(record.remove("user").getAsInt()));
                record.addProperty("dateReceived", iso(record.get("dateReceived").getAsLong()));
                record.add("properties", new JsonArray());
            }
            if ("pages".equals(table) && !record.has("viewContent")) record.add("viewContent", record.get("editContent"));
            insert(table, record);
        }
    }

    /** Seed shorthands: "now-3h" → a time; a number under group/author/... → that record. */
    private JsonObject resolve(JsonObject record) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> field : new ArrayList<>(record.entrySet())) {
            JsonElement value = field.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                Matcher m = TIME.matcher(value.getAsString());
                if (m.matches()) {
                    long time = now;
                    Matcher term = TIME_TERM.matcher(m.group(1));
                    while (term.find()) {
                        long unit = "m".equals(term.group(3)) ? 60_000L : "h".equals(term.group(3)) ? 3_600_000L : 86_400_000L;
                        time += ("-".equals(term.group(1)) ? -1 : 1) * Long.parseLong(term.group(2)) * unit;
                    }
                    record.addProperty(field.getKey(), time);
                }
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                int id = value.getAsInt();
                switch (field.getKey()) {
                    case "group": record.add("group", group(id)); break;
                    case "author": case "creator": case "commenter": case "source": case "target":
                        record.add(field.getKey(), user(id).deepCopy()); break;
                    case "uploaded": JsonObject uploaded = new JsonObject();
                        uploaded.add("user", user(id).deepCopy());
                        record.add("uploaded", uploaded); break;
                    default: break;
                }
            }
        }
        return record;
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) array.add(record);
        return array;
    }
}
