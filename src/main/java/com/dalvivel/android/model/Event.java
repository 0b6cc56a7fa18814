/*
 * Holds one calendar event as a Realm model object: title, description, start and end times, an
 * all-day flag, location, attendee count, group id, an optional reminder, a recurrence rule and
 * time zone data. Most values go through realmGet$ and realmSet$, while the TimeZone object is a
 * plain field kept beside its ID string; getTimeZone prefers the object, then the ID, then UTC.
 * Events are created empty for Realm and the parcel reader, from an API DTO or through the
 * Builder, and two events are equal when their class, id and start time match.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.EventDTO;
import com.dalvivel.android.util.TimeZoneAdapter;
import com.google.gson.annotations.JsonAdapter;

import io.realm.EventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.util.TimeZone;

public class Event extends RealmObject implements EventRealmProxyInterface {

    int id;
    String friendlyName;
    String description;

    long startDate;
    long endDate;

    boolean allDay;

    String location;
    int attendees;
    int groupId;
    /**
     * Null means no reminder; the boxed type allows that case, which the parcel code encodes with
     * a marker.
     */
    Long dateReminder;
    String recurrenceRule;

    /**
     * Gson converts this field with TimeZoneAdapter; it is read and written directly rather than
     * through a realm accessor, and its ID is also held in timeZoneId.
     */
    @JsonAdapter(TimeZoneAdapter.class)
    TimeZone timeZone;

    String timeZoneId;


    /**
     * Copies the Builder values through realmSet$; timeZoneId is taken from timeZone.getID() only
     * when a zone was given, so a zone with ID "UTC" stores "UTC", and with no zone both stay
     * null.
     */
    private Event(Builder builder) {
        realmSet$id(builder.id);
        realmSet$friendlyName(builder.friendlyName);
        realmSet$description(builder.description);
        realmSet$startDate(builder.startDate);
        realmSet$endDate(builder.endDate);
        realmSet$allDay(builder.allDay);
        realmSet$location(builder.location);
        realmSet$attendees(builder.attendees);
        realmSet$groupId(builder.groupId);
        realmSet$dateReminder(builder.dateReminder);
        realmSet$recurrenceRule(builder.recurrenceRule);
        timeZone = builder.timeZone;
        if (timeZone != null) {
            realmSet$timeZoneId(timeZone.getID());
        }
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Event() {
        // a Realm proxy subclass sets up its object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Maps an API DTO; timeZoneId keeps the DTO string as given, possibly null, while the TimeZone
     * object falls back to UTC when the DTO has none, and an ID that TimeZone does not recognise
     * yields GMT. Only the group's id is kept, so dto.getGroup() must be non-null.
     */
    public Event(EventDTO dto) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(dto.getId());
        realmSet$friendlyName(dto.getFriendlyName());
        realmSet$startDate(dto.getStartDate());
        realmSet$endDate(dto.getEndDate());
        realmSet$allDay(dto.getAllDay());
        realmSet$location(dto.getLocation());
        realmSet$attendees(dto.getAttendees());
        realmSet$description(dto.getDescription());
        realmSet$groupId(dto.getGroup().getId());
        realmSet$dateReminder(dto.getDateReminder());
        realmSet$recurrenceRule(dto.getRecurrence());
        realmSet$timeZoneId(dto.getTimeZone());
        timeZone = dto.getTimeZone() != null ? TimeZone.getTimeZone(dto.getTimeZone()) : TimeZone.getTimeZone("UTC");
    }

    public String getRecurrenceRule() {
        return realmGet$recurrenceRule();
    }

    public Long getDateReminder() {
        return realmGet$dateReminder();
    }

    public int getGroupId() {
        return realmGet$groupId();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getFriendlyName() {
        return realmGet$friendlyName();
    }

    public long getStartDate() {
        return realmGet$startDate();
    }

    public long getEndDate() {
        return realmGet$endDate();
    }

    public boolean isAllDay() {
        return realmGet$allDay();
    }

    public String getLocation() {
        return realmGet$location();
    }

    /**
     * Resolves the zone in three steps: the stored object, else the zone named by timeZoneId, else
     * UTC; an event with only the ID set, say "UTC", gets a TimeZone built from it on each call.
     */
    public TimeZone getTimeZone() {
        if (timeZone != null) {
            return timeZone;
        } else {
            return TimeZone.getTimeZone(getTimeZoneId() != null ? getTimeZoneId() : "UTC");
        }
    }

    public String getTimeZoneId() {
        return realmGet$timeZoneId();
    }

    /**
     * Equality uses the concrete class, id and start time only, so two events with the same id and
     * start time but different descriptions are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        if (getId() != event.getId()) return false;
        return getStartDate() == event.getStartDate();

    }

    /**
     * Combines the same two values as equals; for example, id 2 and startDate 10 give 2 * 31 + (10
     * ^ 0) = 72, where the XOR folds the high 32 bits of the long into the low ones before the int
     * cast.
     */
    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + (int) (getStartDate() ^ (getStartDate() >>> 32));
        return result;
    }

    @Override
    public boolean realmGet$allDay() {
        return allDay;
    }

    @Override
    public int realmGet$attendees() {
        return attendees;
    }

    @Override
    public Long realmGet$dateReminder() {
        return dateReminder;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public String realmGet$friendlyName() {
        return friendlyName;
    }

    @Override
    public int realmGet$groupId() {
        return groupId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public String realmGet$recurrenceRule() {
        return recurrenceRule;
    }

    @Override
    public long realmGet$startDate() {
        return startDate;
    }

    @Override
    public String realmGet$timeZoneId() {
        return timeZoneId;
    }

    public void realmSet$allDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void realmSet$attendees(int attendees) {
        this.attendees = attendees;
    }

    public void realmSet$dateReminder(Long dateReminder) {
        this.dateReminder = dateReminder;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    public void realmSet$friendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void realmSet$groupId(int groupId) {
        this.groupId = groupId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$location(String location) {
        this.location = location;
    }

    public void realmSet$recurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    public void realmSet$startDate(long startDate) {
        this.startDate = startDate;
    }

    public void realmSet$timeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Fluent builder: each setter stores one value and returns this Builder, and build passes it
     * to the private Event constructor; values never set stay at 0, false or null.
     */
    public static final class Builder {
        private int id;
        private String friendlyName;
        private String description;

        private long startDate;
        private long endDate;

        private boolean allDay;

        private String location;
        private int attendees;
        private int attendeeLimit;
        private int groupId;
        private Long dateReminder;
        private String recurrenceRule;

        private TimeZone timeZone;

        public Builder() {
        }

        public final Builder id(int val) {
            id = val;
            return this;
        }

        public final Builder friendlyName(String val) {
            friendlyName = val;
            return this;
        }

        public final Builder description(String val) {
            description = val;
            return this;
        }

        public final Builder startDate(long val) {
            startDate = val;
            return this;
        }

        public final Builder endDate(long val) {
            endDate = val;
            return this;
        }

        public final Builder allDay(boolean val) {
            allDay = val;
            return this;
        }

        public final Builder location(String val) {
            location = val;
            return this;
        }

        public final Builder attendeeLimit(int val) {
            attendeeLimit = val;
            return this;
        }

        public final Builder dateReminder(Long val) {
            dateReminder = val;
            return this;
        }

        public final Builder recurrenceRule(String val) {
            recurrenceRule = val;
            return this;
        }

        public final Builder timeZone(TimeZone val) {
            timeZone = val;
            return this;
        }

        public final Event build() {
            return new Event(this);
        }
    }
}
