// Stand-in for the app's backend (test scope): one incoming request, with the helpers the
// handlers share (path captures, query, JSON through the app's DTO classes, paging, multipart).
package com.dalvivel.android.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

final class Req {
    /** An HTTP error answer; the dispatcher turns it into a JSON error body. */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final Gson GSON = new Gson();

    final RecordedRequest raw;
    final String method;
    final HttpUrl url;
    final List<String> segments;
    final List<String> params = new ArrayList<>();
    /** The authenticated user's id, 0 when the request carries no valid token. */
    int user;
    private byte[] body;

    Req(RecordedRequest raw) {
        this.raw = raw;
        this.method = raw.getMethod();
        this.url = raw.getRequestUrl();
        List<String> segs = new ArrayList<>(url.pathSegments());
        segs.removeAll(Collections.singleton(""));
        this.segments = segs;
    }

    static HttpError fail(int code, String message) {
        return new HttpError(code, message);
    }

    String path() {
        return String.join("/", segments);
    }

    /** The base URL the client used (its Host header), ending in "/". */
    String base() {
        String host = header("Host");
        return host == null ? url.resolve("/").toString() : url.scheme() + "://" + host + "/";
    }

    String header(String name) {
        return raw.getHeader(name);
    }

    /** A query parameter, else a field of a form body. */
    String q(String name) {
        String value = url.queryParameter(name);
        String type = header("Content-Type");
        if (value == null && type != null && type.startsWith("application/x-www-form-urlencoded"))
            value = HttpUrl.get("http://form/?" + new String(body(), StandardCharsets.UTF_8)).queryParameter(name);
        return value == null || value.isEmpty() ? null : value;
    }

    int qInt(String name, int def) {
        String value = q(name);
        if (value == null) return def;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw fail(400, "Query parameter " + name + " must be a number");
        }
    }

    boolean qBool(String name, boolean def) {
        String value = q(name);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    /** Captured path segment i, as sent (decoded). */
    String p(int i) {
        return params.get(i);
    }

    /** Captured numeric id i, written "@5" or "5". */
    int id(int i) {
        String s = p(i);
        Integer id = atId(s.startsWith("@") ? s : "@" + s);
        if (id == null) throw fail(404, "Not found: " + s);
        return id;
    }

    /** "@5" gives 5; anything else (a name) gives null. */
    static Integer atId(String segment) {
        if (segment.length() < 2 || segment.charAt(0) != '@') return null;
        try {
            return Integer.parseInt(segment.substring(1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    byte[] body() {
        if (body == null) body = raw.getBody().clone().readByteArray();
        return body;
    }

    JsonObject json() {
        try {
            JsonElement element = new JsonParser().parse(new String(body(), StandardCharsets.UTF_8));
            if (!element.isJsonObject()) throw fail(400, "A JSON object is expected");
            return element.getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw fail(400, "Malformed JSON: " + e.getMessage());
        }
    }

    /** The body read through one of the app's DTO classes: only the fields it declares remain. */
    JsonObject json(Class<?> dto) {
        try {
            JsonElement element = filter(dto, json());
            return element.getAsJsonObject();
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw fail(400, "Malformed " + dto.getSimpleName() + ": " + e.getMessage());
        }
    }

    /** A stored record as the app's DTO class sees it (fields the DTO lacks are left out). */
    static JsonElement filter(Class<?> dto, JsonElement record) {
        return GSON.toJsonTree(GSON.fromJson(record, dto));
    }

    static JsonArray filterAll(Class<?> dto, List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) array.add(filter(dto, record));
        return array;
    }

    // ---- paging ----

    /** Page by 1-based number ("currentPage" or "page"), with "more" telling if a next one exists. */
    JsonObject pageByNumber(List<JsonObject> all, Class<?> dto, String pageParam, int defaultSize) {
        int size = Math.max(1, qInt("pageSize", defaultSize));
        int page = Math.max(1, qInt(pageParam, 1));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonObject result = new JsonObject();
        result.add("items", filterAll(dto, all.subList(from, to)));
        result.addProperty("more", to < all.size());
        return result;
    }

    /**
     * Page by cursor: "offset" is the id of the last item of the previous page; the answer's
     * offset is the cursor for the next page, absent on the last one.
     */
    JsonObject pageByOffset(List<JsonObject> all, Class<?> dto, int size) {
        String offset = q("offset");
        int from = 0;
        if (offset != null) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (offset.equals(all.get(i).get("id").getAsString())) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = Math.min(all.size(), from + size);
        JsonObject result = new JsonObject();
        result.add("items", filterAll(dto, all.subList(from, to)));
        result.addProperty("more", to < all.size());
        if (to < all.size()) result.addProperty("offset", all.get(to - 1).get("id").getAsString());
        return result;
    }

    static Comparator<JsonObject> by(String field) {
        return (a, b) -> {
            JsonElement x = a.get(field), y = b.get(field);
            if (x == null || x.isJsonNull()) return y == null || y.isJsonNull() ? 0 : -1;
            if (y == null || y.isJsonNull()) return 1;
            if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber())
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            return x.getAsString().compareToIgnoreCase(y.getAsString());
        };
    }

    // ---- multipart ----

    List<Part> multipart() {
        String type = header("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/") || !m.find())
            throw fail(400, "A multipart body is expected");
        byte[] data = body();
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2;
            int next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) throw fail(400, "Malformed multipart body");
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            parts.add(new Part(headerParam(headers, "name"), headerParam(headers, "filename"),
                    headerValue(headers, "Content-Type"), Arrays.copyOfRange(data, headersEnd + 4, next - 2)));
            at = next;
        }
        return parts;
    }

    private static String headerParam(String headers, String name) {
        Matcher m = Pattern.compile("(?i)content-disposition:[^\r\n]*?[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String headerValue(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
