/*
 * Stand-in for NaikSoftware StompProtocolAndroid 1.6.4: a STOMP 1.2 frame (command, headers,
 * body), written to and read from its text form "COMMAND\nkey:value\n...\n\nbody\0".
 */
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * compile() and from() are inverse text forms: headers are escaped on write and unescaped on read,
 * except in CONNECT and CONNECTED frames, so a SEND header value "a:b" goes out as "a\cb" and
 * reads back as "a:b"; from() also drops a trailing CR from the command and header lines and ends
 * the headers at the first empty line.
 */
public class StompMessage {
    private final String stompCommand;
    private final List<StompHeader> stompHeaders;
    private final String payload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        this.stompCommand = stompCommand;
        this.stompHeaders = stompHeaders == null ? Collections.<StompHeader>emptyList() : stompHeaders;
        this.payload = payload;
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public String getPayload() {
        return payload;
    }

    /** The value of the first header with this key (STOMP 1.2: repeated headers, first wins); null if none. */
    public String findHeader(String key) {
        for (StompHeader header : stompHeaders) {
            if (header.getKey().equals(key)) return header.getValue();
        }
        return null;
    }

    /** The frame's text, NUL-terminated. */
    public String compile() {
        boolean escape = escapes(stompCommand);
        StringBuilder frame = new StringBuilder(stompCommand).append('\n');
        for (StompHeader header : stompHeaders) {
            frame.append(escape ? escape(header.getKey()) : header.getKey()).append(':')
                    .append(escape ? escape(header.getValue()) : header.getValue()).append('\n');
        }
        frame.append('\n');
        if (payload != null) frame.append(payload);
        return frame.append('\0').toString();
    }

    /** Reads one frame; leading end-of-lines (heart-beats) are skipped and a trailing NUL ends the body. */
    public static StompMessage from(String data) {
        int i = 0;
        while (i < data.length() && (data.charAt(i) == '\n' || data.charAt(i) == '\r')) i++;
        int end = data.indexOf('\n', i);
        if (end < 0) end = data.length();
        String command = stripCr(data.substring(i, end));
        boolean escape = escapes(command);
        List<StompHeader> headers = new ArrayList<>();
        i = end + 1;
        while (i < data.length()) {
            end = data.indexOf('\n', i);
            if (end < 0) end = data.length();
            String line = stripCr(data.substring(i, end));
            i = end + 1;
            if (line.isEmpty()) break;
            int colon = line.indexOf(':');
            String key = colon < 0 ? line : line.substring(0, colon);
            String value = colon < 0 ? "" : line.substring(colon + 1);
            headers.add(new StompHeader(escape ? unescape(key) : key, escape ? unescape(value) : value));
        }
        String body = "";
        if (i < data.length()) {
            int nul = data.indexOf('\0', i);
            body = data.substring(i, nul < 0 ? data.length() : nul);
        }
        return new StompMessage(command, headers, body);
    }

    @Override
    public String toString() {
        return "StompMessage{command=" + stompCommand + ", headers=" + stompHeaders + ", payload=" + payload + '}';
    }

    /** STOMP 1.2 escapes header octets in every frame except CONNECT and CONNECTED. */
    private static boolean escapes(String command) {
        return !"CONNECT".equals(command) && !"CONNECTED".equals(command);
    }

    private static String stripCr(String line) {
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 'c' ? ':' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
