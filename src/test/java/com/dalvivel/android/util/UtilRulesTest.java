/*
 * Checks three util helpers under Robolectric: the list of time zones offered for picking, how the
 * Gson adapters for TimeZone and Uri write a null value, and the colour steps used for list
 * headers.
 */
package com.dalvivel.android.util;

import android.net.Uri;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void timeZonesAreRegionZonesLabelledWithTheirOffsetAndSortedByIt() {
        List<Pair<TimeZone, String>> zones = TimeZoneList.getTimeZoneEntries();
        // now is read once so that every offset in the order check is taken at the same instant,
        // since zones with daylight saving change their offset during the year.
        long now = System.currentTimeMillis();
        for (int i = 0; i < zones.size(); i++) {
            TimeZone zone = zones.get(i).first;
            // Rejects Etc/ zones and ids without a slash, such as UTC, so only region/city zones
            // pass.
            assertFalse(zone.getID().startsWith("Etc/") || zone.getID().indexOf('/') < 0);
            if (i > 0) {
                // Several zones share an offset, so neighbours only need to be non-decreasing.
                assertTrue(zones.get(i - 1).first.getOffset(now) <= zone.getOffset(now));
            }
        }
        Pair<TimeZone, String> kolkata = null;
        for (Pair<TimeZone, String> zone : zones) {
            if (zone.first.getID().equals("Asia/Kolkata")) {
                kolkata = zone;
            }
        }
        assertEquals("(GMT+5:30) Kolkata", kolkata.second);
    }

    @Test
    public void storedZonesAndUrisLeaveOutTheFieldsThatHaveNone() {
        Gson gson = new GsonBuilder().registerTypeAdapter(TimeZone.class, new TimeZoneAdapter())
                .registerTypeAdapter(Uri.class, new UriAdapter()).create();
        // Gson leaves out a map entry written as JSON null unless serializeNulls is set, so {}
        // shows that each adapter writes null, not an empty string or object, for a missing zone
        // or uri.
        assertEquals("{}", gson.toJson(Collections.singletonMap("zone", null), new TypeToken<Map<String, TimeZone>>() {}.getType()));
        assertEquals("{}", gson.toJson(Collections.singletonMap("uri", null), new TypeToken<Map<String, Uri>>() {}.getType()));
    }

    @Test
    public void headerColoursDarkenAndBrightenWithinTheChannelRange() {
        // darken(0) stays at the bottom of the channel; brighten(200) gives 220, while 240 stepped
        // the same way would pass 255 and is held at the channel maximum.
        assertEquals(0, ColorUtils.darken(0));
        assertEquals(220, ColorUtils.brighten(200));
        assertEquals(255, ColorUtils.brighten(240));
    }
}
