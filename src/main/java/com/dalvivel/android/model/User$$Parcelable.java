/*
 * Lets a User travel in an Android Parcel, sharing the numbered-identity scheme of the Task and
 * TaskCategory wrappers, so a user referenced twice is written once. The Task wrapper calls the
 * static write and read with its own IdentityCollection. CREATOR and writeToParcel start a fresh
 * one when a user is parceled alone.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {
    private User user$$0;
    public static final Creator<User$$Parcelable> CREATOR = new Creator<User$$Parcelable>() {
        public User$$Parcelable createFromParcel(Parcel parcel) {
            return new User$$Parcelable(User$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    };

    public User$$Parcelable(User user$$2) {
        this.user$$0 = user$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.user$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A user already seen is written as its number alone; a new one is written as a fresh number,
     * then name, logo, id and email, the order read expects.
     */
    public static void write(User user$$1, Parcel parcel, int flags, IdentityCollection parcelMapper) {
        int id = parcelMapper.getKey(user$$1);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(parcelMapper.put(user$$1));
            parcel.writeString(user$$1.realmGet$name());
            // logo travels as 1 or 0, and read treats only 1 as true.
            parcel.writeInt(user$$1.realmGet$logo() ? 1 : 0);
            parcel.writeInt(user$$1.realmGet$id());
            parcel.writeString(user$$1.realmGet$email());
        }
    }

    public int describeContents() {
        return 0;
    }

    public User getParcel() {
        return this.user$$0;
    }

    public static User read(Parcel parcel, IdentityCollection parcelMapper) {
        int id = parcel.readInt();
        if (parcelMapper.containsKey(id)) {
            // A reserved number means that user is still being read, so reading stops with an
            // exception.
            if (parcelMapper.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (User) parcelMapper.get(id);
        }
        User user$$0 = new User();
        // Registering the empty user before reading its fields lets a back-reference to it resolve
        // to this instance.
        parcelMapper.put(parcelMapper.reserve(), user$$0);
        User user$$1 = user$$0;
        user$$1.realmSet$name(parcel.readString());
        user$$1.realmSet$logo(parcel.readInt() == 1);
        user$$1.realmSet$id(parcel.readInt());
        user$$1.realmSet$email(parcel.readString());
        // Maps the number read from the parcel to this user for later references.
        parcelMapper.put(id, user$$1);
        return user$$1;
    }
}
