/*
 * Sorts Pair<TimeZone, String> entries by each zone's UTC offset at one fixed instant, smallest
 * first.
 */
package com.dalvivel.android.util;

import androidx.core.util.Pair;

import java.util.Comparator;
import java.util.TimeZone;

final class TimeZoneOffsetComparator implements Comparator {
    private final long referenceTime;

    TimeZoneOffsetComparator(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        @SuppressWarnings("unchecked") Pair<TimeZone, String> a = (Pair<TimeZone, String>) o1;
        @SuppressWarnings("unchecked") Pair<TimeZone, String> b = (Pair<TimeZone, String>) o2;
        // Fixing the instant keeps every comparison consistent during one sort; e.g. offsets of
        // -5h and +1h give a negative result, so the first zone sorts earlier.
        return a.first.getOffset(referenceTime) - b.first.getOffset(referenceTime);
    }
}
