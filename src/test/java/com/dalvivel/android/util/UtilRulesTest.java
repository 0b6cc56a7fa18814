package com.dalvivel.android.util;

import androidx.core.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void timeZonesAreRegionZonesLabelledWithTheirOffsetAndSortedByIt() {
        List<Pair<TimeZone, String>> zones = TimeZoneList.getTimeZoneEntries();
        long now = System.currentTimeMillis();
        for (int i = 0; i < zones.size(); i++) {
            TimeZone zone = zones.get(i).first;
            assertFalse(zone.getID().startsWith("Etc/") || zone.getID().indexOf('/') < 0);
            if (i > 0) {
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
    public void headerColoursDarkenAndBrightenWithinTheChannelRange() {
        assertEquals(0, ColorUtils.darken(0));
        assertEquals(220, ColorUtils.brighten(200));
        assertEquals(255, ColorUtils.brighten(240));
    }
}
