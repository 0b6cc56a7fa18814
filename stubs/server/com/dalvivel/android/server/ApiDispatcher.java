// Stand-in for the app's backend (test scope): routes every request of DalvivelApiService and
// AuthenticationService by method and path to a small handler over the Store. Answers 404 for an
// unknown path or id, 405 for a known path with another method, 401 without a valid
// "Authorization: Bearer <token>" (except oauth/token, signup and a dashboard's page).
package com.dalvivel.android.server;

import com.dalvivel.android.data.api.dto.AccountDTO;
import com.dalvivel.android.data.api.dto.ActivityEntryDTO;
import com.dalvivel.android.data.api.dto.AppAuthAccessToken;
import com.dalvivel.android.data.api.dto.ApplicationDTO;
import com.dalvivel.android.data.api.dto.ChatMessageDTO;
import com.dalvivel.android.data.api.dto.GroupDTO;
import com.dalvivel.android.data.api.dto.NotificationDTO;
import com.dalvivel.android.data.api.dto.NotificationsPageDTO;
import com.dalvivel.android.data.api.dto.PasswordAuthAccessToken;
import com.dalvivel.android.data.api.dto.PropertyDto;
import com.dalvivel.android.data.api.dto.SignUpDto;
import com.dalvivel.android.data.api.dto.UserDTO;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Routes are kept in registration order, and dispatch() handles each request under the Store's
 * lock, so handlers run one at a time. match() compares the path segment by segment against
 * patterns of the same length, with "{}" capturing a segment into r.params, and takes the first
 * route whose method also matches. Routes added with on() resolve the bearer token through
 * store.tokens and put the user id in r.user for the handler. A handler's MockResponse is returned
 * as is, null becomes 204, and any other result is serialized by store.gson with 200; exceptions
 * other than HttpError give 500.
 */
final class ApiDispatcher extends Dispatcher {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    static final List<String> COMPONENTS = Arrays.asList("activity", "files", "pages", "discussions", "events", "tasks",
            "chat", "dashboards");

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    final StompSession.Hub chat;

    ApiDispatcher(Store store) {
        this.store = store;
        this.chat = new StompSession.Hub(store);
        GroupContent c = new GroupContent(store);
        open("POST", "oauth/token", this::token);
        open("POST", "signup", this::signUp);
        open("GET", "dashboards/{}", c::dashboardPage);
        open("GET", "users/{}/picture", this::media);
        open("GET", "customise/{}/{}", this::media);
        on("GET", "websocket", this::websocket);
        on("POST", "v2/applications", this::registerApplication);
        on("PUT", "v2/applications/{}", this::updateApplication);
        on("DELETE", "v2/applications/{}", this::deleteApplication);
        on("GET", "me", r -> Req.filter(UserDTO.class, store.user(r.user)));
        on("GET", "groups", this::groups);
        on("GET", "groups/{}", r -> Req.filter(GroupDTO.class, group(r, 0)));
        on("GET", "v2/accounts/{}/custom", this::accountCustom);
        on("GET", "users", this::users);
        on("GET", "v2/notifications", this::notifications);
        on("PUT", "v2/notifications", this::markAllRead);
        on("PUT", "v2/notifications/{}", this::markRead);
        on("GET", "v2/users/properties", this::properties);
        on("POST", "v2/users/properties", this::setProperty);
        on("GET", "updates", this::activity);
        on("GET", "scanbot/related", this::scanBotRelated);
        on("POST", "scanbot", this::scanBotUpload);
        on("GET", "groups/{}/conversation", this::conversation);
        on("GET", "v2/messages/{}/history", this::chatHistory);
        // notes and dashboards
        on("GET", "groups/{}/pages", c::pages);
        on("POST", "groups/{}/pages", c::createPage);
        on("GET", "groups/{}/pages/{}", c::page);
        on("POST", "groups/{}/pages/{}", c::savePage);
        on("DELETE", "groups/{}/pages/{}", c::deletePage);
        // discussions
        on("GET", "groups/{}/discussions", c::discussions);
        on("POST", "groups/{}/discussions", c::createDiscussion);
        on("GET", "groups/{}/discussions/{}", c::discussion);
        on("GET", "groups/{}/discussions/{}/replies", c::replies);
        on("POST", "groups/{}/discussions/{}/replies", c::reply);
        // events
        on("GET", "groups/{}/events/range", c::eventRange);
        on("POST", "groups/{}/events", c::createEvent);
        on("GET", "groups/{}/events/{}", c::event);
        on("PUT", "groups/{}/events/{}", c::saveEvent);
        on("DELETE", "groups/{}/events/{}", c::deleteEvent);
        // tasks
        on("GET", "groups/{}/tasks/categorised", c::tasksCategorised);
        on("POST", "groups/{}/tasks/categories", c::createCategory);
        on("DELETE", "groups/{}/tasks/categories/{}", c::deleteCategory);
        on("POST", "groups/{}/tasks", c::createTask);
        on("GET", "groups/{}/tasks/{}", c::task);
        on("PUT", "groups/{}/tasks/{}", c::saveTask);
        on("DELETE", "groups/{}/tasks/{}", c::deleteTask);
        // requests (attendees, assignees) and comments, shared by several kinds
        on("GET", "groups/{}/tasks/{}/requests", c::requests);
        on("PUT", "groups/{}/tasks/{}/requests/{}", c::saveRequest);
        on("DELETE", "groups/{}/tasks/{}/requests/{}", c::deleteRequest);
        for (String kind : new String[]{"events", "tasks"}) {
            on("POST", "groups/{}/" + kind + "/{}/requests", c::createRequest);
        }
        for (String kind : new String[]{"pages", "events", "tasks", "files"}) {
            on("GET", "groups/{}/" + kind + "/{}/comments", c::comments);
            on("POST", "groups/{}/" + kind + "/{}/comments", c::addComment);
            on("POST", "groups/{}/" + kind + "/{}/comments/{}", c::addComment);
        }
        // files
        on("GET", "groups/{}/files/{}", c::fileByName);
        on("GET", "v2/accounts/{}/groups/{}/files", c::files);
        on("POST", "v2/accounts/{}/groups/{}/files", c::createFile);
        on("GET", "v2/accounts/{}/groups/{}/files/{}", c::file);
        on("POST", "v2/accounts/{}/groups/{}/files/{}", c::createFile);
        on("DELETE", "v2/accounts/{}/groups/{}/files/{}", c::deleteFile);
        on("GET", "v2/accounts/{}/groups/{}/files/{}/children", c::files);
        on("GET", "v2/accounts/{}/groups/{}/files/{}/download", c::download);
        on("POST", "v2/accounts/{}/groups/{}/files/{}/data", c::upload);
        on("POST", "v2/accounts/{}/groups/{}/files/{}/shares", c::share);
    }

    private void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    private void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Req r = new Req(request);
        try {
            synchronized (store) {
                Route route = match(r);
                if (!route.open) r.user = authenticate(r);
                return respond(route.handler.handle(r));
            }
        } catch (Req.HttpError e) {
            return error(e.code, e.code == 404 ? "not_found" : e.code == 400 ? "bad_request" : "error", e.getMessage());
        } catch (Exception e) {
            return error(500, "server_error", String.valueOf(e));
        }
    }

    private Route match(Req r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.pattern.length != r.segments.size()) continue;
            List<String> captured = new ArrayList<>();
            boolean matches = true;
            for (int i = 0; i < route.pattern.length && matches; i++) {
                if ("{}".equals(route.pattern[i])) captured.add(r.segments.get(i));
                else matches = route.pattern[i].equals(r.segments.get(i));
            }
            if (!matches) continue;
            pathKnown = true;
            if (route.method.equals(r.method)) {
                r.params.addAll(captured);
                return route;
            }
        }
        throw Req.fail(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "No such path: ") + r.method + " /" + r.path());
    }

    private int authenticate(Req r) {
        String header = r.header("Authorization");
        Integer user = null;
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) user = store.tokens.get(header.substring(7).trim());
        if (user == null || store.user(user) == null) throw Req.fail(401, "Full authentication is required");
        return user;
    }

    /** A user picture or an account or group logo, as stored in stubs/server-data/media. */
    private Object media(Req r) throws java.io.IOException {
        java.io.InputStream in = ApiDispatcher.class.getResourceAsStream("/media/" + r.path());
        if (in == null) throw Req.fail(404, "No such picture");
        try (okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(in))) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(source.readByteArray()));
        }
    }

    private MockResponse respond(Object result) {
        if (result instanceof MockResponse) return (MockResponse) result;
        if (result == null) return new MockResponse().setResponseCode(204);
        return json(200, store.gson.toJson(result));
    }

    static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private MockResponse error(int code, String error, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code == 401 ? "invalid_token" : error);
        body.addProperty("message", message);
        MockResponse response = json(code, body.toString());
        return code == 401 ? response.setHeader("WWW-Authenticate", "Bearer realm=\"api\", error=\"invalid_token\"") : response;
    }

    /** The group of captured segment i, if the user is a member and it has one of the components. */
    private JsonObject group(Req r, int i, String... components) {
        return GroupContent.group(store, r, r.id(i), components);
    }

    // ---- OAuth, applications, sign-up ----

    private Object token(Req r) {
        String grant = r.q("grant_type");
        JsonObject token = new JsonObject();
        if ("password".equals(grant)) {
            String username = r.q("username"), password = r.q("password");
            int user = username == null ? 0 : store.userId(username);
            if (user == 0 || password == null || !password.equals(store.user(user).get("password").getAsString()))
                return oauthError(400, "invalid_grant", "Bad credentials");
            token.addProperty("access_token", store.issueToken(user, null));
            token.addProperty("token_type", "bearer");
            return Req.filter(PasswordAuthAccessToken.class, token);
        }
        if ("client_credentials".equals(grant)) {
            JsonObject app = r.q("client_id") == null ? null : store.applications.get(r.q("client_id"));
            if (app == null || !app.get("clientSecret").getAsString().equals(r.q("client_secret")))
                return oauthError(401, "invalid_client", "Bad client credentials");
            token.addProperty("access_token", store.issueToken(app.get("userId").getAsInt(), app.get("clientId").getAsString()));
            return Req.filter(AppAuthAccessToken.class, token);
        }
        return oauthError(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
    }

    private static MockResponse oauthError(int code, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return json(code, body.toString());
    }

    private Object registerApplication(Req r) {
        JsonObject app = r.json(ApplicationDTO.class);
        if (!app.has("name") || app.get("name").getAsString().trim().isEmpty()) throw Req.fail(400, "name is required");
        String clientId;
        do clientId = store.secret(8); while (store.applications.containsKey(clientId));
        app.addProperty("clientId", clientId);
        app.addProperty("clientSecret", store.secret(16));
        app.addProperty("userId", r.user);
        store.applications.put(clientId, app);
        return Req.filter(ApplicationDTO.class, app);
    }

    private JsonObject application(Req r) {
        JsonObject app = store.applications.get(r.p(0));
        if (app == null || app.get("userId").getAsInt() != r.user) throw Req.fail(404, "No such application");
        return app;
    }

    private Object updateApplication(Req r) {
        JsonObject app = application(r);
        for (Map.Entry<String, JsonElement> field : r.json(ApplicationDTO.class).entrySet())
            if (!field.getKey().startsWith("client")) app.add(field.getKey(), field.getValue());
        return Req.filter(ApplicationDTO.class, app);
    }

    private Object deleteApplication(Req r) {
        String clientId = application(r).get("clientId").getAsString();
        store.applications.remove(clientId);
        for (String token : new ArrayList<>(store.tokenClients.keySet())) {
            if (clientId.equals(store.tokenClients.get(token))) {
                store.tokenClients.remove(token);
                store.tokens.remove(token);
            }
        }
        return null;
    }

    /** Validates as the backend does; a refused sign-up lists {field: message}, null meaning "taken". */
    private Object signUp(Req r) {
        JsonObject in = r.json(SignUpDto.class);
        Map<String, String> errors = new LinkedHashMap<>();
        String name = text(in, "name"), username = text(in, "username"), email = text(in, "email"),
                password = text(in, "password"), orgFriendly = text(in, "organisationFriendlyName"),
                orgName = text(in, "organisationName").toLowerCase(Locale.ROOT);
        if (name.isEmpty()) errors.put("name", "must not be empty");
        if (!username.matches("[A-Za-z0-9._-]{3,32}")) errors.put("username", "3 to 32 letters, digits, '.', '_' or '-'");
        else if (store.userId(username) != 0) errors.put("username", null);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", "not a valid e-mail address");
        else if (!store.where("users", "email", email).isEmpty()) errors.put("email", null);
        if (password.length() < 6) errors.put("password", "at least 6 characters");
        if (orgFriendly.isEmpty()) errors.put("organisationFriendlyName", "must not be empty");
        if (!orgName.matches("[a-z0-9][a-z0-9-]{1,62}")) errors.put("organisationName", "2 to 63 letters, digits or '-'");
        else if (!store.where("accounts", "name", orgName).isEmpty()) errors.put("organisationName", null);
        if (!errors.isEmpty()) return json(400, new GsonBuilder().serializeNulls().create().toJson(errors));

        JsonObject account = new JsonObject(), branding = new JsonObject();
        account.addProperty("name", orgName);
        account.addProperty("friendlyName", orgFriendly);
        account.addProperty("hash", store.secret(6));
        branding.addProperty("backgroundColor", "#37474F");
        branding.addProperty("textColor", "#FFFFFF");
        account.add("branding", branding);
        account.add("custom", new JsonObject());
        int accountId = store.insert("accounts", account).get("id").getAsInt();
        JsonObject user = new JsonObject();
        for (String field : new String[]{"name", "username", "email", "password"}) user.addProperty(field, text(in, field));
        user.addProperty("logo", false);
        int userId = store.insert("users", user).get("id").getAsInt();
        JsonObject group = new JsonObject(), groupBranding = new JsonObject();
        group.addProperty("accountId", accountId);
        group.addProperty("friendlyName", orgFriendly);
        group.addProperty("hash", store.secret(6));
        groupBranding.addProperty("logo", false);
        group.add("branding", groupBranding);
        group.add("components", store.gson.toJsonTree(COMPONENTS));
        JsonArray members = new JsonArray();
        members.add(userId);
        group.add("members", members);
        store.insert("groups", group);
        return Req.filter(AccountDTO.class, account);
    }

    private static String text(JsonObject in, String field) {
        return in.has(field) && !in.get(field).isJsonNull() ? in.get(field).getAsString().trim() : "";
    }

    // ---- user, groups, members ----

    private Object groups(Req r) {
        JsonArray groups = new JsonArray();
        for (JsonObject group : store.table("groups").values())
            if (store.member(group.get("id").getAsInt(), r.user)) groups.add(Req.filter(GroupDTO.class, store.group(group.get("id").getAsInt())));
        return groups;
    }

    private Object accountCustom(Req r) {
        int accountId = r.id(0);
        for (JsonObject group : store.where("groups", "accountId", accountId)) {
            if (store.member(group.get("id").getAsInt(), r.user)) {
                JsonObject custom = store.account(accountId).getAsJsonObject("custom");
                return custom == null ? new JsonObject() : custom;
            }
        }
        throw Req.fail(404, "No such account");
    }

    private Object users(Req r) {
        if (r.q("groupId") == null) throw Req.fail(400, "groupId is required");
        int groupId = r.qInt("groupId", 0);
        GroupContent.group(store, r, groupId);
        JsonArray users = new JsonArray();
        for (int member : store.members(groupId))
            if (member != r.user || r.qBool("allowSelf", false)) users.add(Req.filter(UserDTO.class, store.user(member)));
        return users;
    }

    // ---- notifications and properties ----

    private List<JsonObject> myNotifications(Req r) {
        List<JsonObject> mine = store.where("notifications", "to", r.user);
        mine.sort(Req.by("dateCreated").thenComparing(Req.by("id")));
        Collections.reverse(mine);
        return mine;
    }

    private Object notifications(Req r) {
        List<JsonObject> mine = myNotifications(r);
        int unread = 0;
        for (JsonObject n : mine) if (!n.get("read").getAsBoolean()) unread++;
        JsonObject page = r.qBool("count", false) ? new JsonObject() : r.pageByOffset(mine, NotificationDTO.class, 10);
        page.addProperty("newCount", unread);
        if (page.has("items")) {
            JsonObject urls = new JsonObject();
            for (JsonElement item : page.getAsJsonArray("items")) {
                String uri = item.getAsJsonObject().get("uri").getAsString();
                JsonObject url = new JsonObject();
                url.addProperty("url", Store.link(uri));
                urls.add(uri, url);
            }
            page.add("urls", urls);
        }
        return Req.filter(NotificationsPageDTO.class, page);
    }

    private Object markRead(Req r) {
        JsonObject n = store.table("notifications").get(r.id(0));
        if (n == null || n.get("to").getAsInt() != r.user) throw Req.fail(404, "No such notification");
        n.addProperty("read", true);
        return null;
    }

    private Object markAllRead(Req r) {
        for (JsonObject n : myNotifications(r)) n.addProperty("read", true);
        return null;
    }

    private Object properties(Req r) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> p : store.props(r.user).entrySet())
            list.add(Req.filter(PropertyDto.class, store.gson.toJsonTree(new PropertyDto(p.getKey(), p.getValue()))));
        return list;
    }

    private Object setProperty(Req r) {
        JsonObject p = r.json(PropertyDto.class);
        if (!p.has("name") || p.get("name").getAsString().trim().isEmpty()) throw Req.fail(400, "name is required");
        if (p.has("value")) store.props(r.user).put(p.get("name").getAsString(), p.get("value").getAsString());
        else store.props(r.user).remove(p.get("name").getAsString());
        return null;
    }

    // ---- activity ----

    private Object activity(Req r) {
        if (r.q("groupId") == null) throw Req.fail(400, "groupId is required");
        int groupId = r.qInt("groupId", 0);
        GroupContent.group(store, r, groupId, "activity");
        List<JsonObject> entries = store.where("activity", "spaceId", groupId);
        entries.sort(Req.by("lastModified").thenComparing((a, b) -> Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt())));
        Collections.reverse(entries);
        return r.pageByOffset(entries, ActivityEntryDTO.class, 10);
    }

    // ---- ScanBot ----

    /** Entities a document can be filed under: the accounts and groups of the user's groups matching the name. */
    private Object scanBotRelated(Req r) {
        String name = r.q("name") == null ? "" : r.q("name").toLowerCase(Locale.ROOT);
        Set<String> related = new LinkedHashSet<>();
        for (JsonObject group : store.table("groups").values()) {
            String groupName = group.get("friendlyName").getAsString();
            if (store.member(group.get("id").getAsInt(), r.user) && groupName.toLowerCase(Locale.ROOT).contains(name)) {
                related.add(store.account(group.get("accountId").getAsInt()).get("friendlyName").getAsString());
                related.add(groupName);
            }
        }
        return store.gson.toJsonTree(related);
    }

    private Object scanBotUpload(Req r) {
        String name = null, type = null;
        List<Req.Part> files = new ArrayList<>();
        for (Req.Part part : r.multipart()) {
            if (part.filename != null) files.add(part);
            else if ("name".equals(part.name)) name = part.text();
            else if ("documentType".equals(part.name)) type = part.text();
        }
        if (name == null || name.trim().isEmpty() || type == null || type.trim().isEmpty())
            throw Req.fail(400, "name and documentType are required");
        if (files.isEmpty()) throw Req.fail(400, "No files");
        Store.ScanBotUpload upload = new Store.ScanBotUpload(name, type);
        for (Req.Part file : files) {
            upload.fileNames.add(file.filename);
            upload.files.add(file.data);
        }
        store.scanBotUploads.add(upload);
        return null;
    }

    // ---- chat ----

    private Object conversation(Req r) {
        JsonObject group = store.table("groups").get(group(r, 0, "chat").get("id").getAsInt());
        if (!group.has("chat")) {
            group.addProperty("chat", store.secret(8));
            group.addProperty("chatCreated", System.currentTimeMillis());
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", group.get("chat").getAsString());
        chat.addProperty("name", group.get("friendlyName").getAsString());
        chat.addProperty("changeable", false);
        chat.addProperty("dateCreated", group.has("chatCreated") ? group.get("chatCreated").getAsLong() : 0L);
        return chat;
    }

    private Object chatHistory(Req r) {
        Integer groupId = chat.groupOf(r.p(0));
        if (groupId == null || !store.member(groupId, r.user)) throw Req.fail(404, "No such conversation");
        List<JsonObject> messages = store.where("messages", "conversation", r.p(0));
        Collections.reverse(messages);
        JsonObject page = r.pageByOffset(messages, ChatMessageDTO.class, 20);
        JsonArray chronological = new JsonArray();
        JsonArray items = page.getAsJsonArray("items");
        for (int i = items.size() - 1; i >= 0; i--) chronological.add(items.get(i));
        page.add("items", chronological);
        return page;
    }

    private Object websocket(Req r) {
        if (!"websocket".equalsIgnoreCase(r.header("Upgrade"))) throw Req.fail(400, "A WebSocket upgrade is expected");
        return new MockResponse().withWebSocketUpgrade(new StompSession(chat, r.user));
    }
}
