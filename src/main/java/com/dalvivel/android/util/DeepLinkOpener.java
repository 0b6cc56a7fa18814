package com.dalvivel.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvivel.android.component.discussions.details.DiscussionDetailsActivity;
import com.dalvivel.android.component.events.details.EventDetailsActivity;
import com.dalvivel.android.component.files.details.FileDetailsActivity;
import com.dalvivel.android.component.notes.details.NoteDetailsActivity;
import com.dalvivel.android.component.tasks.details.TaskDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Opens links met in the app. A link to an item of a group, {@code dalvivel://<type>/<id or name>}
 * or a server address with a {@code group} query, opens that item's details screen, which reads
 * the id or name from the last path segment and the group from the query; any other link goes to
 * whichever app can view it.
 */
public final class DeepLinkOpener {

    /** Details screens by component type, singular (a trailing "s" is dropped before lookup). */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("page", NoteDetailsActivity.class);
        SCREENS.put("note", NoteDetailsActivity.class);
        SCREENS.put("dashboard", NoteDetailsActivity.class);
        SCREENS.put("discussion", DiscussionDetailsActivity.class);
        SCREENS.put("event", EventDetailsActivity.class);
        SCREENS.put("task", TaskDetailsActivity.class);
        SCREENS.put("file", FileDetailsActivity.class);
        SCREENS.put("filerecord", FileDetailsActivity.class);
    }

    private DeepLinkOpener() {
    }

    /**
     * For callers that don't need to know whether anything opened.
     */
    public static void open(Context context, Uri uri) {
        openLink(context, uri);
    }

    /**
     * Returns true when a screen was started for the link, false when nothing can show it.
     */
    public static boolean openLink(Context context, Uri uri) {
        // The original link stays as the intent's data, so the details screen can read its id and
        // group.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Class<?> screen = screenFor(uri);
        if (screen != null) {
            intent.setClass(context, screen);
        } else if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** The first of the host and the path segments before the last that names a component type. */
    private static Class<?> screenFor(Uri uri) {
        if (!uri.isHierarchical() || !"dalvivel".equals(uri.getScheme()) && uri.getQueryParameter("group") == null) {
            return null;
        }
        List<String> words = new ArrayList<>();
        // A missing host becomes "null", which names no type.
        words.add(String.valueOf(uri.getHost()));
        List<String> segments = uri.getPathSegments();
        // The last segment is the id or name and is never read as a type. A link with no path
        // contributes only its host.
        words.addAll(segments.subList(0, Math.max(segments.size() - 1, 0)));
        for (String word : words) {
            String type = word.toLowerCase(Locale.ROOT);
            // "pages" becomes "page" and "files" becomes "file", while "filerecord" is found as it
            // stands.
            Class<?> screen = SCREENS.get(type.endsWith("s") ? type.substring(0, type.length() - 1) : type);
            if (screen != null) {
                return screen;
            }
        }
        return null;
    }
}
