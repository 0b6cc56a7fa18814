/*
 * Holds one task as a Realm object, built from an API transfer object, from a Builder, or empty
 * for Realm and for parceling. Stored fields are read and written through the realmGet$/realmSet$
 * pairs, and the public getters delegate to them. The zone is kept twice: timeZoneId as stored
 * text and timeZone as a TimeZone object. getTimeZone falls back from the object to the text and
 * then to UTC. When a task comes from the API, its status text is mapped to a numeric statusCode.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.TaskDTO;

import io.realm.TaskRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.util.TimeZone;

public class Task extends RealmObject implements TaskRealmProxyInterface {

    int id;
    String friendlyName;
    User author;
    boolean completed;
    long dateCreated;
    long lastModified;

    String description;
    long dueDate;
    Group group;
    String status;

    String timeZoneId;
    /**
     * Has no realm accessor; the constructors and the parcel wrapper set it directly, and it may
     * be null when only timeZoneId is known.
     */
    TimeZone timeZone;

    /**
     * The DTO constructor sets it from status, from 0 to 4; a Builder may set any value.
     */
    int statusCode;
    TaskCategory category;

    /* For RealmObjects and Parcelable */
    public Task() {
        // Lets a Realm proxy set up its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies a DTO, creating new User and Group instances from its nested DTOs, and a TaskCategory
     * only when the DTO has one.
     */
    public Task(TaskDTO taskDTO) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(taskDTO.getId());
        realmSet$friendlyName(taskDTO.getFriendlyName());
        realmSet$author(new User(taskDTO.getAuthor()));
        realmSet$completed(taskDTO.getCompleted());
        realmSet$dateCreated(taskDTO.getDateCreated());
        realmSet$lastModified(taskDTO.getLastModified());
        realmSet$description(taskDTO.getDescription());
        // A missing due date becomes 0.
        realmSet$dueDate(taskDTO.getDueDate() != null ? taskDTO.getDueDate() : 0);
        realmSet$group(new Group(taskDTO.getGroup()));
        realmSet$status(taskDTO.getStatus());
        // When the DTO has no zone, timeZone becomes UTC but timeZoneId stays null; an
        // unrecognised zone ID yields GMT, as TimeZone.getTimeZone does.
        this.timeZone = taskDTO.getTimeZone() != null ? TimeZone.getTimeZone(taskDTO.getTimeZone()) : TimeZone.getTimeZone("UTC");
        realmSet$timeZoneId(taskDTO.getTimeZone());
        realmSet$category(taskDTO.getCategory() != null ? new TaskCategory(taskDTO.getCategory()) : null);

        // status must be non-null here, because switching on a null String throws
        // NullPointerException. Text that is not listed leaves statusCode at its default 0, the
        // same code as NOT_STARTED; for example, WAITING gives 3.
        switch (realmGet$status()) {
            case "NOT_STARTED":
                realmSet$statusCode(0);
                break;
            case "IN_PROGRESS":
                realmSet$statusCode(1);
                break;
            case "DEFERRED":
                realmSet$statusCode(2);
                break;
            case "WAITING":
                realmSet$statusCode(3);
                break;
            case "COMPLETED":
                realmSet$statusCode(4);
                break;
        }
    }

    /**
     * Reached through Builder.build; timeZoneId is set from the zone's ID only when a zone was
     * given, and is left null otherwise.
     */
    private Task(Builder builder) {
        realmSet$id(builder.id);
        realmSet$friendlyName(builder.friendlyName);
        realmSet$author(builder.author);
        realmSet$completed(builder.completed);
        realmSet$dateCreated(builder.dateCreated);
        realmSet$lastModified(builder.lastModified);
        realmSet$description(builder.description);
        realmSet$dueDate(builder.dueDate);
        realmSet$group(builder.group);
        realmSet$status(builder.status);
        realmSet$statusCode(builder.statusCode);
        this.timeZone = builder.timeZone;
        if (timeZone != null) {
            realmSet$timeZoneId(timeZone.getID());
        }
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public TaskCategory getCategory() {
        return realmGet$category();
    }

    public int getStatusCode() {
        return realmGet$statusCode();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getFriendlyName() {
        return realmGet$friendlyName();
    }

    public User getAuthor() {
        return realmGet$author();
    }

    public boolean isCompleted() {
        return realmGet$completed();
    }

    public long getDateCreated() {
        return realmGet$dateCreated();
    }

    public long getLastModified() {
        return realmGet$lastModified();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public long getDueDate() {
        return realmGet$dueDate();
    }

    public Group getGroup() {
        return realmGet$group();
    }

    public String getStatus() {
        return realmGet$status();
    }

    /**
     * Prefers the in-memory zone, then builds one from timeZoneId, then uses UTC, so it never
     * returns null; for example, with timeZone null and timeZoneId "Europe/Paris" it returns the
     * Paris zone.
     */
    public TimeZone getTimeZone() {
        if (timeZone != null)
            return timeZone;

        if (realmGet$timeZoneId() != null)
            return TimeZone.getTimeZone(realmGet$timeZoneId());

        return TimeZone.getTimeZone("UTC");
    }

    /**
     * These accessors only read and write the plain fields here; a Realm proxy subclass overrides
     * them to work on stored data, which is why the rest of this class goes through them rather
     * than through the fields.
     */
    @Override
    public User realmGet$author() {
        return author;
    }

    @Override
    public TaskCategory realmGet$category() {
        return category;
    }

    @Override
    public boolean realmGet$completed() {
        return completed;
    }

    @Override
    public long realmGet$dateCreated() {
        return dateCreated;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public long realmGet$dueDate() {
        return dueDate;
    }

    @Override
    public String realmGet$friendlyName() {
        return friendlyName;
    }

    @Override
    public Group realmGet$group() {
        return group;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$statusCode() {
        return statusCode;
    }

    @Override
    public String realmGet$timeZoneId() {
        return timeZoneId;
    }

    public void realmSet$author(User author) {
        this.author = author;
    }

    public void realmSet$category(TaskCategory category) {
        this.category = category;
    }

    public void realmSet$completed(boolean completed) {
        this.completed = completed;
    }

    public void realmSet$dateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$dueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void realmSet$friendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void realmSet$group(Group group) {
        this.group = group;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$lastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    public void realmSet$statusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void realmSet$timeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Builds a task field by field; there is no category setter, so a built task's category stays
     * null.
     */
    public static final class Builder {
        private int id;
        private String friendlyName;
        private User author;
        private boolean completed;
        private long dateCreated;
        private long lastModified;
        private String description;
        private long dueDate;
        private Group group;
        private String status;
        private int statusCode;
        private TimeZone timeZone;

        public Builder() {}

        /**
         * Copies every stored field and the zone except category; a Builder made from a task loses
         * its category.
         */
        public Builder (Task task) {
            this.id = task.realmGet$id();
            this.friendlyName = task.realmGet$friendlyName();
            this.author = task.realmGet$author();
            this.completed = task.realmGet$completed();
            this.dateCreated = task.realmGet$dateCreated();
            this.lastModified = task.realmGet$lastModified();
            this.description = task.realmGet$description();
            this.dueDate = task.realmGet$dueDate();
            this.group = task.realmGet$group();
            this.status = task.realmGet$status();
            this.statusCode = task.realmGet$statusCode();
            // Uses getTimeZone, so the builder gets a non-null zone even when the task had only
            // timeZoneId or no zone at all.
            this.timeZone = task.getTimeZone();
        }

        public final Builder id(int id) {
            this.id = id;
            return this;
        }

        public final Builder friendlyName(String friendlyName) {
            this.friendlyName = friendlyName;
            return this;
        }

        public final Builder author(User author) {
            this.author = author;
            return this;
        }

        public final Builder completed(boolean completed) {
            this.completed = completed;
            return this;
        }

        public final Builder dateCreated(long dateCreated) {
            this.dateCreated = dateCreated;
            return this;
        }

        public final Builder lastModified(long lastModified) {
            this.lastModified = lastModified;
            return this;
        }


        public final Builder description(String description) {
            this.description = description;
            return this;
        }

        public final Builder dueDate(long dueDate) {
            this.dueDate = dueDate;
            return this;
        }


        public final Builder group(Group group) {
            this.group = group;
            return this;
        }


        public final Builder status(String status) {
            this.status = status;
            return this;
        }

        public final Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public final Builder timeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        /**
         * Each call returns a new Task holding the builder's current values, and the builder can
         * be used again.
         */
        public final Task build() {
            return new Task(this);
        }
    }
}
