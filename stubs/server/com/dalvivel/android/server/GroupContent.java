// Stand-in for the app's backend (test scope): handlers for what lives in a group — notes and
// dashboards (pages), discussions and replies, events and attendee requests, tasks, categories
// and assignee requests, comments, files (listing, folders, upload, download, rename, delete,
// share). Each change is stored and recorded as an activity entry of the group.
package com.dalvivel.android.server;

import com.dalvivel.android.data.api.dto.CategorisedTasksDTO;
import com.dalvivel.android.data.api.dto.CommentDTO;
import com.dalvivel.android.data.api.dto.DiscussionDTO;
import com.dalvivel.android.data.api.dto.DiscussionReplyDTO;
import com.dalvivel.android.data.api.dto.EventDTO;
import com.dalvivel.android.data.api.dto.FileDTO;
import com.dalvivel.android.data.api.dto.FileShareDTO;
import com.dalvivel.android.data.api.dto.NoteDTO;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.data.api.dto.TaskCategoryDTO;
import com.dalvivel.android.data.api.dto.TaskDTO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class GroupContent {
    private static final List<String> TASK_STATUSES = Arrays.asList("NOT_STARTED", "IN_PROGRESS", "DEFERRED", "WAITING", "COMPLETED");
    private static final List<String> REQUEST_STATUSES = Arrays.asList("NONE", "ACCEPT", "REJECT");
    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9._-]+)");

    private final Store store;

    GroupContent(Store store) {
        this.store = store;
    }

    // ---- shared ----

    /** The group (account nested) if the user is a member and it has one of the components. */
    static JsonObject group(Store store, Req r, int groupId, String... components) {
        JsonObject group = store.table("groups").get(groupId);
        if (group == null || !store.member(groupId, r.user)) throw Req.fail(404, "No such group: " + groupId);
        boolean enabled = components.length == 0;
        for (String component : components) enabled |= group.getAsJsonArray("components").contains(new JsonPrimitive(component));
        if (!enabled) throw Req.fail(404, "The group has no " + components[0]);
        return store.group(groupId);
    }

    private int groupId(Req r, String... components) {
        return group(store, r, r.id(0), components).get("id").getAsInt();
    }

    private static String[] components(String kind) {
        return "pages".equals(kind) ? new String[]{"pages", "dashboards"} : new String[]{kind};
    }

    static int groupOf(JsonObject record) {
        return record.getAsJsonObject("group").get("id").getAsInt();
    }

    private static int id(JsonObject record) {
        return record.get("id").getAsInt();
    }

    private static String str(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The record of the table named by captured segment i, "@5" or a name, in the group. */
    private JsonObject find(Req r, String table, int groupId, int i) {
        String ref = r.p(i);
        Integer id = Req.atId(ref);
        if (id != null) {
            JsonObject record = store.table(table).get(id);
            if (record != null && groupOf(record) == groupId) return record;
        } else {
            for (JsonObject record : store.table(table).values()) {
                String name = str(record, "friendlyName");
                if (groupOf(record) == groupId && (name.equalsIgnoreCase(ref) || Store.slug(name).equals(Store.slug(ref)))) return record;
            }
        }
        throw Req.fail(404, "No such " + table + ": " + ref);
    }

    private JsonObject findById(Req r, String table, int groupId, int i) {
        if (Req.atId(r.p(i)) == null) throw Req.fail(404, "No such " + table + ": " + r.p(i));
        return find(r, table, groupId, i);
    }

    private JsonObject newRecord(int groupId, int userId, String userField) {
        JsonObject record = new JsonObject();
        record.add("group", store.group(groupId));
        record.add(userField, store.user(userId).deepCopy());
        long now = System.currentTimeMillis();
        record.addProperty("dateCreated", now);
        record.addProperty("lastModified", now);
        return record;
    }

    private static String required(JsonObject in, String field) {
        String value = str(in, field);
        if (value == null || value.trim().isEmpty()) throw Req.fail(400, field + " is required");
        return value.trim();
    }

    /** PUT semantics for the listed fields: what is sent replaces, what is left out is cleared. */
    private static void replace(JsonObject in, JsonObject record, String... fields) {
        for (String field : fields) {
            if (in.has(field) && !in.get(field).isJsonNull()) record.add(field, in.get(field));
            else record.remove(field);
        }
    }

    private JsonObject activity(Req r, JsonObject record, String kind, String code, String targetUserName) {
        return store.record(r.user, groupOf(record), code, kind, id(record), str(record, "friendlyName"), targetUserName);
    }

    private void removeComments(String kind, int id) {
        for (JsonObject comment : store.where("comments", "target", kind + "/" + id)) store.table("comments").remove(id(comment));
    }

    private static void sort(Req r, List<JsonObject> list, String defaultField) {
        Comparator<JsonObject> order = Req.by(r.q("orderBy") == null ? defaultField : r.q("orderBy"));
        list.sort(r.qBool("ascending", true) ? order : order.reversed());
    }

    // ---- notes and dashboards ----

    private static boolean dashboard(JsonObject page) {
        return page.has("dashboard") && page.get("dashboard").getAsBoolean();
    }

    /** A dashboard's editContent is the address of its page, which DashboardView loads. */
    private JsonObject note(Req r, JsonObject page) {
        JsonObject out = page.deepCopy();
        if (dashboard(page)) out.addProperty("editContent", r.base() + "dashboards/" + id(page));
        return out;
    }

    Object pages(Req r) {
        int groupId = groupId(r, "pages", "dashboards");
        String type = r.q("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject page : store.table("pages").values())
            if (groupOf(page) == groupId && (type == null || dashboard(page) == "dashboard".equals(type))) list.add(note(r, page));
        sort(r, list, "id");
        return r.pageByNumber(list, NoteDTO.class, "currentPage", 20);
    }

    Object page(Req r) {
        return Req.filter(NoteDTO.class, note(r, find(r, "pages", groupId(r, "pages", "dashboards"), 1)));
    }

    Object createPage(Req r) {
        int groupId = groupId(r, "pages");
        JsonObject in = r.json(NoteDTO.class);
        JsonObject page = newRecord(groupId, r.user, "author");
        page.addProperty("friendlyName", required(in, "friendlyName"));
        setContent(in, page);
        page.addProperty("dashboard", false);
        page.addProperty("template", false);
        store.insert("pages", page);
        activity(r, page, "pages", "update.page.create", null);
        return Req.filter(NoteDTO.class, note(r, page));
    }

    private static void setContent(JsonObject in, JsonObject page) {
        String content = str(in, "editContent") != null ? str(in, "editContent") : str(in, "content") != null ? str(in, "content") : "";
        page.addProperty("editContent", content);
        page.addProperty("content", content);
        page.addProperty("viewContent", content);
    }

    Object savePage(Req r) {
        JsonObject page = findById(r, "pages", groupId(r, "pages", "dashboards"), 1);
        JsonObject in = r.json(NoteDTO.class);
        String name = in.has("friendlyName") ? required(in, "friendlyName") : str(page, "friendlyName");
        boolean renamed = !name.equals(str(page, "friendlyName"));
        page.addProperty("friendlyName", name);
        if (in.has("editContent") || in.has("content")) setContent(in, page);
        page.addProperty("lastModified", System.currentTimeMillis());
        activity(r, page, "pages", renamed ? "update.page.renameandupdate" : "update.page.update", null);
        return null;
    }

    Object deletePage(Req r) {
        JsonObject page = findById(r, "pages", groupId(r, "pages", "dashboards"), 1);
        store.table("pages").remove(id(page));
        removeComments("pages", id(page));
        activity(r, page, "pages", "update.space.trash.page.create", null);
        return null;
    }

    /** The page a dashboard's editContent points at (a WebView loads it without a token). */
    Object dashboardPage(Req r) {
        JsonObject page = store.table("pages").get(r.id(0));
        if (page == null || !dashboard(page)) throw Req.fail(404, "No such dashboard");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><title>" + str(page, "friendlyName") + "</title></head><body>"
                        + str(page, "viewContent") + "</body></html>");
    }

    // ---- discussions ----

    private JsonObject discussionOut(JsonObject discussion) {
        JsonObject out = discussion.deepCopy();
        List<JsonObject> replies = store.where("replies", "discussionId", id(discussion));
        out.addProperty("replies", replies.size());
        if (!replies.isEmpty()) out.add("replier", replies.get(replies.size() - 1).get("author"));
        return out;
    }

    Object discussions(Req r) {
        int groupId = groupId(r, "discussions");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : store.table("discussions").values()) if (groupOf(d) == groupId) list.add(discussionOut(d));
        sort(r, list, "dateCreated");
        return r.pageByNumber(list, DiscussionDTO.class, "currentPage", 20);
    }

    Object discussion(Req r) {
        return Req.filter(DiscussionDTO.class, discussionOut(find(r, "discussions", groupId(r, "discussions"), 1)));
    }

    Object replies(Req r) {
        JsonObject discussion = find(r, "discussions", groupId(r, "discussions"), 1);
        JsonArray replies = new JsonArray();
        for (JsonObject reply : store.where("replies", "discussionId", id(discussion))) {
            JsonObject out = reply.deepCopy(), parent = new JsonObject();
            parent.addProperty("id", id(discussion));
            out.add("discussion", parent);
            replies.add(Req.filter(DiscussionReplyDTO.class, out));
        }
        return replies;
    }

    Object reply(Req r) {
        JsonObject discussion = findById(r, "discussions", groupId(r, "discussions"), 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("reply", required(r.json(DiscussionReplyDTO.class), "reply"));
        reply.add("author", store.user(r.user).deepCopy());
        reply.addProperty("dateCreated", System.currentTimeMillis());
        reply.addProperty("discussionId", id(discussion));
        store.insert("replies", reply);
        discussion.addProperty("lastModified", System.currentTimeMillis());
        activity(r, discussion, "discussions", "update.discussion.createreply", null);
        return null;
    }

    /** The body is the app's Discussion model: friendlyName and description. */
    Object createDiscussion(Req r) {
        int groupId = groupId(r, "discussions");
        JsonObject in = r.json();
        JsonObject discussion = newRecord(groupId, r.user, "author");
        discussion.addProperty("friendlyName", required(in, "friendlyName"));
        String description = str(in, "description") != null ? str(in, "description") : str(in, "viewContent");
        discussion.addProperty("viewContent", description == null ? "" : description);
        store.insert("discussions", discussion);
        activity(r, discussion, "discussions", "update.discussion.create", null);
        return Req.filter(DiscussionDTO.class, discussionOut(discussion));
    }

    // ---- events ----

    private JsonObject eventOut(JsonObject event) {
        JsonObject out = event.deepCopy();
        int attendees = 0;
        for (JsonObject request : store.where("eventRequests", "eventId", id(event)))
            if ("ACCEPT".equals(str(request, "status"))) attendees++;
        out.addProperty("attendees", attendees);
        return out;
    }

    private static long isoParam(Req r, String name) {
        String value = r.q(name);
        if (value == null) throw Req.fail(400, name + " is required");
        try {
            return ISO8601Utils.parse(value, new ParsePosition(0)).getTime();
        } catch (ParseException e) {
            throw Req.fail(400, name + " is not an ISO-8601 date: " + value);
        }
    }

    /** Every event happening in [start, end]; a recurring one once per occurrence. */
    Object eventRange(Req r) {
        int groupId = groupId(r, "events");
        long from = isoParam(r, "start"), to = isoParam(r, "end");
        JsonArray events = new JsonArray();
        for (JsonObject event : store.table("events").values())
            if (groupOf(event) == groupId)
                for (JsonObject occurrence : occurrences(event, from, to)) events.add(Req.filter(EventDTO.class, eventOut(occurrence)));
        return events;
    }

    /** Expands an RFC 5545 rule by FREQ, INTERVAL, COUNT and UNTIL. */
    private static List<JsonObject> occurrences(JsonObject event, long from, long to) {
        long start = event.get("startDate").getAsLong(), duration = event.get("endDate").getAsLong() - start;
        Map<String, String> rule = new HashMap<>();
        String recurrence = str(event, "recurrence");
        if (recurrence != null)
            for (String part : recurrence.replaceFirst("^RRULE:", "").split(";"))
                if (part.contains("=")) rule.put(part.substring(0, part.indexOf('=')).toUpperCase(Locale.ROOT), part.substring(part.indexOf('=') + 1));
        String freq = rule.get("FREQ");
        int field = "DAILY".equals(freq) ? Calendar.DAY_OF_MONTH : "WEEKLY".equals(freq) ? Calendar.WEEK_OF_YEAR
                : "MONTHLY".equals(freq) ? Calendar.MONTH : "YEARLY".equals(freq) ? Calendar.YEAR : -1;
        int interval = rule.containsKey("INTERVAL") ? Math.max(1, Integer.parseInt(rule.get("INTERVAL"))) : 1;
        int count = rule.containsKey("COUNT") ? Integer.parseInt(rule.get("COUNT")) : Integer.MAX_VALUE;
        long until = Long.MAX_VALUE;
        if (rule.containsKey("UNTIL")) {
            String u = rule.get("UNTIL");
            SimpleDateFormat format = new SimpleDateFormat(u.length() > 8 ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                until = format.parse(u).getTime() + (u.length() > 8 ? 0 : 86_399_999L);
            } catch (ParseException e) {
                throw Req.fail(400, "Bad UNTIL in " + recurrence);
            }
        }
        String zone = str(event, "timeZone");
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone == null ? "UTC" : zone));
        calendar.setTimeInMillis(start);
        List<JsonObject> result = new ArrayList<>();
        for (int n = 0; n < count && n < 5000 && calendar.getTimeInMillis() <= to && calendar.getTimeInMillis() <= until; n++) {
            long at = calendar.getTimeInMillis();
            if (at + duration >= from) {
                JsonObject occurrence = event.deepCopy();
                occurrence.addProperty("startDate", at);
                occurrence.addProperty("endDate", at + duration);
                result.add(occurrence);
            }
            if (field < 0) break;
            calendar.setTimeInMillis(start);
            calendar.add(field, interval * (n + 1));
        }
        return result;
    }

    Object event(Req r) {
        return Req.filter(EventDTO.class, eventOut(find(r, "events", groupId(r, "events"), 1)));
    }

    private static void applyEvent(JsonObject in, JsonObject event) {
        event.addProperty("friendlyName", required(in, "friendlyName"));
        if (str(in, "startDate") == null || str(in, "endDate") == null) throw Req.fail(400, "startDate and endDate are required");
        if (in.get("endDate").getAsLong() < in.get("startDate").getAsLong()) throw Req.fail(400, "endDate is before startDate");
        replace(in, event, "startDate", "endDate", "viewContent", "location", "dateReminder", "recurrence");
        event.addProperty("allDay", in.has("allDay") && in.get("allDay").getAsBoolean());
        if (str(in, "timeZone") != null || str(event, "timeZone") == null)
            event.addProperty("timeZone", str(in, "timeZone") != null ? str(in, "timeZone") : "UTC");
        event.addProperty("lastModified", System.currentTimeMillis());
    }

    Object createEvent(Req r) {
        JsonObject event = newRecord(groupId(r, "events"), r.user, "creator");
        applyEvent(r.json(EventDTO.class), event);
        store.insert("events", event);
        activity(r, event, "events", "update.event.create", null);
        return Req.filter(EventDTO.class, eventOut(event));
    }

    Object saveEvent(Req r) {
        JsonObject event = findById(r, "events", groupId(r, "events"), 1);
        applyEvent(r.json(EventDTO.class), event);
        activity(r, event, "events", "update.event.update", null);
        return Req.filter(EventDTO.class, eventOut(event));
    }

    Object deleteEvent(Req r) {
        JsonObject event = findById(r, "events", groupId(r, "events"), 1);
        store.table("events").remove(id(event));
        for (JsonObject request : store.where("eventRequests", "eventId", id(event))) store.table("eventRequests").remove(id(request));
        removeComments("events", id(event));
        activity(r, event, "events", "update.space.trash.event.create", null);
        return null;
    }

    // ---- tasks and categories ----

    private JsonObject taskOut(JsonObject task) {
        JsonObject out = task.deepCopy();
        JsonObject category = task.has("categoryId") ? store.table("categories").get(task.get("categoryId").getAsInt()) : null;
        if (category != null) out.add("category", category);
        else out.remove("categoryId");
        return out;
    }

    private List<JsonObject> groupTasks(int groupId, boolean withCompleted) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : store.table("tasks").values())
            if (groupOf(task) == groupId && (withCompleted || !task.get("completed").getAsBoolean())) tasks.add(taskOut(task));
        return tasks;
    }

    Object tasksCategorised(Req r) {
        int groupId = groupId(r, "tasks");
        List<JsonObject> categories = store.where("categories", "groupId", groupId);
        List<JsonObject> tasks = groupTasks(groupId, r.qBool("showCompleted", false));
        JsonArray uncategorised = new JsonArray(), categorised = new JsonArray();
        for (JsonObject task : tasks) if (!task.has("category")) uncategorised.add(task);
        for (JsonObject category : categories) {
            JsonArray list = new JsonArray();
            for (JsonObject task : tasks) if (task.has("category") && task.get("categoryId").getAsInt() == id(category)) list.add(task);
            categorised.add(list);
        }
        JsonObject out = new JsonObject();
        out.add("categories", Store.array(categories));
        out.add("uncategorisedTasks", uncategorised);
        out.add("categorisedTasks", categorised);
        return Req.filter(CategorisedTasksDTO.class, out);
    }

    Object task(Req r) {
        return Req.filter(TaskDTO.class, taskOut(find(r, "tasks", groupId(r, "tasks"), 1)));
    }

    private void applyTask(JsonObject in, JsonObject task, int groupId) {
        task.addProperty("friendlyName", required(in, "friendlyName"));
        String status = str(in, "status") != null ? str(in, "status") : task.has("status") ? str(task, "status") : "NOT_STARTED";
        if (!TASK_STATUSES.contains(status)) throw Req.fail(400, "Unknown status " + status);
        task.addProperty("status", status);
        task.addProperty("completed", "COMPLETED".equals(status));
        replace(in, task, "viewContent", "dueDate");
        if (str(in, "timeZone") != null || !task.has("timeZone"))
            task.addProperty("timeZone", str(in, "timeZone") != null ? str(in, "timeZone") : "UTC");
        if (str(in, "categoryId") != null) {
            JsonObject category = store.table("categories").get(in.get("categoryId").getAsInt());
            if (category == null || category.get("groupId").getAsInt() != groupId) throw Req.fail(400, "No such category");
            task.addProperty("categoryId", id(category));
        }
        task.addProperty("lastModified", System.currentTimeMillis());
    }

    Object createTask(Req r) {
        int groupId = groupId(r, "tasks");
        JsonObject task = newRecord(groupId, r.user, "author");
        applyTask(r.json(TaskDTO.class), task, groupId);
        store.insert("tasks", task);
        activity(r, task, "tasks", "update.task.create", null);
        return Req.filter(TaskDTO.class, taskOut(task));
    }

    Object saveTask(Req r) {
        int groupId = groupId(r, "tasks");
        JsonObject task = findById(r, "tasks", groupId, 1);
        boolean wasCompleted = task.get("completed").getAsBoolean();
        applyTask(r.json(TaskDTO.class), task, groupId);
        boolean completed = task.get("completed").getAsBoolean();
        activity(r, task, "tasks", completed && !wasCompleted ? "update.task.complete"
                : !completed && wasCompleted ? "update.task.reopen" : "update.task.update", null);
        return Req.filter(TaskDTO.class, taskOut(task));
    }

    Object deleteTask(Req r) {
        JsonObject task = findById(r, "tasks", groupId(r, "tasks"), 1);
        store.table("tasks").remove(id(task));
        for (JsonObject request : store.where("taskRequests", "taskId", id(task))) store.table("taskRequests").remove(id(request));
        removeComments("tasks", id(task));
        activity(r, task, "tasks", "update.space.trash.task.create", null);
        return null;
    }

    private static void applyCategory(JsonObject in, JsonObject category) {
        category.addProperty("name", required(in, "name"));
        int color = in.has("colorIndex") ? in.get("colorIndex").getAsInt() : 0;
        if (color < 0 || color > 9) throw Req.fail(400, "colorIndex must be 0 to 9");
        category.addProperty("colorIndex", color);
    }

    Object createCategory(Req r) {
        JsonObject category = new JsonObject();
        category.addProperty("groupId", groupId(r, "tasks"));
        applyCategory(r.json(TaskCategoryDTO.class), category);
        return Req.filter(TaskCategoryDTO.class, store.insert("categories", category));
    }

    private JsonObject category(Req r) {
        int groupId = groupId(r, "tasks");
        JsonObject category = store.table("categories").get(r.id(1));
        if (category == null || category.get("groupId").getAsInt() != groupId) throw Req.fail(404, "No such category");
        return category;
    }

    /** Its tasks stay, uncategorised. */
    Object deleteCategory(Req r) {
        JsonObject category = category(r);
        store.table("categories").remove(id(category));
        for (JsonObject task : store.where("tasks", "categoryId", id(category))) task.remove("categoryId");
        return null;
    }

    // ---- requests: event attendees and task assignees ----

    private String[] requestKind(Req r) {
        return "events".equals(r.segments.get(2)) ? new String[]{"events", "eventRequests", "eventId", "update.event.updateandassign"}
                : new String[]{"tasks", "taskRequests", "taskId", "update.task.updateandassign"};
    }

    Object requests(Req r) {
        String[] kind = requestKind(r);
        JsonObject parent = find(r, kind[0], groupId(r, kind[0]), 1);
        return Req.filterAll(RequestDTO.class, store.where(kind[1], kind[2], id(parent)));
    }

    Object createRequest(Req r) {
        String[] kind = requestKind(r);
        int groupId = groupId(r, kind[0]);
        JsonObject parent = findById(r, kind[0], groupId, 1);
        JsonObject in = r.json(RequestDTO.class);
        if (!in.has("target") || !in.getAsJsonObject("target").has("id")) throw Req.fail(400, "target is required");
        int target = in.getAsJsonObject("target").get("id").getAsInt();
        if (!store.member(groupId, target)) throw Req.fail(400, "The target is not a member of the group");
        String status = status(in);
        List<JsonObject> existing = store.where(kind[1], kind[2], id(parent));
        existing.removeIf(request -> request.getAsJsonObject("target").get("id").getAsInt() != target);
        JsonObject request = existing.isEmpty() ? new JsonObject() : existing.get(0);
        request.addProperty("status", status);
        if (existing.isEmpty()) {
            request.add("source", store.user(r.user).deepCopy());
            request.add("target", store.user(target).deepCopy());
            request.addProperty(kind[2], id(parent));
            store.insert(kind[1], request);
        }
        if (target != r.user) activity(r, parent, kind[0], kind[3], store.user(target).get("name").getAsString());
        return null;
    }

    private static String status(JsonObject in) {
        String status = str(in, "status") == null ? "NONE" : str(in, "status");
        if (!REQUEST_STATUSES.contains(status)) throw Req.fail(400, "Unknown status " + status);
        return status;
    }

    private JsonObject request(Req r, String[] kind) {
        JsonObject parent = findById(r, kind[0], groupId(r, kind[0]), 1);
        JsonObject request = store.table(kind[1]).get(r.id(2));
        if (request == null || request.get(kind[2]).getAsInt() != id(parent)) throw Req.fail(404, "No such request");
        return request;
    }

    Object saveRequest(Req r) {
        String[] kind = requestKind(r);
        JsonObject request = request(r, kind);
        request.addProperty("status", status(r.json(RequestDTO.class)));
        return null;
    }

    Object deleteRequest(Req r) {
        String[] kind = requestKind(r);
        store.table(kind[1]).remove(id(request(r, kind)));
        return null;
    }

    // ---- comments on pages, events, tasks and files ----

    private JsonObject commentOut(JsonObject comment) {
        JsonObject out = comment.deepCopy();
        JsonArray replies = new JsonArray();
        for (JsonObject reply : store.where("comments", "parentId", id(comment))) replies.add(commentOut(reply));
        out.add("replies", replies);
        return out;
    }

    Object comments(Req r) {
        String kind = r.segments.get(2);
        JsonObject parent = find(r, kind, groupId(r, components(kind)), 1);
        JsonArray comments = new JsonArray();
        for (JsonObject comment : store.where("comments", "target", kind + "/" + id(parent)))
            if (!comment.has("parentId")) comments.add(Req.filter(CommentDTO.class, commentOut(comment)));
        return comments;
    }

    /** A top-level comment, or a reply when the path names the parent comment. */
    Object addComment(Req r) {
        String kind = r.segments.get(2);
        int groupId = groupId(r, components(kind));
        JsonObject parent = find(r, kind, groupId, 1);
        String target = kind + "/" + id(parent);
        JsonObject comment = new JsonObject();
        comment.addProperty("comment", required(r.json(CommentDTO.class), "comment"));
        comment.add("commenter", store.user(r.user).deepCopy());
        comment.addProperty("dateCreated", System.currentTimeMillis());
        comment.addProperty("target", target);
        if (r.params.size() > 2) {
            JsonObject replied = store.table("comments").get(r.id(2));
            if (replied == null || !target.equals(str(replied, "target"))) throw Req.fail(404, "No such comment");
            comment.addProperty("parentId", id(replied));
        }
        store.insert("comments", comment);
        JsonObject entry = activity(r, parent, kind, comment.has("parentId") ? "update.comment.reply" : "update.comment.create", null);
        Matcher mention = MENTION.matcher(str(comment, "comment"));
        while (mention.find()) {
            int mentioned = store.userId(mention.group(1));
            if (mentioned != 0 && mentioned != r.user && store.member(groupId, mentioned))
                store.notify(mentioned, r.user, "MENTION_COMMENT", entry, System.currentTimeMillis(), false);
        }
        return Req.filter(CommentDTO.class, commentOut(comment));
    }

    // ---- files ----

    private static boolean folder(JsonObject file) {
        return "@folder".equals(str(file, "contentType"));
    }

    private static int parentId(JsonObject file) {
        return file.has("parentId") ? file.get("parentId").getAsInt() : 0;
    }

    private JsonObject fileOut(JsonObject file) {
        JsonObject out = file.deepCopy(), parent = new JsonObject();
        parent.addProperty("id", String.valueOf(parentId(file) == 0 ? groupOf(file) : parentId(file)));
        parent.addProperty("type", parentId(file) == 0 ? "group" : "file");
        out.add("parent", parent);
        return out;
    }

    /** The group of a v2 route (accounts/{a}/groups/{g}/...). */
    private int fileGroup(Req r) {
        JsonObject group = group(store, r, r.id(1), "files");
        if (group.getAsJsonObject("account").get("id").getAsInt() != r.id(0)) throw Req.fail(404, "No such group");
        return r.id(1);
    }

    private JsonObject fileById(int groupId, int id) {
        JsonObject file = store.table("files").get(id);
        if (file == null || groupOf(file) != groupId) throw Req.fail(404, "No such file: " + id);
        return file;
    }

    /** The folder named by the path (captured segment 2), 0 for the group root. */
    private int folderOf(Req r, int groupId) {
        if (r.params.size() < 3) return 0;
        JsonObject folder = fileById(groupId, r.id(2));
        if (!folder(folder)) throw Req.fail(404, "Not a folder: " + r.p(2));
        return id(folder);
    }

    /** One folder's entries: folders first, then by order.name / order.lastModified / order.size. */
    Object files(Req r) {
        int groupId = fileGroup(r), folder = folderOf(r, groupId);
        String search = r.q("condition.name");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject file : store.table("files").values())
            if (groupOf(file) == groupId && parentId(file) == folder
                    && (search == null || str(file, "friendlyName").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))))
                list.add(fileOut(file));
        Comparator<JsonObject> order = null;
        for (String[] key : new String[][]{{"order.name", "friendlyName"}, {"order.lastModified", "lastModified"}, {"order.size", "size"}}) {
            if (r.q(key[0]) == null) continue;
            Comparator<JsonObject> by = "DESC".equalsIgnoreCase(r.q(key[0])) ? Req.by(key[1]).reversed() : Req.by(key[1]);
            order = order == null ? by : order.thenComparing(by);
        }
        list.sort(Comparator.comparing((JsonObject file) -> !folder(file)).thenComparing(order == null ? Req.by("friendlyName") : order));
        return r.pageByNumber(list, FileDTO.class, "page", 50);
    }

    Object file(Req r) {
        return Req.filter(FileDTO.class, fileOut(fileById(fileGroup(r), r.id(2))));
    }

    Object fileByName(Req r) {
        return Req.filter(FileDTO.class, fileOut(find(r, "files", groupId(r, "files"), 1)));
    }

    /** Creates a file or folder in the path's folder; a body naming an existing file renames or moves it there. */
    Object createFile(Req r) {
        int groupId = fileGroup(r), folder = folderOf(r, groupId);
        JsonObject in = r.json(FileDTO.class);
        String name = required(in, "friendlyName");
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // sent as is
        }
        if (name.contains("/")) throw Req.fail(400, "A file name cannot contain '/'");
        JsonObject existing = in.has("id") ? store.table("files").get(in.get("id").getAsInt()) : null;
        if (existing != null && groupOf(existing) == groupId) {
            for (int at = folder; at != 0; at = parentId(store.table("files").get(at)))
                if (at == id(existing)) throw Req.fail(400, "A folder cannot move into itself");
            boolean renamed = !name.equals(str(existing, "friendlyName")), moved = folder != parentId(existing);
            existing.addProperty("friendlyName", name);
            existing.addProperty("parentId", folder);
            existing.addProperty("lastModified", System.currentTimeMillis());
            if (renamed || moved) activity(r, existing, "files", moved ? "update.filestore.move" : "update.filestore.rename", null);
            return Req.filter(FileDTO.class, fileOut(existing));
        }
        JsonObject file = new JsonObject(), uploaded = new JsonObject();
        file.add("group", store.group(groupId));
        uploaded.add("user", store.user(r.user).deepCopy());
        file.add("uploaded", uploaded);
        file.addProperty("friendlyName", name);
        String type = str(in, "contentType");
        file.addProperty("contentType", type == null ? "application/octet-stream" : type);
        file.addProperty("size", folder(file) || !in.has("size") ? 0 : in.get("size").getAsLong());
        file.addProperty("versions", 0);
        file.addProperty("sharing", str(in, "sharing") == null ? "MEMBERS" : str(in, "sharing"));
        file.addProperty("memberPermission", in.has("memberPermission") ? in.get("memberPermission").getAsInt() : 8);
        file.addProperty("parentId", folder);
        file.addProperty("lastModified", System.currentTimeMillis());
        store.insert("files", file);
        activity(r, file, "files", folder(file) ? "update.filestore.folder" : "update.filestore.create", null);
        return Req.filter(FileDTO.class, fileOut(file));
    }

    /** Multipart part "file": the bytes of a new version. */
    Object upload(Req r) {
        JsonObject file = fileById(fileGroup(r), r.id(2));
        if (folder(file)) throw Req.fail(400, "A folder has no data");
        Req.Part data = null;
        for (Req.Part part : r.multipart()) if ("file".equals(part.name)) data = part;
        if (data == null) throw Req.fail(400, "The part \"file\" is missing");
        store.fileData.put(id(file), data.data);
        file.addProperty("size", data.data.length);
        if (data.contentType != null) file.addProperty("contentType", data.contentType);
        file.addProperty("versions", file.get("versions").getAsInt() + 1);
        file.addProperty("lastModified", System.currentTimeMillis());
        if (file.get("versions").getAsInt() > 1) activity(r, file, "files", "update.filestore.update", null);
        return null;
    }

    Object download(Req r) {
        JsonObject file = fileById(fileGroup(r), r.id(2));
        if (folder(file)) throw Req.fail(400, "A folder cannot be downloaded");
        byte[] data = store.fileData.get(id(file));
        if (data == null) throw Req.fail(404, "The file has no data yet");
        return new MockResponse().setHeader("Content-Type", str(file, "contentType"))
                .setHeader("Content-Disposition", "attachment; filename=\"" + str(file, "friendlyName").replace("\"", "") + "\"")
                .setBody(new Buffer().write(data));
    }

    Object deleteFile(Req r) {
        JsonObject file = fileById(fileGroup(r), r.id(2));
        deleteTree(file);
        activity(r, file, "files", "update.space.trash.filerecord.create", null);
        return null;
    }

    private void deleteTree(JsonObject file) {
        for (JsonObject child : store.where("files", "parentId", id(file))) deleteTree(child);
        store.table("files").remove(id(file));
        store.fileData.remove(id(file));
        removeComments("files", id(file));
    }

    Object share(Req r) {
        JsonObject file = fileById(fileGroup(r), r.id(2));
        JsonObject in = r.json(FileShareDTO.class);
        String email = str(in, "email");
        if (email != null && !email.trim().isEmpty() && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw Req.fail(400, "email is not a valid e-mail address");
        JsonObject share = new JsonObject();
        share.addProperty("fileId", id(file));
        share.addProperty("token", store.secret(12));
        share.addProperty("uploads", folder(file) && in.has("uploads") && in.get("uploads").getAsBoolean());
        for (String field : new String[]{"email", "message", "dateExpire"}) if (in.has(field)) share.add(field, in.get(field));
        share.addProperty("passwordProtected", str(in, "password") != null && !str(in, "password").isEmpty());
        share.addProperty("userId", r.user);
        share.addProperty("dateCreated", System.currentTimeMillis());
        return store.insert("shares", share);
    }
}
