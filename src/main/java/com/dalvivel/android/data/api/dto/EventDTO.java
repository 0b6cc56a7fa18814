package com.dalvivel.android.data.api.dto;

import be.billington.calendar.recurrencepicker.EventRecurrence;

import com.google.gson.annotations.SerializedName;

public class EventDTO {
    private Integer id;
    private String friendlyName;
    /**
     * Filled from the JSON key viewContent.
     */
    @SerializedName(value = "viewContent")
    private String description;
    private Long startDate;
    private Long endDate;
    private Boolean allDay;
    private String location;
    private Integer attendees;
    private Long dateReminder;
    private GroupDTO group;
    private String recurrence;
    private Long recurrenceEndDate;
    private String timeZone;
    private UserDTO creator;

    public EventDTO() {
    }

    private EventDTO(Builder builder) {
        id = builder.id;
        friendlyName = builder.friendlyName;
        description = builder.description;
        startDate = builder.startDate;
        endDate = builder.endDate;
        allDay = builder.allDay;
        location = builder.location;
        attendees = builder.attendees;
        dateReminder = builder.dateReminder;
        group = builder.group;
        recurrence = builder.recurrence;
        recurrenceEndDate = builder.dateEndRecurrence;
        timeZone = builder.timeZone;
        creator = builder.creator;
    }

    /**
     * Returns the raw rule string as stored, without parsing it.
     */
    public String getRecurrence() {
        return recurrence;
    }

    public Long getDateReminder() {
        return dateReminder;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * A boxed Long, so callers must check for null before unboxing.
     */
    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Boolean getAllDay() {
        return allDay;
    }

    public String getLocation() {
        return location;
    }

    public Integer getAttendees() {
        return attendees;
    }

    public GroupDTO getGroup() {
        return group;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Only some fields have setters; id, attendees, group and creator stay null in a built event,
     * and recurrenceEndDate comes from the rule's UNTIL.
     */
    public static final class Builder {
        private Integer id;
        private String friendlyName;
        private String description;
        private Long startDate;
        private Long endDate;
        private Boolean allDay;
        private String location;
        private Integer attendees;
        private Long dateReminder;
        private GroupDTO group;
        private String recurrence;
        /**
         * Passed to EventDTO as its recurrenceEndDate.
         */
        private Long dateEndRecurrence;
        private String timeZone;
        private UserDTO creator;

        public Builder() {
        }

        public final Builder friendlyName(String val) {
            friendlyName = val;
            return this;
        }

        public final Builder description(String val) {
            description = val;
            return this;
        }

        public final Builder startDate(Long val) {
            startDate = val;
            return this;
        }

        public final Builder endDate(Long val) {
            endDate = val;
            return this;
        }

        public final Builder allDay(Boolean val) {
            allDay = val;
            return this;
        }

        public final Builder location(String val) {
            location = val;
            return this;
        }

        public final Builder dateReminder(Long val) {
            dateReminder = val;
            return this;
        }

        /**
         * Stores the rule and, when it is non-null, parses it to find UNTIL. The end date is
         * filled only while it is still null, so a second rule with a different UNTIL leaves the
         * first value in place; passing null clears it. Every non-digit is stripped before
         * parsing, so an UNTIL of 12T34Z yields 1234. A value with no digits, or one too large for
         * a long, makes Long.parseLong throw NumberFormatException.
         */
        public final Builder recurrence(String val) {
            recurrence = val;
            if (val != null) {
                EventRecurrence parser = new EventRecurrence();
                parser.parse(val);
                if (dateEndRecurrence == null && parser.until != null && !parser.until.isEmpty()) {
                    dateEndRecurrence = Long.parseLong(parser.until.replaceAll("\\D+", ""));
                }
            } else {
                dateEndRecurrence = null;
            }
            return this;
        }

        public final Builder timeZone(String val) {
            timeZone = val;
            return this;
        }

        /**
         * Builds from the current fields. Calling recurrence() before build() is the only way
         * recurrenceEndDate gets a value.
         */
        public final EventDTO build() {
            return new EventDTO(this);
        }
    }
}
