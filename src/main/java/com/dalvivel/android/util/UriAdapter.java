/*
 * A Gson adapter that stores a Uri as a one-field object holding its string form and reads it back
 * with Uri.parse, which takes any string without checking it.
 */
package com.dalvivel.android.util;

import android.net.Uri;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class UriAdapter extends TypeAdapter<Uri> {
    @Override
    public final void write(JsonWriter out, Uri value) throws IOException {
        // A null Uri writes a JSON null.
        if (value != null) {
            out.beginObject();
            out.name("displayName");
            out.value(value.toString());
            out.endObject();
        } else {
            out.nullValue();
        }
    }

    @Override
    public final Uri read(JsonReader in) throws IOException {
        String displayName;
        in.beginObject();
        // The field name is read and ignored, so any single string field is accepted; a second
        // field makes endObject throw.
        in.nextName();
        displayName = in.nextString();
        in.endObject();
        return displayName != null ? Uri.parse(displayName) : null;
    }
}
