/*
 * Lets a TaskCategory travel in an Android Parcel, using the same numbered-identity scheme as the
 * other wrappers, so a shared category is written only once. The Task wrapper calls the static
 * write and read directly with its own IdentityCollection. CREATOR and writeToParcel start a fresh
 * collection when a category is parceled alone.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TaskCategory$$Parcelable implements Parcelable, ParcelWrapper<TaskCategory> {
    private TaskCategory taskCategory$$0;
    public static final Creator<TaskCategory$$Parcelable> CREATOR = new Creator<TaskCategory$$Parcelable>() {
        public TaskCategory$$Parcelable createFromParcel(Parcel parcel) {
            return new TaskCategory$$Parcelable(TaskCategory$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public TaskCategory$$Parcelable[] newArray(int size) {
            return new TaskCategory$$Parcelable[size];
        }
    };

    public TaskCategory$$Parcelable(TaskCategory taskCategory$$2) {
        this.taskCategory$$0 = taskCategory$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.taskCategory$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A category already seen is written as its number only; a new one is written as its number,
     * then name, colorIndex and id, the order read expects.
     */
    public static void write(TaskCategory taskCategory$$1, Parcel parcel, int flags, IdentityCollection parcelMapper) {
        int id = parcelMapper.getKey(taskCategory$$1);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(parcelMapper.put(taskCategory$$1));
            parcel.writeString(taskCategory$$1.realmGet$name());
            parcel.writeInt(taskCategory$$1.realmGet$colorIndex());
            // The nullable Long id is written with a marker int: -1 alone for null, or 1 followed
            // by the long; for example, id 42 writes 1 and then 42.
            if (taskCategory$$1.realmGet$id() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(taskCategory$$1.realmGet$id().longValue());
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public TaskCategory getParcel() {
        return this.taskCategory$$0;
    }

    public static TaskCategory read(Parcel parcel, IdentityCollection parcelMapper) {
        int id = parcel.readInt();
        if (parcelMapper.containsKey(id)) {
            // A reserved number means that category is still being read, so reading stops instead
            // of returning a half-built object.
            if (parcelMapper.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TaskCategory) parcelMapper.get(id);
        }
        TaskCategory taskCategory$$0 = new TaskCategory();
        // Registering the empty category before reading its fields lets a back-reference to it
        // resolve to this instance.
        parcelMapper.put(parcelMapper.reserve(), taskCategory$$0);
        TaskCategory taskCategory$$1 = taskCategory$$0;
        taskCategory$$1.realmSet$name(parcel.readString());
        taskCategory$$1.realmSet$colorIndex(parcel.readInt());
        // Any negative marker means null, and no long follows it; otherwise the long is read next.
        taskCategory$$1.realmSet$id(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
        // Maps the number read from the parcel to this category for any later reference.
        parcelMapper.put(id, taskCategory$$1);
        return taskCategory$$1;
    }
}
