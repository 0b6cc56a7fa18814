/*
 * A Gson adapter that stores a TimeZone as a one-field object holding its ID, e.g.
 * {"displayName":"Europe/Paris"}, and reads it back with TimeZone.getTimeZone, which returns GMT
 * for an unknown ID.
 */
package com.dalvivel.android.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.TimeZone;

public final class TimeZoneAdapter extends TypeAdapter<TimeZone> {
    @Override
    public final void write(JsonWriter out, TimeZone value) throws IOException {
        // A null value writes a JSON null.
        if (value != null) {
            out.beginObject();
            out.name("displayName");
            out.value(value.getID());
            out.endObject();
        } else {
            out.nullValue();
        }
    }

    @Override
    public final TimeZone read(JsonReader in) throws IOException {
        String displayName;
        in.beginObject();
        // The field name is read and ignored, so any single string field is accepted; a second
        // field makes endObject throw.
        in.nextName();
        displayName = in.nextString();
        in.endObject();
        return displayName != null ? TimeZone.getTimeZone(displayName) : null;
    }
}
