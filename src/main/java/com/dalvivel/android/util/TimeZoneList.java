package com.dalvivel.android.util;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/* Helper to construct a display list of timezones */
public final class TimeZoneList {
    /**
     * Lists region-style zones labelled with their current offset, sorted by that offset.
     */
    public static List<Pair<TimeZone, String>> getTimeZoneEntries() {
        String gmtPrefix;
        List<Pair<TimeZone, String>> timeZones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // Only IDs with a region prefix are kept; Etc/ and SystemV/ aliases are excluded.
            if (id.indexOf('/') != -1 && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                TimeZone zone = TimeZone.getTimeZone(id);
                //offset in milliseconds at the current time, including daylight saving
                long offset = zone.getOffset(System.currentTimeMillis());
                //estimate hours
                long offsetHours = TimeUnit.MILLISECONDS.toHours(offset);
                //estimate minutes
                long offsetMinutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(offset) - TimeUnit.HOURS.toMinutes(offsetHours));

                //format time zone name - take out everything before / and replace _
                int zoneEnd = zone.getID().indexOf('/');
                String address = zoneEnd >= 0 ? zone.getID().substring(zoneEnd + 1) : zone.getID();

                //format offset
                gmtPrefix = offsetHours >= 0 ? "(GMT+%d:%02d) %s" : "(GMT%d:%02d) %s";
                String displayName = String.format(gmtPrefix, offsetHours, offsetMinutes, address.replace('_', ' '));

                //add to the list
                timeZones.add(new Pair<>(zone, displayName));
            }
        }

        //sort using the current time as a base
        long currentTimestamp = System.currentTimeMillis();
        // Offsets are compared at one timestamp so the order matches the labels built moments
        // before.
        Collections.sort(timeZones, new TimeZoneOffsetComparator(currentTimestamp));
        return timeZones;
    }
}
