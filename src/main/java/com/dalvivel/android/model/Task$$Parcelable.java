/*
 * Wraps a Task so Android can pass it in a Parcel, writing and reading its fields in one fixed
 * order. The static write and read methods are shared with the other wrappers through an
 * IdentityCollection, which numbers each object the first time it is met. An object referenced
 * twice is therefore written once, and after that only by its number. Nested User, TaskCategory
 * and Group values go through their own wrappers' write and read with the same collection, so one
 * numbering covers the whole object graph.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Task$$Parcelable implements Parcelable, ParcelWrapper<Task> {
    private Task task$$0;
    /**
     * Each unparcel starts a fresh IdentityCollection, so numbers from one parcel never carry into
     * another.
     */
    public static final Creator<Task$$Parcelable> CREATOR = new Creator<Task$$Parcelable>() {
        public Task$$Parcelable createFromParcel(Parcel parcel) {
            return new Task$$Parcelable(Task$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Task$$Parcelable[] newArray(int size) {
            return new Task$$Parcelable[size];
        }
    };

    public Task$$Parcelable(Task task$$2) {
        this.task$$0 = task$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.task$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Always writes a number first: a task already seen is written as that number alone, and a new
     * one as its fresh number followed by all of its fields.
     */
    public static void write(Task task$$1, Parcel parcel, int flags, IdentityCollection parcelMapper) {
        int id = parcelMapper.getKey(task$$1);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(parcelMapper.put(task$$1));
            // The field order here must match read exactly, because a Parcel has no field names;
            // moving or adding one write without the matching read shifts every later value.
            User$$Parcelable.write(task$$1.realmGet$author(), parcel, flags, parcelMapper);
            parcel.writeString(task$$1.realmGet$timeZoneId());
            parcel.writeLong(task$$1.realmGet$dueDate());
            parcel.writeString(task$$1.realmGet$description());
            if (task$$1.timeZone == null) {
                parcel.writeSerializable(null);
            } else {
                parcel.writeSerializable(task$$1.timeZone);
            }
            // Booleans travel as ints, 1 for true and 0 for false, and read treats only 1 as true.
            parcel.writeInt(task$$1.realmGet$completed() ? 1 : 0);
            parcel.writeLong(task$$1.realmGet$dateCreated());
            parcel.writeInt(task$$1.realmGet$id());
            parcel.writeLong(task$$1.realmGet$lastModified());
            TaskCategory$$Parcelable.write(task$$1.realmGet$category(), parcel, flags, parcelMapper);
            parcel.writeString(task$$1.realmGet$friendlyName());
            Group$$Parcelable.write(task$$1.realmGet$group(), parcel, flags, parcelMapper);
            parcel.writeString(task$$1.realmGet$status());
            parcel.writeInt(task$$1.realmGet$statusCode());
        }
    }

    public int describeContents() {
        return 0;
    }

    public Task getParcel() {
        return this.task$$0;
    }

    /**
     * Returns the task for the number at the parcel's current position; a number already seen
     * yields the earlier instance, so two references to one task read back as one object.
     */
    public static Task read(Parcel parcel, IdentityCollection parcelMapper) {
        int id = parcel.readInt();
        if (parcelMapper.containsKey(id)) {
            // A number that is still reserved belongs to an object whose fields are still being
            // read, so it cannot be handed out and reading stops with an exception.
            if (parcelMapper.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Task) parcelMapper.get(id);
        }
        Task task$$0 = new Task();
        // Registering the empty task before reading its fields lets a nested back-reference to it
        // resolve to this instance instead of recursing.
        parcelMapper.put(parcelMapper.reserve(), task$$0);
        Task task$$1 = task$$0;
        task$$1.realmSet$author(User$$Parcelable.read(parcel, parcelMapper));
        task$$1.realmSet$timeZoneId(parcel.readString());
        task$$1.realmSet$dueDate(parcel.readLong());
        task$$1.realmSet$description(parcel.readString());
        task$$1.timeZone = (TimeZone) parcel.readSerializable();
        task$$1.realmSet$completed(parcel.readInt() == 1);
        task$$1.realmSet$dateCreated(parcel.readLong());
        task$$1.realmSet$id(parcel.readInt());
        task$$1.realmSet$lastModified(parcel.readLong());
        task$$1.realmSet$category(TaskCategory$$Parcelable.read(parcel, parcelMapper));
        task$$1.realmSet$friendlyName(parcel.readString());
        task$$1.realmSet$group(Group$$Parcelable.read(parcel, parcelMapper));
        task$$1.realmSet$status(parcel.readString());
        task$$1.realmSet$statusCode(parcel.readInt());
        // Maps the number read from the parcel to the finished task, so later references with that
        // number return this object.
        parcelMapper.put(id, task$$1);
        return task$$1;
    }
}
